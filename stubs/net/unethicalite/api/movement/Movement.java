/*
 * Stand-in of the scripting API (stubs/): walking and running. Setting a destination is written down; the
 * stand-in does not walk the player itself.
 */
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement
{
	private Movement()
	{
	}

	public static void setDestination(WorldPoint destination)
	{
		Static.getClient().setDestination(destination);
		Static.getClient().log("walk to " + destination);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	/** A new walk order is due: the player is standing still. */
	public static boolean shouldWalk()
	{
		return !Static.getClient().getLocalPlayer().isMoving();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	/**
	 * Flips the flag at once here; the library clicks the run orb in game.
	 */
	public static void toggleRun()
	{
		Client client = Static.getClient();
		client.setRunEnabled(!client.isRunEnabled());
		client.log("run " + (client.isRunEnabled() ? "on" : "off"));
	}
}
