/*
 * Stand-in of the game client's API (stubs/): anything that stands on a tile.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();
}
