/*
 * Stand-in of the scripting API (stubs/): switching to a gear setup.
 */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public final class Gear
{
	private Gear()
	{
	}

	/** Wears each item of the setup that the inventory holds and that is not worn yet. */
	public static void swapTo(EquipmentSetup setup)
	{
		Client client = Static.getClient();
		int[] ids = setup.getIds();
		for (int slot = 0; slot < ids.length; slot++)
		{
			if (ids[slot] <= 0 || Equipment.contains(ids[slot]))
			{
				continue;
			}
			Item item = Inventory.getFirst(ids[slot]);
			if (item != null)
			{
				client.wear(item, slot);
			}
		}
	}
}
