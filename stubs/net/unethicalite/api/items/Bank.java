/*
 * Stand-in of the scripting API (stubs/): the bank interface, and the inventory seen while it is open.
 */
package net.unethicalite.api.items;

import java.util.List;
import net.unethicalite.client.Static;

public final class Bank
{
	private Bank()
	{
	}

	public static boolean isOpen()
	{
		return Static.getClient().isBankOpen();
	}

	/**
	 * Only flags the bank closed here; the library clicks the bank shut in game.
	 */
	public static void close()
	{
		Static.getClient().setBankOpen(false);
		Static.getClient().log("close bank");
	}

	public static final class Inventory
	{
		private Inventory()
		{
		}

		public static List<net.runelite.api.Item> getAll()
		{
			return net.unethicalite.api.items.Inventory.getAll();
		}
	}
}
