/*
 * When the plugin is active and prayer points are not above a threshold, this task finds the first
 * inventory item whose name starts with one of three prefixes and interacts with it, then sleeps.
 * The static initializer fills the constants table first and then builds the strings table from
 * it, so initConstants must run before initStrings and before any instance exists. Every index,
 * threshold, sleep length and return flag in run comes from those two tables.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30000)
public class RestorePrayerTask extends Task {
    /**
     * Slot constants[0] holds the action passed to interact, and the other three slots hold the
     * item name prefixes that run matches against.
     */
    private static String[] strings;
    /**
     * All array indices, the prayer threshold, the varbit id, the sleep argument, the cipher mode
     * and the key length are read from this table.
     */
    private static int[] constants;
    private final int varbitId;
    int pendingTicks;
    boolean done;
    private final SquireChambersPlugin plugin;

    static {
        // The order matters because initStrings sizes its array and picks its slots from
        // constants.
        initConstants();
        initStrings();
    }

    {
        // Both fields are set from constants[0] before the constructor body runs.
        this.pendingTicks = RestorePrayerTask.constants[0];
        this.done = RestorePrayerTask.constants[0] != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static void initConstants() {
        RestorePrayerTask.constants = new int[8];
        RestorePrayerTask.constants[0] = (0x4b ^ 0x60 ^ (0xb5 ^ 0x97)) & (0xed ^ 0x9b ^ 78 + 71 - 42 + 20 ^ -" ".length());
        RestorePrayerTask.constants[1] = -(~0x6200 & 0x6ac7) & (~0x6010 & 0x7dff);
        RestorePrayerTask.constants[2] = 0x91 ^ 0x94;
        RestorePrayerTask.constants[3] = "   ".length();
        RestorePrayerTask.constants[4] = " ".length();
        RestorePrayerTask.constants[5] = "  ".length();
        RestorePrayerTask.constants[6] = 0x68 ^ 0x23 ^ (0xe3 ^ 0xac);
        RestorePrayerTask.constants[7] = "   ".length() ^ (0x89 ^ 0x82);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStrings() {
        // The array length comes from constants[6], and each of the four assignments below picks
        // its slot through another constants entry.
        RestorePrayerTask.strings = new String[RestorePrayerTask.constants[6]];
        RestorePrayerTask.strings[RestorePrayerTask.constants[0]] = xorDecode("", "");
        RestorePrayerTask.strings[RestorePrayerTask.constants[4]] = hashedKeyDecrypt("", "");
        RestorePrayerTask.strings[RestorePrayerTask.constants[5]] = desDecrypt("", "");
        RestorePrayerTask.strings[RestorePrayerTask.constants[3]] = desDecrypt("", "");
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    @Inject
    public RestorePrayerTask(final SquireChambersPlugin plugin) {
        // This is the same varbit id that run reads from the client.
        this.varbitId = RestorePrayerTask.constants[1];
        this.plugin = plugin;
    }

    /**
     * The UTF-8 key is hashed and the digest is used as the key bytes, then the Base64-decoded
     * input is decrypted with mode constants[5]. Any exception prints a stack trace and returns
     * null, which leaves that strings slot null.
     */
    private static String hashedKeyDecrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(RestorePrayerTask.constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(final String encoded, final String key) {
        try {
            // Arrays.copyOf cuts the digest to constants[7] bytes, or pads it with zeros if the
            // digest is shorter.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), RestorePrayerTask.constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RestorePrayerTask.constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }

    private static boolean isSame(final Object o, final Object other) {
        return o == other;
    }

    public boolean run() {
        // When the plugin is inactive, run returns at once without touching the inventory.
        if (isZero(this.plugin.isActive() ? 1 : 0)) {
            return RestorePrayerTask.constants[0] != 0;
        }
        // Prayer points above constants[2] mean nothing is consumed on this call.
        if (isGreater(Prayers.getPoints(), RestorePrayerTask.constants[2])) {
            return RestorePrayerTask.constants[0] != 0;
        }
        // Do not restore while the varbit is set in the Vespula room
        if (!isNull(this.plugin.getCurrentRoom()) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? 1 : 0) && isPositive(Static.getClient().getVarbitValue(RestorePrayerTask.constants[1])) && isSame(this.plugin.getCurrentRoom().room, BossType.VESPULA)) {
            return RestorePrayerTask.constants[0] != 0;
        }
        // First inventory item whose name starts with one of the three configured prefixes
        final Item restoreItem = Inventory.getFirst(item -> {
            final int n;
            // If none of the three prefixes match, n takes constants[0]; if any prefix matches, n
            // takes constants[4]. The predicate's answer is the low bit of n.
            if (isZero(item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.constants[4]]) ? 1 : 0) && isZero(item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.constants[5]]) ? 1 : 0) && !isNonZero(item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.constants[3]]) ? 1 : 0)) {
                n = RestorePrayerTask.constants[0];
            } else {
                n = RestorePrayerTask.constants[4];
                "".length();
                if (-(16 + 92 - -9 + 26 ^ 107 + 47 - 121 + 106) > 0) {
                    return ((0x78 ^ 0x1b ^ (0x3b ^ 0x4e)) & (6 ^ 0x2a ^ (5 ^ 0x3f) ^ -" ".length()) & 1) != 0;
                }
            }
            return (n & 1) != 0x0;
        });
        // Without a matching item, run returns the same flag as the early exits above.
        if (isNull(restoreItem)) {
            return RestorePrayerTask.constants[0] != 0;
        }
        // The item is used with the action from strings slot constants[0], then the task sleeps
        // with argument constants[3]. Only this path returns constants[4], which marks that an
        // item was acted on.
        restoreItem.interact(RestorePrayerTask.strings[RestorePrayerTask.constants[0]]);
        this.sleep(RestorePrayerTask.constants[3]);
        return RestorePrayerTask.constants[4] != 0;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = RestorePrayerTask.constants[0];
        final char[] charArray2 = encoded.toCharArray();
        final int length = charArray2.length;
        int i = RestorePrayerTask.constants[0];
        // Counters i and n advance together, and the key index n % key length wraps around, so a
        // key shorter than the text is reused from its start.
        while (isLessThan(i, length)) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
