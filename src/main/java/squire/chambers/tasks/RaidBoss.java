/*
 * Gives each target NPC a fixed Stats record holding a defence level and the stab, crush and
 * ranged defence bonuses. Entries that list only a level have every bonus set to zero. The numbers
 * are constants set here, not values read from the game.
 */
package squire.chambers.tasks;

/**
 * The NPCs that gear is chosen against, with the defence stats that SquireEquipment reads.
 */
public enum RaidBoss
{
	TEKTON(new Stats(205, 155, 105, 300)),
	MUTTADILE(new Stats(138, 60, 100, 60)),
	VASA(new Stats(175, 170, 170, 60)),
	VASA_CRYSTAL(new Stats(100, 0, 0, 0)),
	ABYSSAL_PORTAL(new Stats(176, 0, 0, 0)),
	ICE_DEMON(new Stats(150, 0, 0, 0)),
	OLM_LEFT_HAND(new Stats(175, 50, 50, 50)),
	OLM_HEAD(new Stats(150, 200, 200, 50));

	private final Stats stats;

	RaidBoss(Stats stats)
	{
		this.stats = stats;
	}

	public Stats getStats()
	{
		return stats;
	}

	/** A defence level and the defence bonuses against stab, crush and ranged attacks. */
	public static final class Stats
	{
		private final int defenceLevel;
		private final int stabDef;
		private final int crushDef;
		private final int rangeDef;

		/**
		 * Package-private, so only code in this package can build a Stats.
		 */
		Stats(int defenceLevel, int stabDef, int crushDef, int rangeDef)
		{
			this.defenceLevel = defenceLevel;
			this.stabDef = stabDef;
			this.crushDef = crushDef;
			this.rangeDef = rangeDef;
		}

		public int getDefenceLevel()
		{
			return defenceLevel;
		}

		public int getStabDef()
		{
			return stabDef;
		}

		public int getCrushDef()
		{
			return crushDef;
		}

		public int getRangeDef()
		{
			return rangeDef;
		}
	}
}
