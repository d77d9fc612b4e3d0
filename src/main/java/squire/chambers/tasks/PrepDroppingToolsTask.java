/*
 * Drops a fixed list of ten item IDs from the inventory, as a blocking farming-task step, once two
 * prefix item counts reach their slot targets. isDone does the work. It checks countPrefixItemsA
 * against reservedSlots and countPrefixItemsB against getUsableSlots. It then calls
 * Inventory.dropAll when Inventory.contains matches the list, and reports true only on the call
 * that drops.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Dropping Tools", priority = 21000, blocking = true)
public class PrepDroppingToolsTask extends SquireFarmingTask
{
	/**
	 * Filled once by the static initializer, but only index 0 (0) and index 3 (1, a one-space
	 * string's length) are read, as false and true.
	 */
	private static int[] intConstants;

	@Override
	public boolean isDone()
	{
		if (isAtLeast(countPrefixItemsA(), reservedSlots) && !isBelow(countPrefixItemsB(), getUsableSlots()))
		{
			// Counts met but none of the listed IDs held gives false, so each poll in that state
			// returns false without dropping.
			if (isZero(Inventory.contains(new int[] { 20909, 20911, 20910, 5341, 952, 5343, 20801, 20800, 20907, 20908 }) ? 1 : 0))
			{
				return intConstants[0] != 0;
			}
			Inventory.dropAll(new int[] { 20909, 20911, 20910, 5341, 952, 5343, 20801, 20800, 20907, 20908 });
			return intConstants[3] != 0;
		}
		// Either count short of its target returns false before the inventory is checked.
		return intConstants[0] != 0;
	}

	@Inject
	protected PrepDroppingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static void initInts()
	{
		intConstants = new int[21];
		intConstants[0] = 0;
		intConstants[1] = 10;
		intConstants[2] = 20909;
		intConstants[3] = " ".length();
		intConstants[4] = 20911;
		intConstants[5] = "  ".length();
		intConstants[6] = 20910;
		intConstants[7] = "   ".length();
		intConstants[8] = 5341;
		intConstants[9] = 4;
		intConstants[10] = 952;
		intConstants[11] = 5;
		intConstants[12] = 5343;
		intConstants[13] = 6;
		intConstants[14] = 20801;
		intConstants[15] = 7;
		intConstants[16] = 20800;
		intConstants[17] = 8;
		intConstants[18] = 20907;
		intConstants[19] = 9;
		intConstants[20] = 20908;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isAtLeast(final int n, final int n2)
	{
		return n >= n2;
	}

	static
	{
		initInts();
	}

	private static boolean isBelow(final int n, final int n2)
	{
		return n < n2;
	}
}
