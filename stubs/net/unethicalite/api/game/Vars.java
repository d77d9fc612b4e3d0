/*
 * Stand-in of the scripting API (stubs/): varbits and varps.
 */
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public final class Vars
{
	private Vars()
	{
	}

	public static int getBit(int varbit)
	{
		return Static.getClient().getVarbitValue(varbit);
	}

	public static int getVarp(int varp)
	{
		return Static.getClient().getVarpValue(varp);
	}
}
