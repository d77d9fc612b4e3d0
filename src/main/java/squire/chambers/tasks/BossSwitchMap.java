package squire.chambers.tasks;

class BossSwitchMap {
    private static int[] indexValues;
    // Case index for each BossType ordinal, used when switching over BossType
    static final int[] bossTypeSwitch;

    static {
        // initValues must run first, because reading indexValues before it is filled throws
        // NullPointerException.
        initValues();
        bossTypeSwitch = new int[BossType.values().length];
        try {
            // The case labels work out to 1 through 7; line 49 gives 160 ^ 166 = 6. If a BossType
            // constant is missing at run time, its slot is skipped and stays 0, which matches no
            // case.
            bossTypeSwitch[BossType.TEKTON.ordinal()] = indexValues[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.GUARDIANS.ordinal()] = indexValues[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.MUTTADILES.ordinal()] = indexValues[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.VESPULA.ordinal()] = indexValues[3];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.ICE_DEMON.ordinal()] = indexValues[4];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.VASA.ordinal()] = indexValues[5];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            bossTypeSwitch[BossType.TIGHTROPE.ordinal()] = indexValues[6];
        } catch (NoSuchFieldError ignored) {
        }
    }

    private static void initValues() {
        indexValues = new int[7];
        indexValues[0] = " ".length();
        indexValues[1] = "  ".length();
        indexValues[2] = "   ".length();
        indexValues[3] = 0xa3 ^ 0xa7;
        indexValues[4] = 0x89 ^ 0x8c;
        indexValues[5] = 106 + 110 - 145 + 89 ^ 122 + 6 - 85 + 123;
        indexValues[6] = 0xc2 ^ 0xc5;
    }
}
