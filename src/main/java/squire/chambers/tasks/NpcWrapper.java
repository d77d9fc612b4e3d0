/*
 * Wraps an NPC with a mutable flag that starts false. Equality and hash use only the NPC's index,
 * so wrappers with the same index count as one in sets and maps whatever their flag.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcWrapper {
	private boolean flagged;
	private NPC npc;
	public NpcWrapper(NPC npc){
		this.npc = npc;
		this.flagged = false;
	}
	
	public NPC getNpc() {
		return this.npc;
	}
	
	public void setNpc(NPC npc){
		this.npc = npc;
	}
	
	public boolean isFlagged(){
		return this.flagged;
	}
	
	public void setFlagged(boolean flagged){
		this.flagged = flagged;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other == this) return true;
		if(other instanceof NpcWrapper == false) return false;
		// Both wrappers must hold a non-null NPC, or this call throws NullPointerException.
		return ((NpcWrapper) other).getNpc().getIndex() == (this.getNpc().getIndex());
	}

	@Override
	public int hashCode() {
		// The hash follows the current NPC, so calling setNpc with an NPC of another index while
		// the wrapper is in a hash collection leaves it filed under the old index.
		return this.getNpc().getIndex();
	}
}
