/*
 * Stand-in of the game client's API (stubs/): anything that stands on a tile.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable
{
	WorldPoint getWorldLocation();

	default int getWorldX()
	{
		return getWorldLocation().getX();
	}

	default int getWorldY()
	{
		return getWorldLocation().getY();
	}

	default int getPlane()
	{
		return getWorldLocation().getPlane();
	}
}
