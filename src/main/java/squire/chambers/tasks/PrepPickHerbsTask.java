package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Pick Herbs", priority = 21000, blocking = true)
public class PrepPickHerbsTask extends SquireFarmingTask {
    private static int[] intConstants10;
    private static String[] stringConstants6;

    static {
        PrepPickHerbsTask.initIntConstants10();
        PrepPickHerbsTask.initStringConstants6();
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isZero19(final int n) {
        return n == 0;
    }

    @Override
    public boolean isDone() {
        final int[] array = new int[PrepPickHerbsTask.intConstants10[0]];
        array[PrepPickHerbsTask.intConstants10[1]] = PrepPickHerbsTask.intConstants10[2];
        if (isNonZero18(Inventory.contains(array) ? 1 : 0)) {
            return PrepPickHerbsTask.intConstants10[1] != 0;
        }
        final int[] array2 = new int[PrepPickHerbsTask.intConstants10[0]];
        array2[PrepPickHerbsTask.intConstants10[1]] = this.herbPatchId;
        final TileObject herbPatch = TileObjects.getNearest(array2);
        if (isLess(this.countAllItems(), this.getAvailableSlots())) {
            return PrepPickHerbsTask.intConstants10[1] != 0;
        }
        if (isNull21(herbPatch)) {
            return PrepPickHerbsTask.intConstants10[1] != 0;
        }
        if (isZero19(Inventory.isFull() ? 1 : 0) && !isLessOrEqual(this.countTertiaryItems(), this.countTotalPrimary())) {
            if (isNonZero18(this.localPlayer.isAnimating() ? 1 : 0)) {
                System.out.println(PrepPickHerbsTask.stringConstants6[PrepPickHerbsTask.intConstants10[1]]);
                return PrepPickHerbsTask.intConstants10[0] != 0;
            }
            herbPatch.interact(PrepPickHerbsTask.stringConstants6[PrepPickHerbsTask.intConstants10[0]]);
            sleep(PrepPickHerbsTask.intConstants10[3]);
            return PrepPickHerbsTask.intConstants10[0] != 0;
        }
        else {
            return PrepPickHerbsTask.intConstants10[1] != 0;
        }
    }

    @Inject
    protected PrepPickHerbsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = PrepPickHerbsTask.intConstants10[1];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int n = PrepPickHerbsTask.intConstants10[1];
        char c;
        while (isLess(n, length)) {
            c = charArray2[n];
            sb.append((char)(c ^ charArray[i % charArray.length]));
            "".length();
            ++i;
            ++n;
            "".length();
            if ("  ".length() > "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNonZero18(final int n) {
        return n != 0;
    }

    private static void initStringConstants6() {
        (PrepPickHerbsTask.stringConstants6 = new String[PrepPickHerbsTask.intConstants10[3]])[PrepPickHerbsTask.intConstants10[1]] = decryptDes("", "");
        PrepPickHerbsTask.stringConstants6[PrepPickHerbsTask.intConstants10[0]] = decodeXor("", "");
    }

    private static void initIntConstants10() {
        (PrepPickHerbsTask.intConstants10 = new int[4])[0] = " ".length();
        PrepPickHerbsTask.intConstants10[1] = 0;
        PrepPickHerbsTask.intConstants10[2] = 20908;
        PrepPickHerbsTask.intConstants10[3] = "  ".length();
    }

    private static boolean isNull21(final Object o) {
        return o == null;
    }

    // Decrypts a Base64 string with a key derived from a digest of the password
    private static String decryptDes(String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PrepPickHerbsTask.intConstants10[3], key);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }
}
