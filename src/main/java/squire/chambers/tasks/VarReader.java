package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarReader {
    private static int[] constants;

    static {
        // Fills constants once at class load, and every getter indexes into it.
        initConstants();
    }

    public static int getSlotBits() {
        return Vars.getBit(constants[7]);
    }

    public static int getTimerBits() {
        return Vars.getBit(constants[6]);
    }

    public static int getVarpValue() {
        return Vars.getVarp(constants[0]);
    }

    private static boolean equalInt(final int n, final int n2) {
        return n == n2;
    }

    private static void initConstants() {
        constants = new int[9];
        constants[0] = -(~0x14ba & 0x1cbf) & (~0x2020 & 0x2db7);
        constants[1] = ~0x2081 & 0x35b1;
        constants[2] = -(~0x1514 & 0x3dd5) & (~0x210 & 0x3fff);
        constants[3] = " ".length();
        constants[4] = (0x25 ^ 0x3e) & ~(0xab ^ 0xb0);
        constants[5] = -(~0xa84 & 0x5a87) & (~0 & 0x7fff);
        constants[6] = ~0x44 & 0x157d;
        constants[7] = ~0x24c & 0x177e;
        constants[8] = ~0x6240 & 0x7773;
    }

    public static int getCounterBits() {
        return Vars.getBit(constants[8]);
    }

    public static int getRaidBits() {
        return Vars.getBit(constants[5]);
    }

    public static boolean isFlagSet() {
        // constants[3] is 1 and constants[4] is 0, so this is true only when the bit equals 1.
        return (equalInt(Vars.getBit(constants[2]), constants[3]) ?
                constants[3] : constants[4]) == constants[3];
    }

    public static int getStatusBits() {
        return Vars.getBit(constants[1]);
    }
}
