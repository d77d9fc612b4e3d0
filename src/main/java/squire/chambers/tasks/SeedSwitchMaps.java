package squire.chambers.tasks;

/**
 * Utility class with int[]s that map from enums to switch case numbers.
 *
 * Mapping to 0 indicates usage of the default case.
 */
class SeedSwitchMaps {
    static final int[] bossSwitchMap = new int[BossType.values().length];
    static final int[] roomSwitchMap = new int[RoomType.values().length];

	static {
		try {
			bossSwitchMap[BossType.VASA.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			bossSwitchMap[BossType.MUTTADILES.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			bossSwitchMap[BossType.TEKTON.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			bossSwitchMap[BossType.VESPULA.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			bossSwitchMap[BossType.VANGUARDS.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			roomSwitchMap[RoomType.PUZZLE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			roomSwitchMap[RoomType.COMBAT.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
	}

}
