package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed points the prep tasks walk to.
 */
public class Locations
{
	/** The south-west tile of the prep area. */
	public static final WorldPoint prepStart = new WorldPoint(3296, 5280, 2);

	/** Where the prep tasks find the storage unit. */
	public static final WorldPoint BANK_LOCATION = new WorldPoint(3307, 5288, 2);
}
