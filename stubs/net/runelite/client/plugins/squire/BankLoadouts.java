/*
 * Stand-in of the framework's bank loadouts (stubs/): the saved loadouts, the one selected in a config item,
 * and withdrawing a loadout from the open bank.
 */
package net.runelite.client.plugins.squire;

import java.util.Map;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	private final Object selection;

	public BankLoadouts(Object selection)
	{
		this.selection = selection;
	}

	/** The selected entry as the given type, or null when none of that type is selected. */
	public <T> T selected(Class<T> type)
	{
		return type.isInstance(selection) ? type.cast(selection) : null;
	}

	/** Takes what the inventory lacks of the loadout from the open bank, trying up to the given times. */
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		for (int attempt = 0; attempt < retries && Bank.isOpen() && loadout.needsToBank(); attempt++)
		{
			for (Map.Entry<Integer, Integer> wanted : loadout.getItems().entrySet())
			{
				int missing = wanted.getValue() - Inventory.getCount(true, wanted.getKey());
				for (Item item : Static.getClient().getBank().toArray(new Item[0]))
				{
					if (missing > 0 && item.getId() == wanted.getKey())
					{
						Static.getClient().withdraw(item);
						missing -= item.getQuantity();
					}
				}
			}
		}
		return Bank.isOpen() && !loadout.needsToBank();
	}
}
