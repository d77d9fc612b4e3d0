package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class ChamberTask extends Task {
    private static int[] constants;
    protected Random random = new Random();
    protected final SquireChambersConfig config;
    protected final SquireChambersPlugin plugin;
    private static String[] strings;
    protected Player localPlayer;
    protected static RaidLayout raidLayout;
    protected final Client client;

    static {
        initConstants();
        initStrings();
    }

    private void flickPrayers() {
        List prayers = getPrayers();
        if ((!isNotNull(prayers) || !isZero(prayers.isEmpty() ? 1 : 0)) || !isPositive(Prayers.getPoints())) {
            Prayers.disableAll();
        } else {
            if (!same(this.plugin.getCurrentRoom().room, BossType.VESPULA)) {
                Prayers.flick(prayers);
            } else {
                Prayers.flick(prayers, constants[0] != 0);
            }
        }
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean notSame(Object obj, Object obj2) {
        return obj != obj2;
    }

    public abstract EquipmentSetup getEquipmentSetup();

    public abstract boolean canRun();

    private static boolean greaterThan(int i, int i2) {
        return i > i2;
    }

    public boolean run() {
        if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
            return constants[1] != 0;
        }
        if (isNonZero(this.config.pause() ? 1 : 0)) {
            return constants[1] != 0;
        }
        raidLayout = this.plugin.getRaidLayout();
        if (isNull(raidLayout)) {
            return constants[1] != 0;
        }
        this.localPlayer = Players.getLocal();
        if (isNull(this.localPlayer)) {
            return constants[1] != 0;
        }
        if (isZero(canRun() ? 1 : 0)) {
            return constants[1] != 0;
        }
        flickPrayers();
        equipSetup();
        return canContinue();
    }

    // Decodes the string table used for item names, object names and actions.
    private static void initStrings() {
        strings = new String[constants[11]];
        strings[constants[1]] = desDecode("", "");
        strings[constants[0]] = cipherDecode("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[2]] = cipherDecode("", "");
        strings[constants[9]] = xorDecode("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[5]] = cipherDecode("", "");
    }

    public abstract List<Prayer> getPrayers();

    @Inject
    protected ChamberTask(SquireChambersPlugin squireChambersPlugin, SquireChambersConfig squireChambersConfig, Client client) {
        this.plugin = squireChambersPlugin;
        this.config = squireChambersConfig;
        this.client = client;
    }

    private static String xorDecode(String str, String str2) {
        String decrypted = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedMessage = new StringBuilder();
        char[] keyChars = str2.toCharArray();
        int keyIndex = constants[1];
        for (char c : decrypted.toCharArray()) {
            decryptedMessage.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decryptedMessage);
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    protected boolean pickUpItemIfMissing() {
        if (isNonZero(Inventory.contains(tileItem -> tileItem.getName().startsWith(strings[constants[9]])) ? 1 : 0)) {
            return constants[1] != 0;
        }
        TileItem closest = TileItems.getNearest(tileItem2 -> equalInts(tileItem2.getId(), constants[8]) && isNonZero(Reachable.isWalkable(tileItem2.getWorldLocation()) ? 1 : 0));
        if (isNull(closest)) {
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            return constants[0] != 0;
        } else if (isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
            return constants[0] != 0;
        } else {
            closest.interact(strings[constants[6]]);
            return constants[0] != 0;
        }
    }

    private static boolean isNotPositive(int i) {
        return i <= 0;
    }

    private static String cipherDecode(String str, String str2) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean same(Object obj, Object obj2) {
        return obj == obj2;
    }

    // Lookup table of integer constants used throughout this class.
    private static void initConstants() {
        constants = new int[13];
        constants[0] = " ".length();
        constants[1] = (0xfa ^ 0x9a ^ (0x7b ^ 0x11)) & (0x54 ^ 0x64 ^ (7 ^ 0x3d) ^ -" ".length());
        constants[2] = "   ".length();
        constants[3] = 0x6f ^ 0x53;
        constants[4] = 0xff ^ 0x99 ^ (0x92 ^ 0xae);
        constants[5] = 0x45 ^ 0x43;
        constants[6] = "  ".length();
        constants[7] = ~0x6212 & 0x7bbf;
        constants[8] = ~0x84b & 0x5a4f;
        constants[9] = 0x5d ^ 0x59;
        constants[10] = 0x5e ^ 0x5b;
        constants[11] = 0x9c ^ 0xc6 ^ (0xd ^ 0x50);
        constants[12] = 64 + 78 - 52 + 95 ^ 160 + 158 - 279 + 138;
    }

    private static boolean equalInts(int i, int i2) {
        return i == i2;
    }

    private void equipSetup() {
        EquipmentSetup equipmentSetup = getEquipmentSetup();
        if (isNull(equipmentSetup)) {
            return;
        }
        if (!isNonZero(equipmentSetup.isEquipped() ? 1 : 0)) {
            if (isNonZero(Inventory.isFull() ? 1 : 0) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(equipmentSetup.get(EquipmentInventorySlot.SHIELD))) {
                this.plugin.makeInventorySpace();
            }
            Gear.swapTo(equipmentSetup);
        }
    }

    private static boolean lessThan(int i, int i2) {
        return i < i2;
    }

    protected boolean interactWithObject(RoomTile room) {
        TileObject nearest = TileObjects.getNearest(tileObject -> {
            return isNonZero(tileObject.getName().equals(strings[constants[10]]) ? 1 : 0)
                    && isNonZero(tileObject.hasAction(new String[]{strings[constants[5]]}) ? 1 : 0)
                    && isNonZero(room.containsLocatable(tileObject) ? 1 : 0);
        });
        if (isNull(nearest)) {
            return constants[1] != 0;
        }
        if (greaterThan(Movement.getRunEnergy(), constants[3])) {
            if (!lessThan(Movement.getRunEnergy(), constants[4]) || !lessThan(nearest.distanceTo(this.localPlayer), constants[5])) {
                return constants[1] != 0;
            }
            nearest.interact(strings[constants[1]]);
            return constants[0] != 0;
        }
        nearest.interact(strings[constants[0]]);
        return constants[0] != 0;
    }

    // Decides whether the scouted layout is acceptable for the enabled rooms.
    protected boolean selectRooms() {
        boolean allRoomsKnown = isZero(raidLayout.getRoomList().contains(BossType.UNKNOWN_COMBAT) ? 1 : 0) && isZero(raidLayout.getRoomList().contains(BossType.UNKNOWN_PUZZLE) ? 1 : 0);
        if (!allRoomsKnown) {
            return constants[1] != 0;
        }
        List<BossType> layout = raidLayout.getRoomList();
        List combatRooms = new ArrayList();
        List puzzleRooms = new ArrayList();
        for (BossType boss : layout) {
            if (notSame(boss, BossType.START) && notSame(boss, BossType.SCAVENGERS) && notSame(boss, BossType.FARMING)) {
                if (same(boss, BossType.END)) {
                    continue;
                }
                if (same(boss.getType(), RoomType.COMBAT)) {
                    combatRooms.add(boss);
                }
                if (same(boss.getType(), RoomType.PUZZLE)) {
                    puzzleRooms.add(boss);
                }
            }
        }
        if (isZero(this.config.enableCrabs() ? 1 : 0) && isNonZero(raidLayout.getRoomList().contains(BossType.CRABS) ? 1 : 0)) {
            return constants[1] != 0;
        } else if (isZero(this.config.enableIceDemon() ? 1 : 0) && isNonZero(raidLayout.getRoomList().contains(BossType.ICE_DEMON) ? 1 : 0)) {
            return constants[1] != 0;
        } else if (isZero(this.config.enableThieving() ? 1 : 0) && isNonZero(raidLayout.getRoomList().contains(BossType.THIEVING) ? 1 : 0)) {
            return constants[1] != 0;
        } else if (isZero(this.config.enableTightrope() ? 1 : 0) && isNonZero(raidLayout.getRoomList().contains(BossType.TIGHTROPE) ? 1 : 0)) {
            return constants[1] != 0;
        } else {
            List<BossType> enabledRooms = new ArrayList();
            if (isNonZero(this.config.enableVespula() ? 1 : 0) && isNonZero(raidLayout.isPathValid() ? 1 : 0)) {
                enabledRooms.add(BossType.VESPULA);
            }
            if (isNonZero(this.config.enableVasa() ? 1 : 0)) {
                enabledRooms.add(BossType.VASA);
            }
            if (isNonZero(this.config.enableTekton() ? 1 : 0)) {
                enabledRooms.add(BossType.TEKTON);
            }
            if (isNonZero(this.config.enableMuttadiles() ? 1 : 0)) {
                enabledRooms.add(BossType.MUTTADILES);
            }
            if (isNonZero(this.config.enableGuardians() ? 1 : 0)) {
                enabledRooms.add(BossType.GUARDIANS);
            }
            return (isNonZero(enabledRooms.containsAll(combatRooms) ? 1 : 0) && equalInts(combatRooms.size(), constants[2])) ? constants[0] != 0 : constants[1] != 0;
        }
    }

    private static String desDecode(String str, String str2) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(str2.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public abstract boolean canContinue();

    protected boolean pickUpItem() {
        TileItem closest = TileItems.getNearest(tileItem -> equalInts(tileItem.getId(), constants[7]) && isNonZero(Reachable.isWalkable(tileItem.getWorldLocation()) ? 1 : 0));
        if (isNull(closest)) {
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            this.plugin.makeInventorySpace();
            return constants[0] != 0;
        } else if (isNonZero(this.localPlayer.isMoving() ? 1 : 0)) {
            return constants[0] != 0;
        } else {
            closest.interact(strings[constants[2]]);
            return constants[0] != 0;
        }
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }
}
