package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepMakePotsTask extends SquireFarmingTask {
    boolean optionPicked = intConstants9[0] != 0;
    private static int[] intConstants9;
    private static String[] stringConstants5;

    static {
        PrepMakePotsTask.initIntConstants9();
        PrepMakePotsTask.initStringConstants5();
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = PrepMakePotsTask.intConstants9[0];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int n = PrepMakePotsTask.intConstants9[0];
        char c;
        while (isLess(n, length)) {
            c = charArray2[n];
            sb.append((char)(c ^ charArray[i % charArray.length]));
            "".length();
            ++i;
            ++n;
            "".length();
            if ("  ".length() >= "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isNonZero17(final int n) {
        return n != 0;
    }

    private static boolean isNull20(final Object o) {
        return o == null;
    }

    private static boolean isZero18(final int n) {
        return n == 0;
    }

    @Override
    public boolean isDone() {
        if (isLess(this.countAllItems(), this.getAvailableSlots())) {
            return PrepMakePotsTask.intConstants9[0] != 0;
        }
        final int[] array = new int[PrepMakePotsTask.intConstants9[1]];
        array[PrepMakePotsTask.intConstants9[0]] = this.herbPatchId;
        TileObjects.getNearest(array);
        if (isZero18(Inventory.isFull() ? 1 : 0) && isGreater(this.countTertiaryItems(), this.countTotalPrimary())) {
            final int[] array2 = new int[PrepMakePotsTask.intConstants9[1]];
            array2[PrepMakePotsTask.intConstants9[0]] = PrepMakePotsTask.intConstants9[2];
            if (isZero18(Inventory.contains(array2) ? 1 : 0)) {
                return PrepMakePotsTask.intConstants9[0] != 0;
            }
        }
        final int[] array3 = new int[PrepMakePotsTask.intConstants9[1]];
        array3[PrepMakePotsTask.intConstants9[0]] = PrepMakePotsTask.intConstants9[3];
        if (isNonZero17(Inventory.contains(array3) ? 1 : 0)) {
            final int[] array4 = new int[PrepMakePotsTask.intConstants9[1]];
            array4[PrepMakePotsTask.intConstants9[0]] = PrepMakePotsTask.intConstants9[3];
            final List<Item> all = Inventory.getAll(array4);
            int n = PrepMakePotsTask.intConstants9[4];
            // Interact with at most n matching items
            for (final Item item : all) {
                if (isNonPositive(n)) {
                    "".length();
                    if ((0x8d ^ 0xc3 ^ (0x89 ^ 0xc3)) <= 0) {
                        return ((217 + 114 - 192 + 110 ^ 52 + 118 - 33 + 60)
                                & (251 + 89 - 171 + 85 ^ 5 + 105 - -45 + 39 ^ -" ".length())) != 0;
                    }
                    break;
                }
                --n;
                item.interact(PrepMakePotsTask.stringConstants5[PrepMakePotsTask.intConstants9[0]]);
                "".length();
                if (-(0x60 ^ 0x64) >= 0) {
                    return ((0x38 ^ 0x23) & ~(0x22 ^ 0x39)) != 0;
                }
            }
            return PrepMakePotsTask.intConstants9[1] != 0;
        }
        else if (isNonZero17(Production.isOpen() ? 1 : 0)) {
            if (isLess(this.countPrefixItemsA(), this.reservedSlots)) {
                this.optionPicked = (PrepMakePotsTask.intConstants9[1] != 0);
                Production.chooseOption(PrepMakePotsTask.stringConstants5[PrepMakePotsTask.intConstants9[1]]);
                sleep(PrepMakePotsTask.intConstants9[5]);
                return PrepMakePotsTask.intConstants9[1] != 0;
            }
            this.optionPicked = (PrepMakePotsTask.intConstants9[0] != 0);
            Production.chooseOption(PrepMakePotsTask.stringConstants5[PrepMakePotsTask.intConstants9[5]]);
            sleep(PrepMakePotsTask.intConstants9[5]);
            return PrepMakePotsTask.intConstants9[1] != 0;
        }
        else {
            final int[] array5 = new int[PrepMakePotsTask.intConstants9[1]];
            array5[PrepMakePotsTask.intConstants9[0]] = PrepMakePotsTask.intConstants9[6];
            final Item vial = Inventory.getFirst(array5);
            final int[] array6 = new int[PrepMakePotsTask.intConstants9[1]];
            array6[PrepMakePotsTask.intConstants9[0]] = PrepMakePotsTask.intConstants9[2];
            final Item herb = Inventory.getFirst(array6);
            if (isNotNull10(herb) && !isNull20(vial)) {
                System.out.println("" + this.optionPicked + "" + this.countPrefixItemsA());
                if (isZero18(this.optionPicked ? 1 : 0) && isNonZero17(this.localPlayer.isAnimating() ? 1 : 0)) {
                    return PrepMakePotsTask.intConstants9[1] != 0;
                }
                if (isNonZero17(this.optionPicked ? 1 : 0) && isNonZero17(this.localPlayer.isAnimating() ? 1 : 0) && isLess(this.countPrefixItemsA(), this.reservedSlots)) {
                    return PrepMakePotsTask.intConstants9[1] != 0;
                }
                herb.useOn(vial);
                return PrepMakePotsTask.intConstants9[1] != 0;
            }
            else {
                return PrepMakePotsTask.intConstants9[0] != 0;
            }
        }
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    @Inject
    protected PrepMakePotsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    // DES-decrypts a Base64 string with a key derived from a digest of the password
    private static String decryptDes(String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), PrepMakePotsTask.intConstants9[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(PrepMakePotsTask.intConstants9[5], key);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }

    private static void initIntConstants9() {
        (PrepMakePotsTask.intConstants9 = new int[9])[0] = ((0x88 ^ 0xA7) & ~(0x53 ^ 0x3C));
        PrepMakePotsTask.intConstants9[1] = "  ".length() - " ".length();
        PrepMakePotsTask.intConstants9[2] = 20908;
        PrepMakePotsTask.intConstants9[3] = 20907;
        PrepMakePotsTask.intConstants9[4] = 5;
        PrepMakePotsTask.intConstants9[5] = "  ".length();
        PrepMakePotsTask.intConstants9[6] = 20801;
        PrepMakePotsTask.intConstants9[7] = "  ".length() + " ".length();
        PrepMakePotsTask.intConstants9[8] = 8;
    }

    private static void initStringConstants5() {
        (PrepMakePotsTask.stringConstants5 = new String[PrepMakePotsTask.intConstants9[7]])[PrepMakePotsTask.intConstants9[0]] = decryptDes("", "");
        PrepMakePotsTask.stringConstants5[PrepMakePotsTask.intConstants9[1]] = decryptDes("", "");
        PrepMakePotsTask.stringConstants5[PrepMakePotsTask.intConstants9[5]] = decodeXor("", "");
    }

    private static boolean isNotNull10(final Object o) {
        return o != null;
    }
}
