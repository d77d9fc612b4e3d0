package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidsSwitchMap {
    private static int[] switchValues;
    public static final int[] $SwitchMap$net$runelite$api$InstanceTemplates;

    static {
        initSwitchValues();
        $SwitchMap$net$runelite$api$InstanceTemplates = new int[InstanceTemplates.values().length];
        mappings: {
            raidsLobby: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_LOBBY.ordinal()] = switchValues[0];
                } catch (NoSuchFieldError e) {
                    break raidsLobby;
                }
                "".length();
                if (-" ".length() >= 0) {
                    break mappings;
                }
            }
            raidsStart: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_START.ordinal()] = switchValues[1];
                } catch (NoSuchFieldError e) {
                    break raidsStart;
                }
                "".length();
                if ((0x93 ^ 0x97) <= 0) {
                    break mappings;
                }
            }
            raidsEnd: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_END.ordinal()] = switchValues[2];
                } catch (NoSuchFieldError e) {
                    break raidsEnd;
                }
                "".length();
                if (((0xa5 ^ 0x84) & ~(0xa8 ^ 0x89)) != 0) {
                    break mappings;
                }
            }
            scavengers: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = switchValues[3];
                } catch (NoSuchFieldError e) {
                    break scavengers;
                }
                "".length();
                if (" ".length() >= "   ".length()) {
                    break mappings;
                }
            }
            scavengers2: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = switchValues[4];
                } catch (NoSuchFieldError e) {
                    break scavengers2;
                }
                "".length();
                if ("   ".length() < 0) {
                    break mappings;
                }
            }
            shamans: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = switchValues[5];
                } catch (NoSuchFieldError e) {
                    break shamans;
                }
                "".length();
                if (((0x8a ^ 0xb6) & ~(0x8f ^ 0xb3)) != 0) {
                    break mappings;
                }
            }
            vasa: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VASA.ordinal()] = switchValues[6];
                } catch (NoSuchFieldError e) {
                    break vasa;
                }
                "".length();
                if (null != null) {
                    break mappings;
                }
            }
            vanguards: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = switchValues[7];
                } catch (NoSuchFieldError e) {
                    break vanguards;
                }
                "".length();
                if (" ".length() < ((0xf7 ^ 0xab) & ~(0x9f ^ 0xc3))) {
                    break mappings;
                }
            }
            iceDemon: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = switchValues[8];
                } catch (NoSuchFieldError e) {
                    break iceDemon;
                }
                "".length();
                if (-" ".length() == " ".length()) {
                    break mappings;
                }
            }
            thieving: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_THIEVING.ordinal()] = switchValues[9];
                } catch (NoSuchFieldError e) {
                    break thieving;
                }
                "".length();
                if ("   ".length() < "  ".length()) {
                    break mappings;
                }
            }
            farming: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING.ordinal()] = switchValues[10];
                } catch (NoSuchFieldError e) {
                    break farming;
                }
                "".length();
                if (-"  ".length() >= 0) {
                    break mappings;
                }
            }
            farming2: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING2.ordinal()] = switchValues[11];
                } catch (NoSuchFieldError e) {
                    break farming2;
                }
                "".length();
                if (" ".length() > "  ".length()) {
                    break mappings;
                }
            }
            muttadiles: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = switchValues[12];
                } catch (NoSuchFieldError e) {
                    break muttadiles;
                }
                "".length();
                if (" ".length() == 0) {
                    break mappings;
                }
            }
            mystics: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = switchValues[13];
                } catch (NoSuchFieldError e) {
                    break mystics;
                }
                "".length();
                if (null != null) {
                    break mappings;
                }
            }
            tekton: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TEKTON.ordinal()] = switchValues[14];
                } catch (NoSuchFieldError e) {
                    break tekton;
                }
                "".length();
                if (" ".length() != " ".length()) {
                    break mappings;
                }
            }
            tightrope: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = switchValues[15];
                } catch (NoSuchFieldError e) {
                    break tightrope;
                }
                "".length();
                if ("  ".length() < 0) {
                    break mappings;
                }
            }
            guardians: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = switchValues[16];
                } catch (NoSuchFieldError e) {
                    break guardians;
                }
                "".length();
                if (-(0xf7 ^ 0x9e ^ (0xed ^ 0x80)) >= 0) {
                    break mappings;
                }
            }
            crabs: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_CRABS.ordinal()] = switchValues[17];
                } catch (NoSuchFieldError e) {
                    break crabs;
                }
                "".length();
                if (" ".length() >= "   ".length()) {
                    break mappings;
                }
            }
            vespula: {
                try {
                    $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VESPULA.ordinal()] = switchValues[18];
                } catch (NoSuchFieldError e) {
                    break vespula;
                }
                "".length();
            }
        }
    }

    private static void initSwitchValues() {
        switchValues = new int[19];
        switchValues[0] = " ".length();
        switchValues[1] = "  ".length();
        switchValues[2] = "   ".length();
        switchValues[3] = 128 + 12 - 132 + 170 ^ 0 + 134 - 43 + 91;
        switchValues[4] = 0xe ^ 0xb;
        switchValues[5] = 0x30 ^ 0x36;
        switchValues[6] = 0x38 ^ 0x2c ^ (0xbd ^ 0xae);
        switchValues[7] = 107 + 68 - 103 + 82 ^ 87 + 110 - 185 + 134;
        switchValues[8] = 0x26 ^ 0x31 ^ (0x70 ^ 0x6e);
        switchValues[9] = 0xc ^ 0x1d ^ (0xbc ^ 0xa7);
        switchValues[10] = 0x49 ^ 0x42;
        switchValues[11] = 0x7a ^ 0x68 ^ (0x62 ^ 0x7c);
        switchValues[12] = 0x59 ^ 0x54;
        switchValues[13] = 0x37 ^ 0x39;
        switchValues[14] = 0xb7 ^ 0xb8;
        switchValues[15] = 0x4c ^ 0x6b ^ (0x67 ^ 0x50);
        switchValues[16] = 0x3a ^ 0x2b;
        switchValues[17] = 0x9c ^ 0x8e;
        switchValues[18] = 0xd3 ^ 0xc0;
    }
}
