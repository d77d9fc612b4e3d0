package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class LevelStateHelper {
    private static final int roomBit;

    private static final int rootBit;
    private static final int floorBit;
    private static int[] constants;

    static {
        // constants must be filled before the bit ids below are copied out of it.
        initConstants();
        roomBit = constants[6];
        rootBit = constants[0];
        floorBit = constants[3];
    }

    private static boolean notEqualObj(Object o1, Object o2) {
        return o1 != o2;
    }

    public static boolean hasLeaderStarted() {
        // constants[1] is 1 and constants[2] is 0, so this is true for every stage except
        // WAITING_FOR_LEADER_TO_START. The stages are enum constants, so the reference comparison
        // is enough.
        return (notEqualObj(getLevelState(), ChambersStage.WAITING_FOR_LEADER_TO_START) ?
                constants[1] : constants[2]) == constants[1];
    }

    public static SizeTier getSizeTier() {
        // The selector is fixed at -1, so this always yields TINY
        return switch (constants[4]) {
            case 1 -> SizeTier.SMALL;
            case 2 -> SizeTier.MEDIUM;
            case 3 -> SizeTier.LARGE;
            case 4 -> SizeTier.MASSIVE;
            default -> SizeTier.TINY;
        };
    }

    private static boolean notEqualInt(int i1, int i2) {
        return i1 != i2;
    }

    public static int getSecondaryBits() {
        return Vars.getBit(constants[5]);
    }

    public static boolean isFirstRoomOpen() {
        // True only when the bit reads exactly 1; any other value, including a larger one, gives
        // false.
        return equalInt(Vars.getBit(rootBit), constants[1]) ?
                constants[1] == constants[1] : constants[2] == constants[1];
    }

    public static boolean isVarpNotSet() {
        // constants[4] is -1, so this is true whenever the varp holds anything other than -1.
        return (notEqualInt(VarReader.getVarpValue(), constants[4]) ?
                constants[1] : constants[2]) == constants[1];
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public static int getStageBits() {
        return Vars.getBit(constants[8]);
    }

    public static ChambersStage getLevelState() {
        // Any floor value outside 0 to 4 falls through to GET_OUT.
        return switch (getLevelIndex()) {
            case 0 -> ChambersStage.WAITING_FOR_LEADER_TO_START;
            case 1 -> ChambersStage.EXPLORING_UPPER_LEVEL;
            // Floor value 2 is shared, and the room bit decides between middle and lower level.
            case 2 -> isNonZero(isMiddleLevelReached() ? 1 :
                    0) ? ChambersStage.REACHED_MIDDLE_LEVEL : ChambersStage.REACHED_LOWER_LEVEL;
            case 3 -> ChambersStage.REACHED_LOWER_LEVEL;
            case 4 -> ChambersStage.REACHED_BOTTOM;
            default -> ChambersStage.GET_OUT;
        };
    }

    public static boolean isBossActive() {
        // Only a status value of exactly 1 counts as active.
        return equalInt(VarReader.getStatusBits(), constants[1]) ?
                constants[1] == constants[1] : constants[2] == constants[1];
    }

    public static boolean isRoomLocked() {
        return equalInt(Vars.getBit(constants[7]), constants[1]) ?
                constants[1] == constants[1] : constants[2] == constants[1];
    }

    private static boolean equalInt(int i1, int i2) {
        return i1 == i2;
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = -(~0x18 & 0x22dd) & (~0x802 & 0x3ffe);
        constants[1] = " ".length();
        constants[2] = (0x89 ^ 0x83) & ~(0x2f ^ 0x25);
        constants[3] = -(~0x1100 & 0x3bcb) & (~0 & 0x3ffb);
        constants[4] = -" ".length();
        constants[5] = -(~0x1051 & 0x1253) & (~0x2008 & 0x3afb);
        constants[6] = ~0x608 & 0x1ef9;
        constants[7] = ~0x4a01 & 0x5f21;
        constants[8] = ~0x2840 & 0x3d6e;
        constants[9] = -(~0x670 & 0x2ef1) & (~0x4208 & 0x7fbf);
    }

    public static boolean isMiddleLevelReached() {
        return equalInt(Vars.getBit(roomBit), constants[1]) ?
                constants[1] == constants[1] : constants[2] == constants[1];
    }

    public static int getProgressBits() {
        return Vars.getBit(constants[9]);
    }

    public static int getLevelIndex() {
        return Vars.getBit(floorBit);
    }
}
