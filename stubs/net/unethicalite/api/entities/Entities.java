/*
 * Stand-in of the scripting API (stubs/): the nearest-first search that the entity queries share.
 */
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

final class Entities
{
	private Entities()
	{
	}

	static WorldPoint here()
	{
		return Static.getClient().getLocalPlayer().getWorldLocation();
	}

	/** The matching entities, nearest to the point first; those on another plane are left out. */
	static <T extends Locatable> List<T> nearestFirst(List<T> all, WorldPoint from, Predicate<? super T> filter)
	{
		return all.stream()
			.filter(e -> e.getWorldLocation().getPlane() == from.getPlane() && filter.test(e))
			.sorted(Comparator.comparingInt(e -> e.getWorldLocation().distanceTo(from)))
			.collect(Collectors.toList());
	}

	static <T extends Locatable> T nearest(List<T> all, WorldPoint from, Predicate<? super T> filter)
	{
		List<T> found = nearestFirst(all, from, filter);
		return found.isEmpty() ? null : found.get(0);
	}

	static boolean idIn(int id, int... ids)
	{
		for (int i : ids)
		{
			if (i == id)
			{
				return true;
			}
		}
		return false;
	}

	static boolean nameIn(String name, String... names)
	{
		for (String n : names)
		{
			if (n != null && n.equals(name))
			{
				return true;
			}
		}
		return false;
	}
}
