/*
 * Drops spare items from the inventory during a raid once the first room is open, the leader has
 * started and the local player stands inside the plugin's current room. Each run checks item
 * groups in a fixed order, drops the first group found and returns true, or returns false when
 * nothing matched. Some groups are kept only in particular rooms, and two are kept in the
 * ice-demon room until the woodcutting count and level leave nothing more to gather. At class load
 * the int table is filled before the string table, because the string array's size comes from the
 * int table.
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
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Dropping spare items",
        priority = 30000
)
public class DropSpareItemsTask extends Task {
    /**
     * Source of the current room and the woodcutting count that the drop rules read.
     */
    private final SquireChambersPlugin plugin;

    boolean active = false;
    int cooldown = 0;

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Finds the first inventory item whose name starts with _s[1] and that offers action _s[2],
     * performs action _s[0] on it and sleeps _i[13] (2); returns false when no item matches.
     */
    protected boolean interactFirstMatch() {
        Item first = Inventory.getFirst(
                (i) -> i.getName().startsWith(_s[1]) && i.hasAction(
                        _s[2]));
        if (first != null) {
            first.interact(_s[0]);
            sleep(_i[13]);
            return true;
        }
        return false;
    }

    @Override
    public boolean run() {
        // Returns false before the first room opens or before the leader starts, so nothing is
        // dropped early.
        if (!LevelStateHelper.isFirstRoomOpen() || !LevelStateHelper.hasLeaderStarted())
            return false;
        Player me = Players.getLocal();
        // With no local player, returns false because _i[0] is 0.
        if (me == null)
            return _i[0] != 0;

        // The room is read once here, and the later room.getRoom() checks use that value.
        RoomTile room = plugin.getCurrentRoom();
        if (plugin.getCurrentRoom() == null || !plugin.getCurrentRoom().containsLocatable(me))
            return _i[0] != 0;

        // Every branch that drops returns true because _i[1] is 1, so at most one group is dropped
        // per call.
        if (Inventory.contains(_i[2])) {
            Inventory.dropAll(_i[2]);
            return _i[1] != 0;
        }
        if (Inventory.contains(_i[3])) {
            if (room.getRoom() != BossType.ICE_DEMON) {
                Inventory.dropAll(_i[3]);
                return _i[1] != 0;
            } else {
                // Non-positive once the plugin's count and woodcutting level leave nothing more to gather
                int woodcuttingFullness = (_i[4] - plugin.getWoodcuttingCount()) + ((_i[5] - Skills.getLevel(Skill.WOODCUTTING)) / _i[6]);
                // Example: a count of 50 at level 80 gives (54-50)+(20/5)=8, so the items are
                // kept; a count of 60 at level 100 gives -6+0=-6, so they are dropped. Integer
                // division makes level 97 add 0.
                if (woodcuttingFullness <= 0) {
                    Inventory.dropAll(_i[3]);
                    return _i[1] != 0;
                }
            }
        }
        if (Inventory.contains(_i[7]) && room.getRoom() != BossType.ICE_DEMON) {
            Inventory.dropAll(_i[7]);
            return _i[1] != 0;
        }
        if (Inventory.contains(_i[8])) {
            // In the muttadiles room this group is always kept, and in the ice-demon room it is
            // dropped only when the same fullness rule reaches zero or below.
            if (room.getRoom() != BossType.ICE_DEMON && room.getRoom() != BossType.MUTTADILES) {
                Inventory.dropAll(_i[8]);
                return _i[1] != 0;
            }
            if (room.getRoom() == BossType.ICE_DEMON) {
                int woodcuttingFullness = (_i[4] - plugin.getWoodcuttingCount()) + ((_i[5] - Skills.getLevel(Skill.WOODCUTTING)) / _i[6]);
                if (woodcuttingFullness <= 0) {
                    Inventory.dropAll(_i[8]);
                    return _i[1] != 0;
                }
            }
        }
        if (Inventory.contains(_i[9]) && room.getRoom() != BossType.THIEVING) {
            Inventory.dropAll(_i[9]);
            return _i[1] != 0;
        }
        if (Inventory.contains(_i[11], _i[12], _i[14])) {
            Inventory.dropAll(_i[11], _i[12], _i[14]);
            return _i[1] != 0;
        }
        if (Inventory.contains(_i[15], _i[16]) && room.getRoom() != BossType.END) {
            Inventory.dropAll(_i[15], _i[16]);
            return _i[1] != 0;
        }
        if (Inventory.contains(_i[17]) && room.getRoom() != BossType.CRABS) {
            Inventory.dropAll(_i[17]);
            return _i[1] != 0;
        }

        // Returns false when no group matched.
        return _i[0] != 0;
    }

    // Constant tables filled in the static initializer
    private static int[] _i;

    private static String[] _s;

    private static void initStringConstants() {
        // The array length comes from _i[10] (3), so initIntConstants must run first.
        _s = new String[_i[10]];
        _s[0] = decryptWithKeyHash("", "");
        _s[1] = decryptDes("", "");
        _s[2] = decodeBase64Xor("", "");
    }

    private static void initIntConstants() {
        _i = new int[19];
        _i[0] = 0;
        _i[1] = 1;
        _i[2] = 229;
        _i[3] = 590;
        _i[4] = 54;
        _i[5] = 100;
        _i[6] = 5;
        _i[7] = 20799;
        _i[8] = 1351;
        _i[9] = 20885;
        _i[10] = 3;
        _i[11] = 20995;
        _i[12] = 20994;
        _i[13] = 2;
        _i[14] = 20993;
        _i[15] = 20906;
        _i[16] = 20903;
        _i[17] = 2347;
        _i[18] = 8;
    }

    static {
        // Order matters: initStringConstants and the decoders read _i.
        initIntConstants();
        initStringConstants();
    }

