/*
 * Stand-in of the framework's bank loadout (stubs/): the items, and how many of each, to carry.
 */
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.LinkedHashMap;
import java.util.Map;
import net.unethicalite.api.items.Inventory;

public class BankLoadout
{
	private final String name;
	private final Map<Integer, Integer> items;

	public BankLoadout(String name, Map<Integer, Integer> items)
	{
		this.name = name;
		this.items = new LinkedHashMap<>(items);
	}

	public Map<Integer, Integer> getItems()
	{
		return items;
	}

	/** Some item of the loadout is short in the inventory. */
	public boolean needsToBank()
	{
		return items.entrySet().stream().anyMatch(e -> Inventory.getCount(true, e.getKey()) < e.getValue());
	}

	@Override
	public String toString()
	{
		return "loadout " + name;
	}
}
