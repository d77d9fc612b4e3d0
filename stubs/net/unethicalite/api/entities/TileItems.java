/*
 * Stand-in of the scripting API (stubs/): queries over the items on the ground.
 */
package net.unethicalite.api.entities;

import java.util.function.Predicate;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems
{
	private TileItems()
	{
	}

	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return Entities.nearest(Static.getClient().getGroundItems(), Entities.here(), filter);
	}
}
