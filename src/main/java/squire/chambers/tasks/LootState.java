/*
 * A static flag shared by all tasks; the plug-in sets it back to false when a raid's timer starts.
 */
package squire.chambers.tasks;

/**
 * Whether the raid's chest has been looted; reset when a new raid starts.
 */
public class LootState
{
	private static boolean lootFinished;

	public static boolean isLootFinished()
	{
		return lootFinished;
	}

	public static void setLootFinished(boolean finished)
	{
		lootFinished = finished;
	}
}
