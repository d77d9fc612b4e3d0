/*
 * Stand-in of the scripting API (stubs/): the players, the local one first of all.
 */
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public final class Players
{
	private Players()
	{
	}

	public static Player getLocal()
	{
		return Static.getClient().getLocalPlayer();
	}
}
