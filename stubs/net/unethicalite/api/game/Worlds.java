/*
 * Stand-in of the scripting API (stubs/): the world list and hopping.
 */
package net.unethicalite.api.game;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.World;
import net.unethicalite.client.Static;

public final class Worlds
{
	private Worlds()
	{
	}

	public static World getCurrentWorld()
	{
		return Static.getClient().getCurrentWorld();
	}

	/** One of the matching worlds, at random; null when none matches. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
		return matching.isEmpty() ? null : matching.get(ThreadLocalRandom.current().nextInt(matching.size()));
	}

	public static boolean isHopperOpen()
	{
		return Static.getClient().isHopperOpen();
	}

	public static void openHopper()
	{
		Static.getClient().setHopperOpen(true);
		Static.getClient().log("open world hopper");
	}

	/**
	 * Switches world at once by setting it here; the library hops through the game's world
	 * switcher instead.
	 */
	public static void hopTo(World world)
	{
		Client client = Static.getClient();
		client.setCurrentWorld(world);
		client.setHopperOpen(false);
		client.log("hop to " + world);
	}
}
