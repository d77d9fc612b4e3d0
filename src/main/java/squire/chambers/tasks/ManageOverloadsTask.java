package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Manage Overloads",
        priority = 30000,
        blocking = true
)
public class ManageOverloadsTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    // Number and string tables filled by the static initializer
    private static int[] numbers;
    private static String[] strings;
    private static void initNumbers() {
        numbers = new int[7];
        numbers[0] = 0x5c ^ 0x58;
        numbers[1] = (0x15 ^ 0x75) & ~(0x31 ^ 0x51);
        numbers[2] = " ".length();
        numbers[3] = ~0xf3 & 0x52f7;
        numbers[4] = "  ".length();
        numbers[5] = "   ".length();
        numbers[6] = 0x97 ^ 0xa3 ^ (0x17 ^ 0x2b);
    }

    private static boolean isNotNull(Object x) { return x != null;
    }

    private static boolean isNull(Object x) { return x == null;
    }

    private static boolean isAtMost(int a, int b) { return a <= b;
    }

    private static boolean isNonZero(int a) { return a != 0;
    }

    private static boolean isZero(int a) { return a == 0;
    }

    private static boolean isEqual(int v, int arg) {
        return v == arg;
    }

    private static String DigestDecrypt(String encryptedString, String secret) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secKey = new SecretKeySpec(digest.digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[4], secKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private static String DESDecrypt(String encryptedString, String secret) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secKey = new SecretKeySpec(Arrays.copyOf(digest.digest(secret.getBytes(StandardCharsets.UTF_8)), numbers[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[4], secKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private static void initStrings() {
        strings = new String[numbers[0]];
        strings[numbers[1]] = DESDecrypt("", "");
        strings[numbers[2]] = DESDecrypt("", "");
        strings[numbers[4]] = DESDecrypt("", "");
        strings[numbers[5]] = DigestDecrypt("", "");
    }

    static {
        initNumbers();
        initStrings();
    }

    @Inject
    public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!isAtMost(LevelStateHelper.getLevelIndex(), numbers[0]) || isZero(Players.getLocal().getPlane())) {
            return numbers[1] != 0;
        }

        if (isNonZero(Inventory.contains(numbers[3]) ? 1 : 0)) {
            return numbers[1] != 0;
        }

        if (isNotNull(NPCs.getNearest(npc -> {
            String action = strings[numbers[5]];
            return isNonZero(npc.hasAction(action) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0) ? numbers[2] != 0 : numbers[1] != 0;
        }))) {
            return numbers[1] != 0;
        }

        TileItem overload = TileItems.getNearest(item -> isEqual(item.getId(), numbers[3]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0) ? numbers[2] != 0 : numbers[1] != 0);
        if (isNull(overload)) {
            return numbers[1] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            return numbers[2] != 0;
        }

        overload.interact(strings[numbers[1]]);
        return numbers[2] != 0;
    }

    protected int countMatchingItems() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[4]]));
    }

    protected int countMatchingItemsAlt() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[2]]));
    }
}
