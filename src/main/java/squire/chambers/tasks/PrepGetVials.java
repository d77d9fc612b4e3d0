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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepGetVials extends SquireFarmingTask {
    private static String[] messages;
    private static int[] constants;

    static {
        PrepGetVials.initConstants();
        PrepGetVials.initMessages();
    }

    private static void initConstants() {
        constants = new int[11];
        PrepGetVials.constants[0] = 0x73 ^ 0x76;
        PrepGetVials.constants[1] = " ".length();
        PrepGetVials.constants[2] = (3 ^ 0x10) & ~(0x27 ^ 0x34);
        PrepGetVials.constants[3] = ~0xa8d & 0x5bcd;
        PrepGetVials.constants[4] = "  ".length();
        PrepGetVials.constants[5] = "   ".length();
        PrepGetVials.constants[6] = 0x1c ^ 0x18;
        PrepGetVials.constants[7] = 0x5a ^ 0x5c;
        PrepGetVials.constants[8] = 0xed ^ 0xc2 ^ (0xa7 ^ 0x8f);
        PrepGetVials.constants[9] = 0x5b ^ 0x53;
        PrepGetVials.constants[10] = 0x7b ^ 0x72;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    @Override
    public boolean isDone() {
        if (PrepGetVials.isGreaterThan(countSecondaryItems(), getAvailableSlots())) {
            // drop surplus vials that sit past the available slots
            int itemsToDrop = PrepGetVials.constants[0];
            final List<Item> vials = Inventory.getAll(PrepGetVials.constants[3]);
            for (int j = PrepGetVials.constants[2]; PrepGetVials.isLessThan(j, vials.size()); ++j) {
                if (PrepGetVials.isNotPositive(itemsToDrop)) {
                    if (null != null) {
                        return ((22 + 134 - 128 + 111 ^ 190 + 75 - 226 + 156) & (100 + 171 - 176 + 135 ^ 65 + 20 - 9 + 133 ^ -" ".length())) != 0x0;
                    }
                    break;
                } else {
                    if (PrepGetVials.isAtLeast(j, getAvailableSlots())) {
                        vials.get(j).drop();
                        --itemsToDrop;
                    }
                    "".length();
                }
            }
            return PrepGetVials.constants[1] != 0;
        }
        if (PrepGetVials.isAtLeast(countAllItems(), getAvailableSlots())) {
            return PrepGetVials.constants[2] != 0;
        }
        if (PrepGetVials.isPositive(countSecondaryItems())) {
            final TileObject vialFiller = TileObjects.getNearest(o -> PrepGetVials.isNonZero(o.getName().contains(PrepGetVials.messages[PrepGetVials.constants[8]]) ? 1 : 0) ? (PrepGetVials.isNonZero(o.hasAction(PrepGetVials.messages[PrepGetVials.constants[9]]) ? 1 : 0) ? (PrepGetVials.constants[1] != 0) : (PrepGetVials.constants[2] != 0)) : (PrepGetVials.constants[2] != 0));
            if (PrepGetVials.isNull(vialFiller)) {
                System.out.println(PrepGetVials.messages[PrepGetVials.constants[2]]);
                return PrepGetVials.constants[2] != 0;
            }
            if (PrepGetVials.isZero(localPlayer.isAnimating() ? 1 : 0) && !PrepGetVials.isNonZero(localPlayer.isMoving() ? 1 : 0)) {
                vialFiller.interact(PrepGetVials.messages[PrepGetVials.constants[4]]);
                PrepGetVials.this.sleep(PrepGetVials.constants[4]);
                return PrepGetVials.constants[1] != 0;
            }
            System.out.println(PrepGetVials.messages[PrepGetVials.constants[1]]);
            return PrepGetVials.constants[1] != 0;
        } else {
            final TileObject vialTable = TileObjects.getNearest(o -> PrepGetVials.isNonZero(o.getName().contains(PrepGetVials.messages[PrepGetVials.constants[0]]) ? 1 : 0) ? (PrepGetVials.isNonZero(o.hasAction(PrepGetVials.messages[PrepGetVials.constants[7]]) ? 1 : 0) ? (PrepGetVials.constants[1] != 0) : (PrepGetVials.constants[2] != 0)) : (PrepGetVials.constants[2] != 0));
            if (PrepGetVials.isNull(vialTable)) {
                return PrepGetVials.constants[2] != 0;
            }
            if (PrepGetVials.isZero(localPlayer.isAnimating() ? 1 : 0) && !PrepGetVials.isNonZero(localPlayer.isMoving() ? 1 : 0)) {
                vialTable.interact(PrepGetVials.messages[PrepGetVials.constants[6]]);
                return PrepGetVials.constants[1] != 0;
            }
            System.out.println(PrepGetVials.messages[PrepGetVials.constants[5]]);
            return PrepGetVials.constants[1] != 0;
        }
    }

    private static boolean isAtLeast(final int n, final int availableSlots) {
        return n >= availableSlots;
    }

    private static void initMessages() {
        messages = new String[PrepGetVials.constants[10]];
        PrepGetVials.messages[PrepGetVials.constants[2]] = decryptAes("", "");
        PrepGetVials.messages[PrepGetVials.constants[1]] = xorDecode("", "");
        PrepGetVials.messages[PrepGetVials.constants[4]] = decryptAes("", "");
        PrepGetVials.messages[PrepGetVials.constants[5]] = xorDecode("", "");
        PrepGetVials.messages[PrepGetVials.constants[6]] = decryptDes("", "");
        PrepGetVials.messages[PrepGetVials.constants[0]] = decryptDes("", "");
        PrepGetVials.messages[PrepGetVials.constants[7]] = decryptDes("", "");
        PrepGetVials.messages[PrepGetVials.constants[8]] = decryptDes("", "");
        PrepGetVials.messages[PrepGetVials.constants[9]] = xorDecode("", "");
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isGreaterThan(final int n, final int availableSlots) {
        return n > availableSlots;
    }

    private static String decryptDes(final String message, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), PrepGetVials.constants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepGetVials.constants[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int size) {
        return n < size;
    }

    // Base64-decodes s, then XORs each char with the repeating key s2
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = PrepGetVials.constants[2];
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        for (int i = PrepGetVials.constants[2]; isLessThan(i, length); ++i) {
            final char c = chars[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ((0xc7 ^ 0xc1) <= "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    @Inject
    protected PrepGetVials(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String decryptAes(final String message, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PrepGetVials.constants[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
