/*
 * Static pass-throughs to VarReader and LevelStateHelper, so callers need no instance and no state
 * is held here.
 */
package squire.chambers.tasks;

/**
 * The raid's boss activity, read from its varbits: whether a boss is active and the ticks its timer shows.
 */
public class ActivityTracker
{
	public static int getElapsedTicks()
	{
		return VarReader.getTimerBits();
	}

	public static boolean isActive()
	{
		return LevelStateHelper.isBossActive();
	}
}
