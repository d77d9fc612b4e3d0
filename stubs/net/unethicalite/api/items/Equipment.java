/*
 * Stand-in of the scripting API (stubs/): the worn equipment.
 */
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Equipment
{
	private static final Items EQUIPMENT = new Items(InventoryID.EQUIPMENT, i -> true);

	private Equipment()
	{
	}

	public static List<Item> getAll()
	{
		return EQUIPMENT.items();
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return Static.getClient().getEquipment()[slot.getSlotIdx()];
	}

	/** True when any worn item has one of the ids. */
	public static boolean contains(int... ids)
	{
		return EQUIPMENT.first(ids) != null;
	}

	public static Item getFirst(Predicate<Item> predicate)
	{
		return EQUIPMENT.first(predicate);
	}
}
