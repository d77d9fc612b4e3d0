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

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc( name = "Pickup Dropped Brew", priority = 30000, blocking = true )
public class PickupDroppedBrewTask extends Task
{
    private static String[] strings;
    private static int[] constants;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    
    @Inject
    public PickupDroppedBrewTask( final SquireChambersPlugin plugin, final SquireChambersConfig config ) {
        this.plugin = plugin;
        this.config = config;
    }
    
    protected int countPrefixedItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[7]]));
    }
    
    protected int countDroppedBrews() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[8]]));
    }
    
    public boolean run() {
        if (isZero(this.config.pickupBrews() ? 1 : 0)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isZero(LevelStateHelper.isFirstRoomOpen() ? 1 : 0)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isNull(this.plugin.getCurrentRoom()) || isSame(this.plugin.getCurrentRoom().getRoom(), BossType.SCAVENGERS)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isSame(this.plugin.getCurrentRoom().getRoom(), BossType.TIGHTROPE) && isZero(Inventory.contains(new String[] { PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[0]] }) ? 1 : 0)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isNotNull(NPCs.getNearest(npc -> isNonZero(npc.hasAction(new String[] { PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[4]] }) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0)))) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        // Skip while the room's progress is still short of the amount needed for the current skill level
        if (isSame(this.plugin.getCurrentRoom().getRoom(), BossType.ICE_DEMON) && isPositive(PickupDroppedBrewTask.constants[2] - this.plugin.getWoodcuttingCount() + (PickupDroppedBrewTask.constants[3] - Skills.getLevel(Skill.WOODCUTTING)) / PickupDroppedBrewTask.constants[4])) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isSame(this.plugin.getCurrentRoom().getRoom(), BossType.THIEVING) && isPositive(PickupDroppedBrewTask.constants[5] - this.plugin.getCollectedCount() + (PickupDroppedBrewTask.constants[3] - Skills.getLevel(Skill.THIEVING)) / PickupDroppedBrewTask.constants[6])) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        if (isNotNull(TileItems.getNearest(item -> isEqual(item.getId(), PickupDroppedBrewTask.constants[10]) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)))) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        final TileItem nearest = TileItems.getNearest(item -> isNonZero(item.getName().toLowerCase().contains(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[9]]) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0));
        if (isNull(nearest)) {
            return PickupDroppedBrewTask.constants[0] != 0;
        }
        nearest.interact(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[1]]);
        return PickupDroppedBrewTask.constants[1] != 0;
    }
    
    private static void initConstants() {
        (constants = new int[13])[0] = (0x34 ^ 0x67) & ~(0x93 ^ 0xC0);
        PickupDroppedBrewTask.constants[1] = " ".length();
        PickupDroppedBrewTask.constants[2] = 0x3D ^ 0xB;
        PickupDroppedBrewTask.constants[3] = 2 ^ 0x66;
        PickupDroppedBrewTask.constants[4] = 0xAC ^ 0xA9;
        PickupDroppedBrewTask.constants[5] = 0x60 ^ 0x7E;
        PickupDroppedBrewTask.constants[6] = 66 + 162 - 139 + 78 ^ 138 + 36 - 5 + 4;
        PickupDroppedBrewTask.constants[7] = "  ".length();
        PickupDroppedBrewTask.constants[8] = "   ".length();
        PickupDroppedBrewTask.constants[9] = 55 + 100 - 102 + 88 ^ 41 + 125 - 86 + 57;
        PickupDroppedBrewTask.constants[10] = ~0x6202 & 0x7BAF;
        PickupDroppedBrewTask.constants[11] = 0xFF ^ 0x8B ^ (0xE ^ 0x7C);
        PickupDroppedBrewTask.constants[12] = 0x27 ^ 3 ^ (6 ^ 0x2A);
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    private static void initStrings() {
        (strings = new String[PickupDroppedBrewTask.constants[11]])[PickupDroppedBrewTask.constants[0]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[1]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[7]] = decryptWithHashKey("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[8]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[9]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.constants[4]] = decryptDes("", "");
    }
    
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PickupDroppedBrewTask.constants[12]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PickupDroppedBrewTask.constants[7], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isSame(final Object first, final Object second) {
        return first == second;
    }
    
    private static String decryptWithHashKey(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PickupDroppedBrewTask.constants[7], secretKeySpec);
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
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
    static {
        initConstants();
        initStrings();
    }
    
    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
}
