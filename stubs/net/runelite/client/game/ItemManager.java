/*
 * Stand-in of the client's item manager (stubs/): the stats of the items the world knows, by id.
 */
package net.runelite.client.game;

import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;
import net.runelite.http.api.item.ItemStats;

@Singleton
public class ItemManager
{
	private final Map<Integer, ItemStats> stats = new HashMap<>();

	/** The stats of an item, or null when it has none. */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// allowNote is ignored here; the client's manager returns null for a noted item when it is
		// false.
		return stats.get(itemId);
	}

	/** Lays an item's stats (stand-in only). */
	public void putItemStats(int itemId, ItemStats itemStats)
	{
		stats.put(itemId, itemStats);
	}
}
