/*
 * Stand-in of the scripting API (stubs/): the player's inventory.
 */
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory
{
	private static final Items INVENTORY = new Items(InventoryID.INVENTORY, i -> true);

	private Inventory()
	{
	}

	public static List<Item> getAll()
	{
		return INVENTORY.items();
	}

	public static List<Item> getAll(int... ids)
	{
		return INVENTORY.all(ids);
	}

	public static Item getFirst(int... ids)
	{
		return INVENTORY.first(ids);
	}

	public static Item getFirst(Predicate<Item> predicate)
	{
		return INVENTORY.first(predicate);
	}

	/** True when any item has one of the ids. */
	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(Predicate<Item> predicate)
	{
		return getFirst(predicate) != null;
	}

	public static boolean contains(String... names)
	{
		return INVENTORY.first(names) != null;
	}

	public static int getCount(int... ids)
	{
		return INVENTORY.count(false, ids);
	}

	public static int getCount(boolean stacks, int... ids)
	{
		return INVENTORY.count(stacks, ids);
	}

	public static int getCount(Predicate<Item> predicate)
	{
		return INVENTORY.count(false, predicate);
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}

	public static int getFreeSlots()
	{
		return Client.INVENTORY_SIZE - Static.getClient().getInventory().size();
	}

	public static void dropAll(int... ids)
	{
		for (Item item : getAll(ids))
		{
			item.drop();
		}
	}
}
