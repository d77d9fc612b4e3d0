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
        name = "Pick Seeds",
        priority = 30000,
        blocking = true
)
public class PickSeedsTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    // Number and string tables filled by the static initializer
    private static int[] numbers;
    private static String[] strings;
    private static void initNumbers() {
        numbers = new int[8];
        numbers[0] = " ".length();
        numbers[1] = (0x4e ^ 0x46 ^ (0x76 ^ 0x5f)) & (0x6f ^ 0x25 ^ (0xe ^ 0x65) ^ -" ".length());
        numbers[2] = ~0xe50 & 0x5ffd;
        numbers[3] = 0x1f ^ 0x1a;
        numbers[4] = "   ".length();
        numbers[5] = "  ".length();
        numbers[6] = 0x63 ^ 0 ^ (0xca ^ 0xad);
        numbers[7] = 0x5f ^ 0x57;
    }

    private static boolean isSame(Object a, Object b) { return a == b;
    }

    private static boolean isEqual(int v, int arg) {
        return v == arg;
    }

    private static boolean isZero(int a) { return a == 0;
    }

    private static boolean isNonZero(int a) { return a != 0;
    }

    private static boolean isGreater(int a, int b) { return a > b;
    }

    private static boolean isAtLeast(int a, int b) { return a >= b;
    }

    private static boolean isNotNull(Object x) { return x != null;
    }

    private static boolean isNull(Object x) { return x == null;
    }

    private static String XORDecode(String encodedStr, String key) {
        encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder keyBuilder = new StringBuilder();
        char[] chars = key.toCharArray();

        int isv = 0;
        for(char c : encodedStr.toCharArray()) {
            keyBuilder.append((char) (c ^ chars[isv % chars.length]));
            isv++;
        }

        return String.valueOf(keyBuilder);
    }

    private static String DESDecrypt(String encryptedString, String secret) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secKey = new SecretKeySpec(Arrays.copyOf(digest.digest(secret.getBytes(StandardCharsets.UTF_8)), numbers[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[5], secKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    private static void initStrings() {
        strings = new String[numbers[6]];
        strings[numbers[1]] = DESDecrypt("", "");
        strings[numbers[0]] = XORDecode("", "");
        strings[numbers[5]] = XORDecode("", "");
        strings[numbers[4]] = XORDecode("", "");
    }

    static {
        initNumbers();
        initStrings();
    }

    @Inject
    public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (isGreater(Inventory.getCount(numbers[0] != 0, numbers[2]), numbers[3])) {
            return numbers[1] != 0;
        }
        if (isSame(LevelStateHelper.getLevelState(), ChambersStage.REACHED_BOTTOM)) {
            return numbers[1] != 0;
        }

        if (isAtLeast(countMatchingSeedsAlt(), numbers[4])) {
            return numbers[1] != 0;
        }

        if (isNull(this.plugin.getCurrentRoom()) || isZero(this.plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? 1 : 0)) {
            return numbers[1] != 0;
        }

        if (isNotNull(NPCs.getNearest(npc -> {
            String action = strings[numbers[4]];
            return isNonZero(npc.hasAction(action) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0) ? numbers[0] != 0 : numbers[1] != 0;
        }))) {
            return numbers[1] != 0;
        }

        TileItem seed = TileItems.getNearest(item -> isEqual(item.getId(), numbers[2]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0) ? numbers[0] != 0 : numbers[1] != 0);
        if (isNull(seed)) {
            return numbers[1] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            if (isZero(Inventory.contains(numbers[2]) ? 1 : 0)) {
                this.plugin.makeInventorySpace();
                return numbers[0] != 0;
            }
        }

        seed.interact(strings[numbers[1]]);
        return numbers[0] != 0;
    }

    protected int countMatchingSeeds() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[5]]));
    }

    protected int countMatchingSeedsAlt() {
        return Inventory.getCount(item -> item.getName().startsWith(strings[numbers[0]]));
    }
}
