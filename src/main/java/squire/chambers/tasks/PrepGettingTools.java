package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Prep Getting Tools", priority = 21003, blocking = true)
public class PrepGettingTools extends SquireFarmingTask {
    private final int primaryId = PrepGettingTools.constants[0];
    private final int secondaryId = PrepGettingTools.constants[1];

    private static String[] messages;
    private static int[] constants;

    static {
        PrepGettingTools.initConstants();
        PrepGettingTools.initMessages();
    }

    private static void initConstants() {
        constants = new int[16];
        PrepGettingTools.constants[0] = ~0x901 & 0x7d2f;
        PrepGettingTools.constants[1] = ~0x6240 & 0x7ff3;
        PrepGettingTools.constants[2] = (1 ^ 0x49 ^ (0xd1 ^ 0xbd)) & (0x15 ^ 0x31 ^ (0x5d ^ 8) & ~(0xe1 ^ 0xb4) ^ -" ".length());
        PrepGettingTools.constants[3] = " ".length();
        PrepGettingTools.constants[4] = ~0x20 & 0x14ff;
        PrepGettingTools.constants[5] = -(~0x5c0 & 0x4dc7) & (~0 & 0x4bbe);
        PrepGettingTools.constants[6] = ~0x890 & 0x7cdb;
        PrepGettingTools.constants[7] = 103 + 151 - 103 + 3 ^ 111 + 47 - 119 + 110;
        PrepGettingTools.constants[8] = "  ".length();
        PrepGettingTools.constants[9] = ~0x602 & 0x57af;
        PrepGettingTools.constants[10] = "   ".length();
        PrepGettingTools.constants[11] = 0xab ^ 0xaf;
        PrepGettingTools.constants[12] = 0x28 ^ 0x2d;
        PrepGettingTools.constants[13] = 7 ^ 1;
        PrepGettingTools.constants[14] = 0x97 ^ 0x90;
        PrepGettingTools.constants[15] = 0x70 ^ 0x78;
    }

    private static void initMessages() {
        messages = new String[PrepGettingTools.constants[14]];
        PrepGettingTools.messages[PrepGettingTools.constants[2]] = decryptAes("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[3]] = xorDecode("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[8]] = decryptDes("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[10]] = decryptDes("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[11]] = xorDecode("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[12]] = decryptDes("", "");
        PrepGettingTools.messages[PrepGettingTools.constants[13]] = decryptDes("", "");
    }

    private static boolean isAtLeast(final int n, final int limit) {
        return n >= limit;
    }

    @Override
    public boolean isDone() {
        if (PrepGettingTools.isAtLeast(countPrefixItemsA(), reservedSlots)) {
            return PrepGettingTools.constants[2] != 0;
        }
        if (PrepGettingTools.isNonZero(Inventory.contains(PrepGettingTools.constants[4]) ? 1 : 0) && PrepGettingTools.isNonZero(Inventory.contains(PrepGettingTools.constants[5]) ? 1 : 0)) {
            return PrepGettingTools.constants[2] != 0;
        }
        TileObject toolStore = TileObjects.getNearest(PrepGettingTools.constants[6]);
        if (PrepGettingTools.isNull(toolStore)) {
            System.out.println(PrepGettingTools.messages[PrepGettingTools.constants[2]]);
            Movement.setDestination(Locations.prepStart.dx(PrepGettingTools.constants[7]).dy(PrepGettingTools.constants[7]));
            return PrepGettingTools.constants[3] != 0;
        }
        if (PrepGettingTools.isZero(Inventory.contains(PrepGettingTools.constants[4]) ? 1 : 0)) {
            System.out.println(PrepGettingTools.messages[PrepGettingTools.constants[3]]);
            toolStore.interact(PrepGettingTools.messages[PrepGettingTools.constants[8]]);
            return PrepGettingTools.constants[3] != 0;
        }
        if (PrepGettingTools.isZero(Inventory.contains(PrepGettingTools.constants[9]) ? 1 : 0)) {
            System.out.println(PrepGettingTools.messages[PrepGettingTools.constants[10]]);
            toolStore.interact(PrepGettingTools.messages[PrepGettingTools.constants[11]]);
            return PrepGettingTools.constants[3] != 0;
        }
        System.out.println(PrepGettingTools.messages[PrepGettingTools.constants[12]]);
        toolStore.interact(PrepGettingTools.messages[PrepGettingTools.constants[13]]);
        return PrepGettingTools.constants[3] != 0;
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    @Inject
    protected PrepGettingTools(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    private static String decryptAes(final String message, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PrepGettingTools.constants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static String decryptDes(final String message, final String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), PrepGettingTools.constants[15]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepGettingTools.constants[8], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int i, final int length) {
        return i < length;
    }

    // Base64-decodes s, then XORs each char with the repeating key s2
    private static String xorDecode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = PrepGettingTools.constants[2];
        final char[] chars = s.toCharArray();
        final int length = chars.length;
        for (int i = PrepGettingTools.constants[2]; isLessThan(i, length); ++i) {
            final char c = chars[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if ((0x37 ^ 0x3c) == 0x0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
