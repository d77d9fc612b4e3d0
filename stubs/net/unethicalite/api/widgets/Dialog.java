/*
 * Stand-in of the scripting API (stubs/): the chat dialog, its options and its continue prompt.
 */
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog
{
	private Dialog()
	{
	}

	public static boolean isViewingOptions()
	{
		return !Static.getClient().getDialogOptions().isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return Static.getClient().getDialogOptions().contains(option);
	}

	/** Choosing an option closes the options. */
	public static void chooseOption(String option)
	{
		Client client = Static.getClient();
		client.log("choose option " + option);
		client.getDialogOptions().clear();
	}

	public static boolean canContinue()
	{
		return Static.getClient().isDialogContinue();
	}

	/**
	 * Only clears the flag here; the library sends the continue in game.
	 */
	public static void continueSpace()
	{
		Static.getClient().setDialogContinue(false);
		Static.getClient().log("continue dialog");
	}
}
