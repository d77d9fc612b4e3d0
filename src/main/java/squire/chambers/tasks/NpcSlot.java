/*
 * Pairs an NPC with the tick it was last seen on; both fields can be changed, so a slot can be
 * refreshed each tick or given a new NPC.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcSlot {
	private int lastSeenTick;
	private NPC npc;
	

	public int getLastSeenTick() {
		return this.lastSeenTick;
	}
	
	public void setLastSeenTick(int lastSeenTick) {
		this.lastSeenTick = lastSeenTick;
	}

	public NpcSlot(NPC npc, int lastSeenTick) {
		this.npc = npc;
		this.lastSeenTick = lastSeenTick;
	}
	
	public void setNpc(NPC npc){
		this.npc = npc;
	}
	
	public NPC getNpc() {
		return this.npc;
	}
}
