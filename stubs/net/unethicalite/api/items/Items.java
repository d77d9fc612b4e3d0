/*
 * Stand-in of the scripting API (stubs/): a query over one item container. The filter given at creation
 * sees each item first and keeps those it accepts.
 */
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Items
{
	private final InventoryID container;
	private final Predicate<Item> filter;

	public Items(InventoryID container, Predicate<Item> filter)
	{
		this.container = container;
		this.filter = filter;
	}

	protected List<Item> items()
	{
		Client client = Static.getClient();
		List<Item> items;
		switch (container)
		{
			case EQUIPMENT:
				items = Arrays.stream(client.getEquipment()).filter(i -> i != null).collect(Collectors.toList());
				break;
			case BANK:
				items = new ArrayList<>(client.getBank());
				break;
			default:
				items = new ArrayList<>(client.getInventory());
		}
		return items.stream().filter(filter).collect(Collectors.toList());
	}

	static boolean hasId(Item item, int... ids)
	{
		return Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}

	static boolean hasName(Item item, String... names)
	{
		return Arrays.stream(names).anyMatch(n -> n != null && n.equals(item.getName()));
	}

	public List<Item> all(Predicate<Item> predicate)
	{
		return items().stream().filter(predicate).collect(Collectors.toList());
	}

	public List<Item> all(int... ids)
	{
		return all(i -> hasId(i, ids));
	}

	public Item first(Predicate<Item> predicate)
	{
		return items().stream().filter(predicate).findFirst().orElse(null);
	}

	public Item first(int... ids)
	{
		return first(i -> hasId(i, ids));
	}

	public Item first(String... names)
	{
		return first(i -> hasName(i, names));
	}

	public boolean exists(int id)
	{
		return first(id) != null;
	}

	/** How many match: with stacks, the sum of their quantities, else the number of slots. */
	public int count(boolean stacks, Predicate<Item> predicate)
	{
		return all(predicate).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public int count(boolean stacks, int... ids)
	{
		return count(stacks, i -> hasId(i, ids));
	}

	public int count(boolean stacks, String... names)
	{
		return count(stacks, i -> hasName(i, names));
	}
}
