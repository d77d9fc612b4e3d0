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

@TaskDesc( name = "Pickup enhance", priority = 30000, blocking = true )
public class PickupEnhanceTask extends Task
{
    private static String[] strings;
    private static int[] constants;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    
    @Inject
    public PickupEnhanceTask( final SquireChambersPlugin plugin, final SquireChambersConfig config ) {
        this.plugin = plugin;
        this.config = config;
    }
    
    protected int countEnhanceItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupEnhanceTask.strings[PickupEnhanceTask.constants[3]]));
    }
    
    protected int countEnhanceBase() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupEnhanceTask.strings[PickupEnhanceTask.constants[2]]));
    }
    
    private static void initStrings() {
        (strings = new String[PickupEnhanceTask.constants[6]])[PickupEnhanceTask.constants[0]] = decryptWithHashKey("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.constants[2]] = decryptXor("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.constants[3]] = decryptDes("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.constants[5]] = decryptDes("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.constants[1]] = decryptXor("", "");
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = PickupEnhanceTask.constants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = PickupEnhanceTask.constants[0];
        while (isLess(i, length)) {
            final int ch = chars[i];
            sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }
    
    private static String decryptWithHashKey(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PickupEnhanceTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PickupEnhanceTask.constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PickupEnhanceTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    public boolean run() {
        // Only runs when the raid layout includes Vespula
        if (!isNotNull(this.plugin.getRaidLayout()) || isZero(this.plugin.getRaidLayout().getRoomList().contains(BossType.VESPULA) ? 1 : 0)) {
            return PickupEnhanceTask.constants[0] != 0;
        }
        if (!isAtMost(LevelStateHelper.getLevelIndex(), PickupEnhanceTask.constants[1]) || isZero(Players.getLocal().getPlane())) {
            return PickupEnhanceTask.constants[0] != 0;
        }
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(PickupEnhanceTask.strings[PickupEnhanceTask.constants[1]])) ? 1 : 0)) {
            return PickupEnhanceTask.constants[0] != 0;
        }
        if (isNotNull(NPCs.getNearest(npc -> isNonZero(npc.hasAction(new String[] { PickupEnhanceTask.strings[PickupEnhanceTask.constants[5]] }) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0)))) {
            return PickupEnhanceTask.constants[0] != 0;
        }
        final TileItem nearest = TileItems.getNearest(item -> isEqual(item.getId(), PickupEnhanceTask.constants[4]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0));
        if (isNull(nearest)) {
            return PickupEnhanceTask.constants[0] != 0;
        }
        // Free a slot first when the inventory is full
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            return PickupEnhanceTask.constants[2] != 0;
        }
        nearest.interact(PickupEnhanceTask.strings[PickupEnhanceTask.constants[0]]);
        return PickupEnhanceTask.constants[2] != 0;
    }
    
    private static void initConstants() {
        (constants = new int[8])[0] = (0xBC ^ 0x8D) & ~(0x40 ^ 0x71);
        PickupEnhanceTask.constants[1] = 0x13 ^ 0x1D ^ (0x66 ^ 0x6C);
        PickupEnhanceTask.constants[2] = " ".length();
        PickupEnhanceTask.constants[3] = "  ".length();
        PickupEnhanceTask.constants[4] = -(~0x21CD & 0x25DF) & (~2 & 0x55FF);
        PickupEnhanceTask.constants[5] = "   ".length();
        PickupEnhanceTask.constants[6] = 5 + 139 - 18 + 72 ^ 131 + 99 - 211 + 176;
        PickupEnhanceTask.constants[7] = 0x31 ^ 0x48 ^ (0x25 ^ 0x54);
    }
    
    static {
        initConstants();
        initStrings();
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isLess(final int left, final int right) {
        return left < right;
    }
    
    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }
    
    private static boolean isAtMost(final int left, final int right) {
        return left <= right;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
}
