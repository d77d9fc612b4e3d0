package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcSlot {
	private int slot;
	private NPC npc;
	

	public int getSlot() {
		return this.slot;
	}
	
	public void setSlot(int slot) {
		this.slot = slot;
	}

	public NpcSlot(NPC npc, int slot) {
		this.npc = npc;
		this.slot = slot;
	}
	
	public void setNpc(NPC npc){
		this.npc = npc;
	}
	
	public NPC getNpc() {
		return this.npc;
	}
}
