/*
 * Stand-in of the scripting API (stubs/): queries over the objects on the tiles of the scene.
 */
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects
{
	private TileObjects()
	{
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Entities.here(), filter);
	}

	public static TileObject getNearest(WorldPoint from, Predicate<TileObject> filter)
	{
		return Entities.nearest(Static.getClient().getObjects(), from, filter);
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(o -> Entities.idIn(o.getId(), ids));
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(o -> Entities.nameIn(o.getName(), names));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return Entities.nearestFirst(Static.getClient().getObjects(), Entities.here(), o -> Entities.idIn(o.getId(), ids));
	}
}
