/*
 * Stand-in of the scripting API (stubs/): which side panel tab is open.
 */
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public final class Tabs
{
	private Tabs()
	{
	}

	public static boolean isOpen(Tab tab)
	{
		return tab.name().equals(Static.getClient().getOpenTab());
	}

	/**
	 * Only stores the name here; the library clicks the tab.
	 */
	public static void open(Tab tab)
	{
		Static.getClient().setOpenTab(tab.name());
		Static.getClient().log("open tab " + tab);
	}
}
