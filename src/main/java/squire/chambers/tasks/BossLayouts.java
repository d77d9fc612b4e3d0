package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class BossLayouts
{
	/**
	 * Four fixed cyclic orders of the eight combat bosses; a partial observation is matched
	 * against every rotation of each.
	 */
	@SuppressWarnings("unchecked")
	private static final List<BossType>[] layouts = new List[]
	{
		Arrays.asList(
			BossType.TEKTON,
			BossType.VASA,
			BossType.GUARDIANS,
			BossType.MYSTICS,
			BossType.SHAMANS,
			BossType.MUTTADILES,
			BossType.VANGUARDS,
			BossType.VESPULA
		),
		Arrays.asList(
			BossType.TEKTON,
			BossType.MUTTADILES,
			BossType.GUARDIANS,
			BossType.VESPULA,
			BossType.SHAMANS,
			BossType.VASA,
			BossType.VANGUARDS,
			BossType.MYSTICS
		),
		Arrays.asList(
			BossType.VESPULA,
			BossType.VANGUARDS,
			BossType.MUTTADILES,
			BossType.SHAMANS,
			BossType.MYSTICS,
			BossType.GUARDIANS,
			BossType.VASA,
			BossType.TEKTON
		),
		Arrays.asList(
			BossType.MYSTICS,
			BossType.VANGUARDS,
			BossType.VASA,
			BossType.SHAMANS,
			BossType.VESPULA,
			BossType.GUARDIANS,
			BossType.MUTTADILES,
			BossType.TEKTON
		)
	};

	/**
	 * Fills unresolved slots from the one layout rotation that fits the known combat bosses.
	 * Returns true without filling anything if every slot is already a known combat boss, and
	 * false if nothing fits or two different layouts fit.
	 */
	public static boolean matchLayout(BossType[] bosses)
	{

		if (bosses == null)
		{
			return false;
		}

		// The first known combat boss is the anchor; every later known boss is checked at its
		// offset from this slot.
		Integer startIndex = null;
		int combatRoomsNum = 0;

		for (int i = 0; i < bosses.length; i++)
		{
			if (bosses[i] == null) { continue; }
			if (bosses[i].getType() != RoomType.COMBAT)
			{
				continue;
			}

			if (bosses[i] == BossType.UNKNOWN_COMBAT)
			{
				continue;
			}

			if (startIndex == null) { startIndex = i; }
			combatRoomsNum++;
		}

		// With fewer than two known combat bosses, no rotation can be confirmed, so the array is
		// left unchanged.
		if (combatRoomsNum < 2)
		{
			return false;
		}
		else if (combatRoomsNum == bosses.length)
		{
			return true;
		}

		int startFoundIdx = 0;
		List<BossType> foundLayout = null;
		List<BossType> l;

		for (int layoutIdx = 0; layoutIdx < layouts.length; layoutIdx++)
		{
			l = layouts[layoutIdx];
			layoutScan:
			for (int bossesIdx = 0; bossesIdx < l.size(); bossesIdx++)
			{
				if (bosses[startIndex] == l.get(bossesIdx))
				{
					for (int i = startIndex + 1; i < bosses.length; i++)
					{
						if (bosses[i] == null || bosses[i].getType() != RoomType.COMBAT)
						{
							continue;
						}
						if (bosses[i] == BossType.UNKNOWN_COMBAT)
						{
							continue;
						}

						// For example, with TEKTON at slot 0 matched to index 0 of the first
						// layout, a known boss at slot 2 must be GUARDIANS (index 2).
						if (bosses[i] != l.get(Math.floorMod(bossesIdx + i - startIndex, l.size())))
						{
							// A mismatch rules out the rest of this layout
							break layoutScan;
						}
					}

					// A second, different layout that also fits makes the answer ambiguous.
					if (foundLayout != null && foundLayout != l)
					{
						return false;
					}
					// Slot i maps to layout position startFoundIdx + i, and `floorMod` wraps
					// negatives: bossesIdx 1 and startIndex 3 give -2, so slot 0 takes index 6.
					startFoundIdx = bossesIdx - startIndex;
					foundLayout = l;
				}
			}
		}
		if (foundLayout == null)
		{
			return false;
		}

		for (int i = 0; i < bosses.length; i++)
		{
			// Null slots stay null. Non-combat and UNKNOWN_COMBAT entries are overwritten with the
			// predicted boss.
			if (bosses[i] == null)
			{
				continue;
			}

			if (bosses[i].getType() == RoomType.COMBAT && bosses[i] != BossType.UNKNOWN_COMBAT)
			{
				continue;
			}

			bosses[i] = foundLayout.get(Math.floorMod(startFoundIdx + i, foundLayout.size()));
		}

		return true;
	}
}
