package squire.chambers.tasks;

public class LevelConstants {
    public static final int sideBitA;
    public static final int sideBitB;
    private static int[] constants;
    public static final int stageBitA;

    public static final int levelBitA;

    public static final int levelBitB;
    public static final int levelBitC;

    public static final int stageBitB;

    public static final int minLevel;
    public static final int stageStepA;
    public static final int maxLevel;

    public static final int levelStepA;


    static {
        // This must run before the assignments below, which all read from constants.
        initConstants();
        minLevel = constants[0];
        maxLevel = constants[1];
        levelStepA = constants[2];
        levelBitB = constants[3];
        // sideBitA, sideBitB and minLevel share constants[0], levelBitA and levelStepA share
        // constants[2], and stageBitA and stageStepA share constants[4]. Changing one slot changes
        // every name on it.
        sideBitA = constants[0];
        stageBitA = constants[4];
        stageStepA = constants[4];
        stageBitB = constants[5];
        levelBitC = constants[6];
        levelBitA = constants[2];
        sideBitB = constants[0];
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -(~0x7524 & 0x7faf) & (~0x41 & 0x7ffb);
        constants[1] = -(18 + 167 - 26 + 36) & (~0x3505 & 0x7fff);
        constants[2] = ~0x18 & 0x4e38;
        constants[3] = ~0x1654 & 0x77fc;
        constants[4] = -(~0x49d1 & 0x7dff) & (~0x880 & 0xfffd);
        constants[5] = -(~0x6d8 & 0x1efd) & (~0x4002 & 0x7f36);
        constants[6] = ~0xd6 & 0x52de;
    }
}