/**
 * Base64-decodes stringA to UTF-8 text, then XORs each character with the key character at the
 * same index modulo the key length, so the key repeats over longer input.
 */
private static String decodeBase64Xor(String stringA, String stringB) {
    char[] decryptedKeyA;
    byte[] decodedX = Base64.getDecoder().decode(stringA.getBytes(StandardCharsets.UTF_8));
    stringA = new String(decodedX, StandardCharsets.UTF_8);
    StringBuilder builder = new StringBuilder();
    char[] keyA = stringB.toCharArray();
    char[] keyB = stringB.toCharArray();
    int n = keyA.length;
    int n2 = 0;
    int n3 = 0;
    while (n3 < (decryptedKeyA = stringA.toCharArray()).length) {
        char decryptedKeyB = decryptedKeyA[n3];
        builder.append((char)(decryptedKeyB ^ keyB[n2 % n]));
        ++n2;
        ++n3;
    }
    return String.valueOf(builder);
}

/**
 * Hashes the key, uses the digest as the secret key, Base64-decodes the input and decrypts it;
 * mode 2 is Cipher.DECRYPT_MODE. Any exception prints its stack trace and returns null.
 */
private static String decryptWithKeyHash(String toDecrypt, String key) {
    try {
        MessageDigest sha = MessageDigest.getInstance("");
        byte[] keyB = key.getBytes(StandardCharsets.UTF_8);
        keyB = sha.digest(keyB);
        SecretKeySpec secretKey = new SecretKeySpec(keyB, "");
        Cipher cipher = Cipher.getInstance("");
        cipher.init(2, secretKey);
        byte[] dataToDecrypt = Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8));
        byte[] decryptedData = cipher.doFinal(dataToDecrypt);
        return new String(decryptedData, StandardCharsets.UTF_8);
    }
    catch (Exception e) {
        e.printStackTrace();
        return null;
    }
}

private static String decryptDes(String d, String k) {
    try {
        MessageDigest mda = MessageDigest.getInstance("");
        byte[] digesta = mda.digest(k.getBytes(StandardCharsets.UTF_8));
        // The digest is cut to _i[18] (8) bytes, the key length that DES takes.
        digesta = Arrays.copyOf(digesta, _i[18]);
        SecretKeySpec desKey = new SecretKeySpec(digesta, "DES");
        byte[] dec = Base64.getDecoder().decode(d.getBytes(StandardCharsets.UTF_8));
        Cipher desCipher = Cipher.getInstance("DES");
        desCipher.init(Cipher.DECRYPT_MODE, desKey);
        return new String(desCipher.doFinal(dec), StandardCharsets.UTF_8);
    }
    catch (Exception e) {
        // On any failure, prints the stack trace and returns null instead of throwing.
        e.printStackTrace();
        return null;
    }
}


}
