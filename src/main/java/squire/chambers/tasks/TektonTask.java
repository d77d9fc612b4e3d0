package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tekton", priority = 10000, blocking = true, register = true)
public class TektonTask extends ChamberTask
{
    public final int idleDelay = 7473;
    private final int projectileType = 660;
    public final int spawnDelay = 7488;
    private int lastAnimation = -1;
    private int roomIndex = -1;
    private RoomTile currentRoom;
    private RoomTile nextRoom;

    private int idleTicks = 0;
    public int flinchCounter = 0;
    int waitTicks = 0;

    private static String[] strings;

    @Override
    public boolean canRun() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return currentRoom.room == BossType.TEKTON;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (Combat.getSpecEnergy() >= 50 && SquireEquipment.getSpecSetup() != null) {
            return SquireEquipment.toEquipmentSetup(SquireEquipment.getSpecSetup());
        }
        return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.TEKTON));
    }

    @Inject
    protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private boolean moveOrInteractWithLever()
    {
        if (Reachable.isWalkable(currentRoom.endPoint)) {
            Movement.setDestination(nextRoom.point);
            return true;
        }

        TileObject lever = findNearestLever();
        if (lever == null) return false;

        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            lever.interact(strings[8]);
            return true;
        }

        return false;
    }

    private TileObject findNearestLever() {
        return TileObjects.getNearest(o ->
                o.getName().equals(strings[12])
                        && o.hasAction(strings[13])
                        && currentRoom.containsLocatable(o)
        );
    }

    private List<WorldPoint> getSafeTiles() {
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[11]));
        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();

        return List.of(
                worldPoint.dx(4).dy(3),

                worldPoint.dx(3).dy(-1),

                worldPoint.dx(-1).dy(0),

                worldPoint.dx(0).dy(4)
        );
    }

    /**
     * Maps the orientation to a multiple of 512 when it lies within 100 of it.
     * @param orientation The orientation value (0-2047).
     * @return The quantized orientation (0, 512, 1024, 1536), or -1 when none matches.
     */
    private int quantizeOrientation(int orientation) {
        for (int i = 0; i < 4; i++) {
            if (isWithinRange(orientation, i * 512, 100)) {
                return i * 512;
            }
        }
        return -1;
    }
    private boolean isWithinRange(int value, int target, int range)
    {
        // orientation 0 wraps around 2047
        if (target==0) {
            return value > 2047 - range || value < range;
        }
        return value >= target - range && value <= target + range;
    }

    private WorldPoint findSafeTile()
    {
        WorldPoint start = RoomLocation.TEKTON_START.toWorldPoint(currentRoom);

        List<WorldPoint> area = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
        List<Projectile> projectiles = Projectiles.getAll(projectileType);

        List<WorldPoint> blacklist = new ArrayList<>();

        for (Projectile p : projectiles) {
            blacklist.addAll(WorldPoint.fromLocal(client, p.getTarget()).createWorldArea(1).toWorldPointList());
        }

        return area.stream()
                .filter(t -> Reachable.isWalkable(t) && !blacklist.contains(t))
                .min(Comparator.comparingInt((WorldPoint value) -> value.distanceTo(localPlayer)).thenComparingDouble(value -> value.distanceTo2DHypotenuse(start)))
                .orElse(null);
    }

    private WorldPoint getStandTileLogged()
    {
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[10]));
        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();
        System.out.println(tekton.getOrientation());
        switch (quantizeOrientation(tekton.getOrientation())) {
            case 0:
                return worldPoint.dx(4).dy(3);
            case 512:
                return worldPoint.dx(3).dy(-1);
            case 1024:
                return worldPoint.dx(-1).dy(0);
            case 1536:
                return worldPoint.dx(0).dy(4);
        }
        return null;
    }

    private WorldPoint getOffsetTileByOrientation()
    {
        NPC tekton = NPCs.getNearest(o -> o.getName().contains(strings[9]));
        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();

        switch (quantizeOrientation(tekton.getOrientation())) {
            case 0:
                return worldPoint.dx(3).dy(-1);
            case 512:
                return worldPoint.dx(-1).dy(0);
            case 1024:
                return worldPoint.dx(0).dy(4);
            case 1536:
                return worldPoint.dx(4).dy(3);
        }
        return null;
    }

    public void ensureAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.THIRD && Equipment.contains(22978,11889)) {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
        }
    }

    private boolean tryActivateSpec()
    {
        if (Combat.getSpecEnergy() < 50) return false;

        Item specWeapon = SquireEquipment.getSpecWeapon();
        if (specWeapon == null) return false;
        if (Equipment.fromSlot(EquipmentInventorySlot.WEAPON) == null) return false;

        int weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();

        if (specWeapon.getId() != weaponId) return false;

        Combat.toggleSpec();
        return true;
    }

    private boolean drinkEnergyIfLow(int threshold)
    {
        Item energyPotion = Inventory.getFirst(t -> t.getName().startsWith(strings[15]));
        if (energyPotion == null) return false;
        if (Movement.getRunEnergy() > threshold) return false;
        energyPotion.interact(strings[7]);
        return true;
    }

    @Override
    public boolean canContinue() {
        if (pickUpItem()) return true;

        WorldPoint start = RoomLocation.TEKTON_START.toWorldPoint(currentRoom);

        TileObject obj = TileObjects.getNearest(object -> object.getName().contains(strings[17]) && object.hasAction(strings[18]));

        if (!Reachable.isWalkable(start)) {
            if (obj == null) {
                return moveOrInteractWithLever();
            }
            obj.interact(strings[0]);
            return true;
        }

        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[16]));
        if (tekton == null) {
            return moveOrInteractWithLever();
        }

        ensureAttackStyle();
        if (tekton.getAnimation() == 7488 || tekton.getAnimation() == 7478) {
            flinchCounter ++;
            System.out.println(flinchCounter);
            if (flinchCounter <= 1) {
                tekton.interact(strings[1]);
                return true;
            } else if( !config.flinchTekton()) {
                Movement.setDestination(getOffsetTileByOrientation());
                return true;
            }
            else if (flinchCounter<=2 && config.flinchTekton()){
                Movement.setDestination(localPlayer
                        .getWorldArea()
                        .getMeleeTiles(client).stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingInt(p -> tekton.getWorldArea().distanceTo(p)))
                        .orElse(null));
                return true;
            }

        }
        flinchCounter = 0;

        if (tekton.isMoving() && tekton.getWorldArea().distanceTo(localPlayer) > 2) {
            WorldPoint safeTile = RoomLocation.TEKTON_START.toWorldPoint(currentRoom);
            Projectile proj = Projectiles.getNearest(projectile ->
                    projectile.getId() == projectileType
                            && WorldPoint.fromLocal(client, projectile.getTarget()).distanceTo(safeTile) <= 1
            );
            if (proj != null) {
                return false;
            }
            Movement.setDestination(safeTile);
            return true;
        }

        if (tekton.getPoseAnimation() == 7473) {
            if (obj!= null) {
                Movement.setDestination(findSafeTile());
                return true;
            }
            WorldPoint safeTile = start.createWorldArea(5)
                    .toWorldPointList().stream()
                    .filter(t -> Reachable.isWalkable(t) && tekton.getWorldArea().distanceTo(t) == 4)
                    .min(Comparator.comparingDouble(value -> value.distanceTo2DHypotenuse(start))).orElse(null);
            if (safeTile == null) {
                return false;
            }
            Movement.setDestination(safeTile);
            return true;
        }
        tryActivateSpec();
        if (tekton.isMoving()) {
            if (localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(tekton)) {
                return false;
            }
            tekton.interact(strings[2]);
            return true;
        }
        if (!config.flinchTekton()) {
            WorldPoint standTile = getStandTileLogged();
        if (standTile == null) return false;
        if (getSafeTiles().contains(localPlayer.getWorldLocation())) {
            attackCount = 0;
            waitTicks++;
            if (waitTicks==1) {
                tekton.interact(strings[3]);
                return true;
            }
            Movement.setDestination(standTile);
            return true;
        } else {
            waitTicks = 0;
            WorldPoint offsetTile = getOffsetTileByOrientation();
            if (localPlayer.isMoving()) return false;
            if (localPlayer.isMoving()) return false;
            Movement.setDestination(offsetTile);
            return true;
        }
        }

        int animation = tekton.getAnimation();

        if (tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation())) {
            System.out.println(strings[4]);
            idleTicks = 0;
            Movement.setDestination(localPlayer
                    .getWorldArea()
                    .getMeleeTiles(client).stream()
                    .filter(Reachable::isWalkable)
                    .max(Comparator.comparingInt(p -> tekton.getWorldArea().distanceTo(p)))
                    .orElse(null));
            System.out.println(strings[5]);
            return true;
        }

        System.out.println(lastAnimation + "" + animation + "" + tekton.getAnimationFrame());
        if (tekton.getAnimation() != -1 && tekton.getAnimationFrame() >= 9 && idleTicks > 0) {
            lastAnimation = tekton.getAnimation();
            tekton.interact(strings[6]);
        }
        idleTicks++;
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[14]));
        if (tekton == null) {
            return null;
        }
        final List<Prayer> offensivePrayers = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensivePrayers);
        return prayers;
    }

    int phase = 0;
    int attackCount = 0;

    private static String decodeBase64Xor(String encoded, String password) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        int passCounter = 0;
        char[] passwordCharArray = password.toCharArray();

        for(char c : encoded.toCharArray()) {
            decrypted.append((char)(c ^ passwordCharArray[passCounter % passwordCharArray.length]));
            ++passCounter;
        }

        return String.valueOf(decrypted);
    }

    private static String decryptDesBase64(String b64, String k) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(b64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesBase64Alt(String b64, String k) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            Cipher c = Cipher.getInstance("");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(b64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        strings = new String[19];
        strings[0] = decryptDesBase64Alt("", "");
        strings[1] = decryptDesBase64Alt("", "");
        strings[2] = decodeBase64Xor("", "");
        strings[3] = decryptDesBase64("", "");
        strings[4] = decryptDesBase64("", "");
        strings[5] = decryptDesBase64Alt("", "");
        strings[6] = decodeBase64Xor("", "");
        strings[7] = decryptDesBase64Alt("", "");
        strings[8] = decryptDesBase64("", "");
        strings[9] = decodeBase64Xor("", "");
        strings[10] = decodeBase64Xor("", "");
        strings[11] = decryptDesBase64Alt("", "");
        strings[12] = decodeBase64Xor("", "");
        strings[13] = decodeBase64Xor("", "");
        strings[14] = decodeBase64Xor("", "");
        strings[15] = decryptDesBase64Alt("", "");
        strings[16] = decryptDesBase64Alt("", "");
        strings[17] = decryptDesBase64Alt("", "");
        strings[18] = decryptDesBase64("", "");
    }
}
