/*
 * Stand-in of the framework's gear setup (stubs/): an item id for each equipment slot, and which slots it
 * switches.
 */
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;

public class EquipmentSetup
{
	private final int[] ids;
	private final int[] toggle;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] toggle, String[] names)
	{
		this.ids = ids;
		this.toggle = toggle;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return slot.getSlotIdx() < ids.length ? ids[slot.getSlotIdx()] : 0;
	}

	public int[] getIds()
	{
		return ids;
	}

	/** Every switched slot holds its item. */
	public boolean isEquipped()
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (toggle[i] == 1 && !Equipment.contains(ids[i]))
			{
				return false;
			}
		}
		return true;
	}

	/** Every item of the setup is worn, switched or not. */
	public boolean isFullyEquipped()
	{
		return Arrays.stream(ids).filter(id -> id > 0).allMatch(Equipment::contains);
	}

	public void swap()
	{
		Gear.swapTo(this);
	}

	/** The same setup with another item in one slot. */
	public EquipmentSetup derive(EquipmentInventorySlot slot, int itemId)
	{
		int[] newIds = ids.clone();
		int[] newToggle = toggle.clone();
		newIds[slot.getSlotIdx()] = itemId;
		newToggle[slot.getSlotIdx()] = itemId > 0 ? 1 : 0;
		return new EquipmentSetup(newIds, newToggle, names);
	}
}
