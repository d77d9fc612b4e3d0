package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed points the prep tasks walk to.
 */
public class Locations
{
	/** The south-west tile of the prep area. */
	public static final WorldPoint prepStart = new WorldPoint(3296, 5280, 2);
}
