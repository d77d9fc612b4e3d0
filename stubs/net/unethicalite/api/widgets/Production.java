/*
 * Stand-in of the scripting API (stubs/): the make-x interface and its options.
 */
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Production
{
	private Production()
	{
	}

	public static boolean isOpen()
	{
		return !Static.getClient().getProductionOptions().isEmpty();
	}

	/**
	 * Only logs and clears here; the library clicks the option.
	 */
	public static void chooseOption(String option)
	{
		Client client = Static.getClient();
		client.log("make " + option);
		client.getProductionOptions().clear();
	}
}
