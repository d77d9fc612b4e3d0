/*
 * Stand-in of the scripting API (stubs/): the side panel's tabs.
 */
package net.unethicalite.api.widgets;

public enum Tab
{
	COMBAT,
	INVENTORY,
	PRAYER
}
