package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Where the prep tasks find the storage unit.
 */
public class DiscordPriceAlert
{
	public static final WorldPoint BANK_LOCATION = new WorldPoint(3307, 5288, 2);
}
