/*
 * Stand-in of the scripting API (stubs/): queries over the world's NPCs.
 */
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs
{
	private NPCs()
	{
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return getNearest(Entities.here(), filter);
	}

	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
	{
		return Entities.nearest(Static.getClient().getNpcs(), from, filter);
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(n -> Entities.idIn(n.getId(), ids));
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(n -> Entities.nameIn(n.getName(), names));
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Entities.nearestFirst(Static.getClient().getNpcs(), Entities.here(), filter);
	}
}
