/*
 * A static initializer fills a private nineteen-slot array of case numbers and then copies each
 * one into a table indexed by enum ordinal, one named ChamberPhase constant per slot. A switch
 * over a phase can then read its case number with a single array lookup. The order is fixed:
 * initConstants must run before any table entry is written, because every assignment reads from
 * the array it builds.
 */
package squire.chambers.tasks;

/**
 * Maps each ChamberPhase ordinal to a small case number used when switching over the attack
 * type. Enum constants not listed here keep the value zero.
 */
class AttackSwitchMap
{
    /**
     * Slot i feeds the i-th assignment in the static block. It is private and read only while the
     * class is being initialized.
     */
    private static int[] constants;

    /**
     * Indexed by ChamberPhase.ordinal(), so it is sized from values() and can only be built once
     * that enum is loaded.
     */
    static final int[] $SWITCH_TABLE$squire$chambers$tasks$ChamberPhase;

    /**
     * This runs once, when the class is first initialized, which happens on the first read of the
     * table.
     */
    static
    {
        // This must come first. With constants still null, the first index read would throw
        // NullPointerException, which the NoSuchFieldError handlers do not catch, so class
        // initialization would fail with ExceptionInInitializerError.
        initConstants();
        // Because the size comes from values().length, a phase added to the enum still gets a
        // slot, and that slot holds zero until an assignment for it is added below.
        $SWITCH_TABLE$squire$chambers$tasks$ChamberPhase = new int[ChamberPhase.values().length];
        // Each entry has its own try. A constant missing from the loaded ChamberPhase then
        // leaves only its own slot at zero instead of failing class initialization.
        try
        {
            // The slot written is the phase's ordinal, not its position in this block. If the enum
            // is reordered, LEFT_HAND_CRYSTALS1 moves to another slot but still receives
            // constants[0].
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_CRYSTALS1.ordinal()] = AttackSwitchMap.constants[0];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_CRYSTALS2.ordinal()] = AttackSwitchMap.constants[1];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_LIGHTNING1.ordinal()] = AttackSwitchMap.constants[2];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_LIGHTNING2.ordinal()] = AttackSwitchMap.constants[3];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_PORTALS1.ordinal()] = AttackSwitchMap.constants[4];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_PORTALS2.ordinal()] = AttackSwitchMap.constants[5];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_HEAL1.ordinal()] = AttackSwitchMap.constants[6];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_HEAL2.ordinal()] = AttackSwitchMap.constants[7];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            // The pairing is positional: HEAD_RISING_2 takes index 8 because it is the ninth
            // assignment. Inserting an entry in the middle shifts every later index, and
            // initConstants must shift with it.
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_RISING_2.ordinal()] = AttackSwitchMap.constants[8];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_ENRAGED_RISING_2.ordinal()] = AttackSwitchMap.constants[9];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_ENRAGED_LEFT.ordinal()] = AttackSwitchMap.constants[10];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_ENRAGED_MIDDLE.ordinal()] = AttackSwitchMap.constants[11];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_ENRAGED_RIGHT.ordinal()] = AttackSwitchMap.constants[12];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_AUTO_LEFT.ordinal()] = AttackSwitchMap.constants[13];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_AUTO_RIGHT.ordinal()] = AttackSwitchMap.constants[14];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.HEAD_AUTO_MIDDLE.ordinal()] = AttackSwitchMap.constants[15];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            // The last three entries use indices 16 to 18, the end of the array. Adding a further
            // entry also requires growing the array in initConstants, or the read throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_CRIPPLING.ordinal()] = AttackSwitchMap.constants[16];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_UNCRIPPLING1.ordinal()] = AttackSwitchMap.constants[17];
        } catch (NoSuchFieldError ignored) {
        }
        try
        {
            AttackSwitchMap.$SWITCH_TABLE$squire$chambers$tasks$ChamberPhase[ChamberPhase.LEFT_HAND_UNCRIPPLING2.ordinal()] = AttackSwitchMap.constants[18];
        } catch (NoSuchFieldError ignored) {
        }
    }

    /**
     * This is called only from the static block. It takes no input, and every value is a constant
     * expression evaluated once at class load.
     */
    private static void initConstants()
    {
        // The length matches the nineteen assignments in the static block, indices 0 through 18.
        constants = new int[19];
        // Each length call returns the number of spaces in its literal, so changing a literal's
        // spacing changes the case number for that slot.
        AttackSwitchMap.constants[0] = " ".length();
        AttackSwitchMap.constants[1] = "  ".length();
        AttackSwitchMap.constants[2] = "   ".length();
        AttackSwitchMap.constants[3] = 0x4F ^ 0x4B;
        // In Java, ^ binds more loosely than + and -, so each side is summed first and the two
        // sums are then XORed. Adding parentheses around single terms would change the result.
        AttackSwitchMap.constants[4] = (76 + 66 - 89 + 134 ^ 148 + 84 - 147 + 105);
        AttackSwitchMap.constants[5] = 0x79 ^ 0x7F;
        AttackSwitchMap.constants[6] = (0x30 ^ 0x21) ^ (0xBE ^ 0xA8);
        AttackSwitchMap.constants[7] = (0x7D ^ 0x64) ^ (0x6B ^ 0x7A);
        AttackSwitchMap.constants[8] = 0xB1 ^ 0xB8;
        AttackSwitchMap.constants[9] = (0x17 ^ 0x39) ^ (0x7E ^ 0x5A);
        AttackSwitchMap.constants[10] = (0x9C ^ 0x8E) ^ (0x81 ^ 0x98);
        AttackSwitchMap.constants[11] = (66 + 90 - 36 + 42 ^ 18 + 19 - 7 + 144);
        AttackSwitchMap.constants[12] = (137 + 129 - 248 + 183 ^ 75 + 7 - -69 + 45);
        AttackSwitchMap.constants[13] = (63 + 51 - 31 + 53 ^ 130 + 112 - 184 + 76);
        AttackSwitchMap.constants[14] = (0x62 ^ 0x20) ^ (0xF ^ 0x42);
        AttackSwitchMap.constants[15] = (4 + 129 - 105 + 108 ^ 150 + 43 - 138 + 97);
        AttackSwitchMap.constants[16] = (0xA2 ^ 0xB3);
        AttackSwitchMap.constants[17] = (106 + 85 - 181 + 142 ^ 85 + 50 - 131 + 134);
        // This final slot is read only by the LEFT_HAND_UNCRIPPLING2 assignment.
        AttackSwitchMap.constants[18] = 0xA ^ 0x19;
    }
}
