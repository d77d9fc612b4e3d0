package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends ChamberTask {
    private RoomTile currentRoom;
    private int roomIndex = -1;
    private RoomTile nextRoom;
    int lastInteractTick = 0;
    int attempts = 0;
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.GUARDIANS));
    }

    @Inject
    protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean canRun() {
        currentRoom = this.plugin.getCurrentRoom();
        roomIndex = this.plugin.getRoomIndex();
        nextRoom = this.plugin.getNextRoom();

        return currentRoom.room == BossType.GUARDIANS;
    }

    @Override
    public boolean canContinue() {
        NPC guardian = NPCs.getNearest(n -> n.getName().contains(stringConstants[intConstants[14]])
                && n.hasAction(stringConstants[intConstants[15]]));
        if (guardian == null) {
            return moveToGuardian();
        } else {
            if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped()) {
                Combat.setAttackStyle(Combat.AttackStyle.THIRD);
                return true;
            }

            int currentTick = this.client.getTickCount();

            WorldPoint targetPoint = findClosestMeleeTile();

            int distanceTo = this.localPlayer.distanceTo(targetPoint);
            // if local player is within 1 tile of movement tile

            if (distanceTo <= 1) {
                ++attempts;
                if (attempts == 2) {
                    List<WorldPoint> localTiles = this.localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList();

                    WorldPoint wp = localTiles.stream()
                            .filter(Reachable::isWalkable)
                            .min(Comparator.comparingDouble((WorldPoint t) -> guardian.getWorldArea().distanceTo(t))
                                    .thenComparingDouble((t) -> t.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation())))
                            .orElse(null);

                    Movement.setDestination(wp);
                } else if (attempts > 2 && currentTick - lastInteractTick > 4) {
                    lastInteractTick = currentTick;
                    guardian.interact(stringConstants[intConstants[1]]);
                }
                return true;
            }

            attempts = 0;
            if (guardian.getWorldArea().isInMeleeDistance(this.localPlayer.getWorldLocation())) {
                Movement.setDestination(targetPoint);
                return true;
            }

            if (this.localPlayer.getWorldLocation().equals(targetPoint)) {
                return true;
            }

            Movement.setDestination(targetPoint);
            return true;
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC guardian = NPCs.getNearest(n -> n.getName().contains(stringConstants[intConstants[8]])
                && n.hasAction(stringConstants[intConstants[7]]));
        if (guardian == null) {
            return null;
        }

        int distance = guardian.getWorldLocation().distanceTo(this.localPlayer);
        if (distance > 5) {
            return null;
        }

        return Prayers.getOffensive();
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(o -> o.getName().equals(stringConstants[intConstants[6]])
                && o.hasAction(stringConstants[intConstants[4]]) && this.currentRoom.containsLocatable(o));
    }

    private WorldArea getGuardianArea() {
        List<NPC> guardians = NPCs.getAll(n -> n.getName().contains(stringConstants[intConstants[12]])
                && n.hasAction(stringConstants[intConstants[13]]));
        if (guardians.size() == 0) {
            return null;
        } else if (guardians.size() == 2) {
            WorldPoint p1 = guardians.get(0).getWorldLocation();
            WorldPoint p2 = guardians.get(1).getWorldLocation();
            System.out.println(stringConstants[intConstants[2]]);

            if (p1.getWorldX() >= p2.getWorldX() && p1.getWorldY() >= p2.getWorldY()) {
                return new WorldArea(p2.dx(-2).dy(-2), p1.dx(3).dy(3));
            }

            return new WorldArea(p1.dx(-2).dy(-2), p2.dx(3).dy(3));
        } else {
            return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
        }
    }

    private WorldPoint findClosestMeleeTile() {
        NPC guardian = NPCs.getNearest(n -> n.getName().contains(stringConstants[intConstants[10]])
                && n.hasAction(stringConstants[intConstants[11]]));
        WorldArea guardianArea = getGuardianArea();

        return guardianArea.getMeleeTiles(this.client).stream()
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble((t) -> t.distanceToHypotenuse(guardian.getWorldLocation())))
                .orElse(null);
    }

    private boolean moveToGuardian() {
        if (Reachable.isWalkable(currentRoom.endPoint)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.point)) {
                Movement.setDestination(nextRoom.point);
                return true;
            }

            return false;
        }

        TileObject targetObject = findTargetObject();
        if (targetObject == null) {
            Movement.setDestination(currentRoom.startPoint.dx(16).dy(16));
            return true;
        }

        if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
            targetObject.interact(stringConstants[intConstants[3]]);
            return true;
        }

        return false;
    }

    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyCharArray = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyCharArray[keyIndex++ % keyCharArray.length]));
        }
        return String.valueOf(decoded);
    }

    private static String decryptCipher(String encryptedText, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedData, String key) {
        try {
            final byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(decodedData);

            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = -1;
        intConstants[1] = 0 & (26 ^ 37 ^ (208 ^ 164)) & (235 + 80 - 172 + 94 ^ 80 + 107 - 171 + 150 ^ -1);
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 87 ^ 83;
        intConstants[5] = -2;
        intConstants[6] = 3;
        intConstants[7] = 82 ^ 84;
        intConstants[8] = 175 ^ 170;
        intConstants[9] = 18 ^ 110 ^ (71 ^ 43);
        intConstants[10] = 177 + 135 - 242 + 122 ^ 27 + 101 - 31 + 102;
        intConstants[11] = 31 ^ 23;
        intConstants[12] = 94 ^ 87;
        intConstants[13] = 53 ^ 27 ^ (82 ^ 118);
        intConstants[14] = 134 + 27 - 151 + 134 ^ 137 + 130 - 208 + 96;
        intConstants[15] = 135 ^ 156 ^ (66 ^ 85);
        intConstants[16] = 205 ^ 192;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[1]] = decodeXorBase64(
                "",
                "");
        stringConstants[intConstants[2]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[3]] = decodeXorBase64(
                "",
                "");
        stringConstants[intConstants[6]] = decryptCipher(
                "",
                "");
        stringConstants[intConstants[4]] = decodeXorBase64(
                "",
                "");
        stringConstants[intConstants[8]] = decodeXorBase64(
                "",
                "");
        stringConstants[intConstants[7]] = decryptCipher(
                "",
                "");
        stringConstants[intConstants[10]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[11]] = decodeXorBase64(
                "",
                "");
        stringConstants[intConstants[12]] = decryptCipher(
                "",
                "");
        stringConstants[intConstants[13]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[14]] = decryptCipher(
                "",
                "");
        stringConstants[intConstants[15]] = decryptCipher(
                "",
                "");
    }
}
