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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends ChamberTask {

    private final int npcIdSecond = 7562;
    private final int npcIdFirst = 7561;
    private final int bossNpcId = 7563;
    private RoomTile currentRoom;
    private RoomTile nextRoom;
    private int roomIndex = -1;
    int pendingTicks = 0;

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean canRun() {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();


        return currentRoom.room == BossType.MUTTADILES;
    }


    private boolean tryLoot() {
        if (Inventory.isFull()) {
            return false;
        }

        TileItem targetLoot = TileItems.getNearest(i -> i.getName().startsWith(decryptDes("","")) && currentRoom.containsLocatable(i) && Reachable.isInteractable(i));
        if (!Inventory.contains(i -> i.getName().startsWith(decryptAes("","")))) {
            targetLoot = TileItems.getNearest(i -> i.getName().startsWith(decryptDes("","")) && currentRoom.containsLocatable(i) && Reachable.isInteractable(i));
        }

        if (targetLoot == null) {
            return false;
        }
        targetLoot.interact(decodeXor("",""));
        return true;
    }

    @Override
    public boolean canContinue() {
        if (tryLoot()) {
            return true;
        }

        Player localPlayer = Players.getLocal();
        int tick = Static.getClient().getTickCount();

        if (localPlayer.distanceTo(currentRoom.point) <= 1) {
            if (interactNearestObject()) {
                return true;
            }
        }

        NPC closest1 = NPCs.getNearest(l -> l.hasAction(decryptDes("","")) && l.getName().contains(decodeXor("","")));
        NPC second = NPCs.getNearest(npcIdSecond); //second
        NPC boss = NPCs.getNearest(bossNpcId); //boss
        NPC first = NPCs.getNearest(npcIdFirst); //first

        if (second == null && boss == null && first == null) {
            return moveToTarget();
        }

        if (!Inventory.contains(i -> i.getName().contains(decryptDes("","")) && !i.getName().contains(decryptDes("","")) && i.getId() != 28810)) {
            if (Inventory.isFull()) {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject closestObject = TileObjects.getNearest(i -> i.getName().contains(decryptDes("","")) && i.hasAction(decodeXor("","")));
            if (closestObject == null) {
                return false;
            }
            closestObject.interact(decodeXor("",""));
            return true;
        }


        if (closest1 != null) {
            if ((localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(decodeXor("",""))) || tick - plugin.getLastActionTick() <= 2) {
                if (tick - plugin.getLastActionTick() > 2) {
                    return false;
                }
                if (second == null) {
                    return false;
                }
                if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(decodeXor("",""))) {
                    return false;
                }
                if (second.getHealthRatio() != -1 && second.getHealthRatio() < 60) {
                    return false;
                }
                if (second.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation())) {
                    second.interact(decryptAes("",""));
                    return true;
                }
                return false;

            }

            closest1.interact(decryptAes("",""));
            return true;
        }


        if (second != null) {
            if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(decryptDes("",""))) {
                return false;
            }
            second.interact(decodeXor("",""));
            return true;

        }

        if (boss == null) {
            return false;
        }

        // when standing close, step to the reachable tile around the NPC that is farthest from it
        if ((boss.getWorldArea().distanceTo(localPlayer.getWorldLocation()) <= 3)) {
            WorldPoint farthestTile = areaAround(boss)
                    .toWorldPointList()
                    .stream()
                    .filter(wp -> Reachable.isWalkable(wp) && boss.getWorldArea().distanceTo(wp) < 6)
                    .max(Comparator
                            .comparingInt((WorldPoint wp) -> boss.getWorldArea().distanceTo(wp))
                            .thenComparingDouble(wp -> -1.0F * wp.distanceToHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);

            if (farthestTile != null) {
                System.out.println("" + localPlayer.getWorldLocation() + boss.getWorldLocation());
                Movement.setDestination(farthestTile);
                return true;
            }
        }

        if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().equals(decryptDes("",""))) {
            return false;
        }


        boss.interact(decryptDes("",""));
        return true;

    }

    private boolean moveToTarget() {
        if (Reachable.isWalkable(currentRoom.endPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.point)) {
                return false;
            }
            Movement.setDestination(nextRoom.point);
            return true;
        }


        TileObject toInteract = findTileObject();
        if (toInteract == null) {
            return false;
        }

        if (localPlayer.isMoving() || localPlayer.isAnimating()) {
            return false;
        }
        toInteract.interact(decryptAes("",""));
        return true;
    }

    private TileObject findTileObject() {
        return TileObjects.getNearest(tile -> tile.getName().equals(decodeXor("","")) && tile.hasAction(decryptDes("","")) && currentRoom.containsLocatable(tile));
    }

    private static String decryptAes(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> toReturn = new ArrayList<>();

        Player localplayer = Players.getLocal();
        NPC first = NPCs.getNearest(npcIdFirst);
        NPC second = NPCs.getNearest(npcIdSecond);
        NPC boss = NPCs.getNearest(bossNpcId);

        if (first == null && second == null && boss == null) {
            return null;
        }

        Prayer defensivePrayer = Prayer.PROTECT_FROM_MISSILES;
        if (second != null) {
            if (second.getWorldArea().isInMeleeDistance(localplayer.getWorldLocation())) {
                defensivePrayer = Prayer.PROTECT_FROM_MELEE;
            }
        }


        toReturn.add(defensivePrayer);
        toReturn.addAll(Prayers.getOffensive());
        return toReturn;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        NPC nearestNpc = NPCs.getNearest(x -> x.hasAction(decryptDes("","")) && x.getName().contains(decodeXor("","")));

        return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.MUTTADILES));
    }

    private boolean interactNearestObject() {
        TileObject target = TileObjects.getNearest(obj -> obj.getName().contains(decryptDes("","")) && obj.hasAction(decodeXor("","")));
        if (target == null) {
            System.out.println(decryptAes("",""));
            return false;
        }
        target.interact(decodeXor("",""));
        return true;
    }


    private WorldArea areaAround(NPC npc) {
        if (npc == null) {
            return null;
        }
        final int radius = 5;
        final WorldPoint swCorner = npc.getWorldLocation().dx(-radius).dy(-radius);

        return new WorldArea(
                swCorner,
                (radius * 2) + npc.getWorldArea().getWidth(),
                (radius * 2) + npc.getWorldArea().getWidth()
        );
    }


    // Base64-decodes the data, then XORs it with the repeating key
    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        for (int i = 0, j = 0; i < data.toCharArray().length; i++, j++) {
            sb.append((char) (data.toCharArray()[i] ^ keyArray[j % keyArray.length]));
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
