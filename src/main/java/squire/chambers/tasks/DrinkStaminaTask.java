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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drink Stamina", priority = 30000)
public class DrinkStaminaTask extends Task {
    private final SquireChambersPlugin plugin;
    boolean active = toBool(0);
    int counter = intConstants[0];

    @Inject
    public DrinkStaminaTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        if (toBool(isStaminaTargetNearby() ? 1 : 0)) return toBool(0);

        if ((isLessThan(Movement.getRunEnergy(), intConstants[1]) && !toBool(Movement.isStaminaBoosted() ? 1 : 0)) || isLessThan(Movement.getRunEnergy(), intConstants[2])) {
            return drinkStaminaPotion();
        }
        return toBool(0);
    }

    protected boolean drinkStaminaPotion() {
        Item staminaPotion = Inventory.getFirst(i -> i.getName().startsWith(stringTable[intConstants[5]]) && i.hasAction(stringTable[intConstants[6]]));
        if (isNull(staminaPotion)) {
            return toBool(0);
        }
        staminaPotion.interact(stringTable[intConstants[0]]);
        sleep(intConstants[4]);
        return toBool(1);
    }

    private boolean isStaminaTargetNearby() {
        var currentRoom = plugin.getCurrentRoom();
        if (isNotNull(currentRoom) && !isZero(currentRoom.containsLocatable(Players.getLocal()) ? 1 : 0)) {
            var object = TileObjects.getNearest(i -> i.getName().equals(stringTable[intConstants[3]])
                    && i.hasAction(stringTable[intConstants[4]]) && currentRoom.containsLocatable(i));
            return isNotNull(object);
        }
        return toBool(0);
    }

    // string and constant tables

    private static String[] stringTable;
    private static int[] intConstants;

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        stringTable = new String[intConstants[7]];

        stringTable[intConstants[0]] = decryptDefault("", "");
        stringTable[intConstants[3]] = decryptDefault("", "");
        stringTable[intConstants[4]] = decryptDefault("", "");
        stringTable[intConstants[5]] = decryptDes("", "");
        stringTable[intConstants[6]] = decryptDefault("", "");
    }

    private static void initConstants() {
        intConstants = new int[9];
        intConstants[0] = 0;
        intConstants[1] = 30;
        intConstants[2] = 10;
        intConstants[3] = 1;
        intConstants[4] = 2;
        intConstants[5] = 3;
        intConstants[6] = 4;
        intConstants[7] = 5;
        intConstants[8] = 8;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean toBool(int v) {
        return 0 != v;
    }

    // key is a digest of the passphrase; returns null when decryption fails
    private static String decryptDefault(String base64, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // DES key taken from the first 8 bytes of the passphrase digest
    private static String decryptDes(String base64, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
