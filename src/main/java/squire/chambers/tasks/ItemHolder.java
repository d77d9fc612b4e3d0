/*
 * A single shared Items view over the BANK container, with a filter that accepts every item. Its
 * wrappers only rename inherited queries, and getInstance and bank return the same object.
 * containsAll is true only when every id exists, and it is also true when no ids are given.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Items;

/**
 * The items in the raid's storage unit, read through the bank interface.
 */
public class ItemHolder extends Items
{
	private static final ItemHolder INSTANCE = new ItemHolder();

	private ItemHolder()
	{
		super(InventoryID.BANK, item -> true);
	}

	public static ItemHolder getInstance()
	{
		return INSTANCE;
	}

	public static ItemHolder bank()
	{
		return INSTANCE;
	}

	public static boolean isBankOpen()
	{
		return Bank.isOpen();
	}

	public List<Item> getItems()
	{
		return items();
	}

	public List<Item> withIds(int... ids)
	{
		return all(ids);
	}

	public List<Item> matching(Predicate<Item> predicate)
	{
		return all(predicate);
	}

	public boolean containsAll(int... ids)
	{
		return Arrays.stream(ids).allMatch(this::exists);
	}
}
