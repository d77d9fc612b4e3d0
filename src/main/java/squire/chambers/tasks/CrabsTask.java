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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends ChamberTask
{
    private RoomTile room;
    // Decoded string table, filled once when the class is loaded
    private static String[] strings;
    private int roomIndex = -1;
    List<NpcSlot> trackedNpcs = new ArrayList<>();
    private RoomTile nextRoom;

    static
    {
        loadStrings();
    }

    @Inject
    protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Subscribe
    private void onGraphicChanged(GraphicChanged event)
    {
        Actor actor = event.getActor();

        String crabName = strings[18];

        if (actor instanceof NPC && actor.getName() != null && actor.getName().contains(crabName)
                && actor.getGraphic() == 245)
        {
            NPC npc = (NPC)actor;
            trackNpc(npc);
            System.out.println(strings[19]);
        }
    }

    private void equipRangeGear()
    {
        int cape = getRangeCapeId();
        boolean containsCape = Equipment.contains(cape);
        if (!containsCape)
        {
            Item capeEquip = Inventory.getFirst(cape);
            if (capeEquip != null)
            {
                capeEquip.interact(strings[8], strings[9], strings[10]);
            }
        }
        int weapon = getRangeWeaponId();
        boolean containsWeapon = Equipment.contains(weapon);
        if (containsWeapon)
        {
            return;
        }
        Item weaponItem = Inventory.getFirst(weapon);
        if (weaponItem == null)
        {
            return;
        }
        boolean invFull = Inventory.isFull();
        ItemStats weaponStats = Static.getItemManager().getItemStats(weapon, false);
        boolean twoHanded = weaponStats.getEquipment().isTwoHanded();
        if (invFull && twoHanded)
        {
            plugin.makeInventorySpace();
            return;
        }

        weaponItem.interact(strings[11], strings[12]);
    }

    private WorldPoint findClosestReachable(
            WorldPoint center,
            NPC npc,
            List<WorldPoint> pathPoints)
    {
        WorldArea area = center.createWorldArea(1);
        List<WorldPoint> points = area.toWorldPointList();

        return points.stream()
                .filter(p -> Reachable.isWalkable(p) && !p.equals(center) && !pathPoints.contains(p))
                .min(Comparator
                        .comparingDouble((WorldPoint p) -> center.distanceTo2DHypotenuse(p))
                        .thenComparingDouble(p -> -npc.distanceTo(p))
                )
                .orElse(null);
    }

    private boolean interactAtPoints(String style, WorldPoint... points)
    {
        if (TileObjects.getNearest(x -> x.getName().contains(style) && x.getName().contains(strings[45])) == null)
        {
            return true;
        }

        WorldPoint point = new WorldPoint(0, 0, 0);

        if (points.length == 0)
        {
            return false;
        }

        for (int x = 0; x < points.length; x++)
        {
            point = points[x];

            final WorldPoint finalPoint = point;
            List<NPC> npcs = NPCs.getAll(f -> f.getName().contains(strings[44]) && f.getWorldLocation().equals(finalPoint));

            // Several NPCs stacked on one tile: step away from it first
            if (npcs.size() > 1)
            {
                WorldArea area = finalPoint.createWorldArea(4);
                List<WorldPoint> nearbyPoints = area.toWorldPointList();
                Movement.setDestination(
                        nearbyPoints
                                .stream()
                                .filter((t) -> Reachable
                                        .isWalkable(t))
                                .max(Comparator
                                        .comparingDouble(
                                                (t) -> t
                                                        .distanceToHypotenuse(
                                                                finalPoint)
                                        )
                                )
                                .orElse(
                                        null
                                )
                );
                return false;
            }

            NPC npc = npcs.isEmpty() ? null : npcs.get(0);

            if (x != points.length - 1)
            {
                if (!isNpcTaken(npc))
                {
                    approachTarget(point, true, Arrays.copyOfRange(points, 0, x + 1));
                    return false;
                }
            }
            else
            {
                break;
            }
        }

        final WorldPoint finalPoint = point;
        NPC npc = NPCs.getNearest(f -> f.getName().contains(strings[43]) && f.getWorldLocation().equals(finalPoint));
        if (matchesTarget(style, npc))
        {
            equipForStyle(style);
            npc.interact(strings[28]);
            sleep(1);
        }
        else
        {
            approachTarget(point, false, points);
        }
        return false;
    }

    private boolean isNpcTaken(NPC npc)
    {
        if (npc == null)
        {
            System.out.println(strings[3]);
            return false;
        }

        for (int x = 0; x < trackedNpcs.size(); x++)
        {
            NpcSlot npcSlot = trackedNpcs.get(x);
            if (npcSlot != null)
            {
                if (npcSlot.getNpc() == null)
                {
                    continue;
                }
                if (npcSlot.getNpc().equals(npc)
                        || npc.getWorldLocation().equals(npcSlot.getNpc().getWorldLocation()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean clearExpiredTargets()
    {
        for (int x = 0; x < trackedNpcs.size(); x++)
        {
            NpcSlot npcSlot = trackedNpcs.get(x);
            if (npcSlot == null)
            {
                continue;
            }
            if (npcSlot.getNpc() == null)
            {
                continue;
            }
            int ticks = client.getTickCount();
            if (ticks - npcSlot.getLastSeenTick() > 45)
            {
                trackedNpcs.remove(x);
                return true;
            }
        }

        return false;
    }

    private boolean takeToolIfMissing()
    {
        boolean hasTool = Inventory.contains(2347);
        if (hasTool)
        {
            return false;
        }
        Item toolItem = Inventory.getFirst(x -> x.getName().startsWith(strings[52]));
        Item equippedTool = Equipment.getFirst(x -> x.getName().startsWith(strings[51]));
        // Neither carried nor worn: take one from the nearby object
        if (toolItem == null && equippedTool == null)
        {
            if (Inventory.isFull())
            {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject source = TileObjects.getNearest(x -> x.getName().contains(strings[49]) && x.hasAction(strings[50]));
            if (source == null)
            {
                return false;
            }
            source.interact(strings[1]);
            return true;
        }
        return false;
    }

    private static boolean isZero(int v)
    {
        return v == 0;
    }

    private void equipForStyle(String style)
    {
        if (style.equals(strings[37]))
        {
            equipRangeGear();
        }
        else if (style.equals(strings[38]))
        {
            equipLeftHandWeapon();
        }
        else if (style.equals(strings[40]))
        {
            equipRightHandWeapon();
        }
    }

    private int getRangeWeaponId()
    {
        return SquireEquipment.getRangeSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getLeftHandWeaponId()
    {
        return SquireEquipment.getLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private int getRightHandWeaponId()
    {
        return SquireEquipment.getRightHandSetup().get(EquipmentInventorySlot.WEAPON);
    }

    private void equipRightHandWeapon()
    {
        int weapon = getRightHandWeaponId();
        boolean containsWeapon = Equipment.contains(weapon);
        if (containsWeapon)
        {
            return;
        }
        Item weaponItem = Inventory.getFirst(weapon);
        if (weaponItem == null)
        {
            return;
        }
        weaponItem.interact(strings[6], strings[7]);
    }

    private void equipLeftHandWeapon()
    {
        int weapon = getLeftHandWeaponId();
        boolean containsWeapon = Equipment.contains(weapon);
        if (containsWeapon)
        {
            return;
        }
        Item weaponItem = Inventory.getFirst(weapon);
        if (weaponItem == null)
        {
            return;
        }
        weaponItem.interact(strings[13], strings[14], strings[15]);
    }

    private void approachTarget(WorldPoint location, boolean canInteractFromHere, WorldPoint... points)
    {
        System.out.println(Arrays.toString(points));
        List<WorldPoint> pathPoints = buildPathPoints(points);

        NPC attacker = NPCs.getNearest(location,
                npc -> npc.getName().contains(strings[47]) && npc.getInteracting() != null && npc.getInteracting().equals(localPlayer) && !isNpcTaken(npc));

        if (attacker == null)
        {
            attackNearestCrab();
            return;
        }
        WorldPoint walkable = findClosestReachable(location, attacker, pathPoints);

        if (canInteractFromHere
                && attacker.getWorldLocation().equals(location)
                && isZero(compareFloats(
                localPlayer.getWorldLocation().distanceTo2DHypotenuse(location),
                1.0F)
        ))
        {
            useItemOnNpc(attacker);
            return;
        }

        if (attacker.isMoving()
                && attacker.distanceTo(localPlayer) < 3)
        {
            return;
        }
        Movement.setDestination(walkable);
    }

    private static int compareFloats(float a, float b)
    {
        return (a > b) ? 1 : ((a == b) ? 0 : -1);
    }

    private void trackNpc(NPC npc)
    {
        int x = 0;
        for (; x < trackedNpcs.size(); ++x)
        {
            NPC n = trackedNpcs.get(x).getNpc();
            if (n == null)
            {
                continue;
            }
            if (n == npc)
            {
                break;
            }
        }
        if (x >= trackedNpcs.size())
        {
            trackedNpcs.add(new NpcSlot(npc, client.getTickCount()));
            System.out.println(strings[16]);
        }
        else
        {
            trackedNpcs.get(x).setLastSeenTick(client.getTickCount());
            System.out.println(strings[17]);
        }
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }

    private static boolean isGreater(int a, int b)
    {
        return a > b;
    }

    private void navigateRoom()
    {
        WorldPoint crabsBase1 = RoomLocation.CRABS_BASE_1.toWorldPoint(room);
        WorldPoint crabsBase2 = RoomLocation.CRABS_BASE_2.toWorldPoint(room);

        WorldPoint crabsMovable1 = RoomLocation.CRABS_MOVABLE_1.toWorldPoint(room);
        WorldPoint crabsMovable2 = RoomLocation.CRABS_MOVABLE_2.toWorldPoint(room);
        WorldPoint crabsMovable3 = RoomLocation.CRABS_MOVABLE_3.toWorldPoint(room);
        WorldPoint crabsMovable4 = RoomLocation.CRABS_MOVABLE_4.toWorldPoint(room);

        if (room.orientation == RoomTemplate.TEMPLATE_WEST)
        {
            String westStyle1 = strings[20];
            if (!interactAtPoints(westStyle1, crabsBase1, crabsBase2, crabsMovable1))
            {
                return;
            }
            String westStyle2 = strings[21];
            if (!interactAtPoints(westStyle2, crabsBase1, crabsBase2, crabsMovable2))
            {
                return;
            }
            String westStyle3 = strings[22];
            if (!interactAtPoints(westStyle3, crabsBase1, crabsBase2, crabsMovable3))
            {
                return;
            }

            String westStyle4 = strings[23];
            if (!interactAtPoints(westStyle4, crabsBase1, crabsBase2, crabsMovable4))
            {
                return;
            }
        }

        if (room.orientation == RoomTemplate.TEMPLATE_EAST)
        {
            WorldPoint singlePoint = RoomLocation.CRABS_SINGLE.toWorldPoint(room);
            String singleStyle = strings[24];
            if (!interactAtPoints(singleStyle, singlePoint))
            {
                if (localPlayer.isMoving())
                {
                    return;
                }

                List<WorldPoint> singlePath = buildPathPoints(singlePoint);
                NPC blocker = NPCs.getNearest(x -> singlePath.contains(x.getWorldLocation()) && !x.isMoving() && !x.getWorldLocation().equals(singlePoint));

                // Something stands still on the path: step away from the single point
                if (blocker != null)
                {
                    WorldArea area = singlePoint.createWorldArea(4);
                    List<WorldPoint> nearbyPoints = area.toWorldPointList();
                    WorldPoint walkable = nearbyPoints.stream()
                            .filter(w -> Reachable.isWalkable(w))
                            .max(Comparator.comparingDouble(p -> p.distanceToHypotenuse(singlePoint)))
                            .orElse(null);
                    Movement.setDestination(walkable);
                }
                return;
            }

            String eastStyle1 = strings[25];
            if (!interactAtPoints(eastStyle1, crabsBase1, crabsBase2, crabsMovable1))
            {
                return;
            }
            String eastStyle2 = strings[26];
            if (!interactAtPoints(eastStyle2, crabsBase1, crabsBase2, crabsMovable2))
            {
                return;
            }

            WorldPoint doublePoint1 = RoomLocation.CRABS_DOUBLE_1.toWorldPoint(room);
            WorldPoint doublePoint2 = RoomLocation.CRABS_DOUBLE_2.toWorldPoint(room);

            String doubleStyle = strings[27];
            if (!interactAtPoints(doubleStyle, doublePoint1, doublePoint2))
            {
                return;
            }
        }
    }

    private void attackNearestCrab()
    {
        NPC nearest = NPCs.getNearest(npc ->
                npc.getName().contains(strings[48]) && !isNpcTaken(npc)
        );

        equipRightHandWeapon();

        if (nearest == null || nearest.getInteracting() != null)
        {
            return;
        }

        int ticks = client.getTickCount();
        if (ticks - lastInteractTick < 5)
        {
            return;
        }

        nearest.interact(strings[2]);
        lastInteractTick = ticks;
    }

    private boolean moveOrInteract()
    {
        if (Reachable.isWalkable(room.endPoint))
        {
            if (Movement.getDestination() != null)
            {
                if (Movement.getDestination().equals(nextRoom.point))
                {
                    return false;
                }
            }
            Movement.setDestination(nextRoom.point);
            return true;
        }

        TileObject target = findTargetObject();
        if (target == null)
        {
            return false;
        }

        if (localPlayer.isMoving() || localPlayer.isAnimating())
        {
            return false;
        }

        target.interact(strings[0]);
        return true;
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(x ->
                x.getName().equals(strings[53])
                        && x.hasAction(strings[54])
                        && room.containsLocatable(x));
    }

    private int getRangeCapeId()
    {
        return SquireEquipment.getRangeSetup().get(EquipmentInventorySlot.CAPE);
    }

    private static void loadStrings()
    {
        strings = new String[57];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptWithDigest("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptWithDigest("", "");
        strings[5] = decryptWithDigest("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decodeXor("", "");
        strings[8] = decryptWithDigest("", "");
        strings[9] = decryptWithDigest("", "");
        strings[10] = decryptWithDigest("", "");
        strings[11] = decodeXor("", "");
        strings[12] = decryptWithDigest("", "");
        strings[13] = decryptWithDigest("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptWithDigest("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptWithDigest("", "");
        strings[19] = decryptWithDigest("", "");
        strings[20] = decodeXor("", "");
        strings[21] = decryptWithDigest("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decodeXor("", "");
        strings[24] = decodeXor("", "");
        strings[25] = decryptWithDigest("", "");
        strings[26] = decryptWithDigest("", "");
        strings[27] = decodeXor("", "");
        strings[28] = decodeXor("", "");
        strings[29] = decryptWithDigest("", "");
        strings[30] = decryptDes("", "");
        strings[31] = decodeXor("", "");
        strings[32] = decryptWithDigest("", "");
        strings[33] = decodeXor("", "");
        strings[34] = decodeXor("", "");
        strings[35] = decodeXor("", "");
        strings[36] = decryptWithDigest("", "");
        strings[37] = decryptWithDigest("", "");
        strings[38] = decryptWithDigest("", "");
        strings[39] = decodeXor("", "");
        strings[40] = decodeXor("", "");
        strings[41] = decodeXor("", "");
        strings[42] = decryptDes("", "");
        strings[43] = decryptWithDigest("", "");
        strings[44] = decryptWithDigest("", "");
        strings[45] = decryptDes("", "");
        strings[46] = decryptDes("", "");
        strings[47] = decryptDes("", "");
        strings[48] = decodeXor("", "");
        strings[49] = decryptDes("", "");
        strings[50] = decryptWithDigest("", "");
        strings[51] = decodeXor("", "");
        strings[52] = decryptWithDigest("", "");
        strings[53] = decryptDes("", "");
        strings[54] = decodeXor("", "");
        strings[55] = decryptDes("", "");
        strings[56] = decodeXor("", "");
    }

    private static String decodeXor(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : value.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigest(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean canRun()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.room == BossType.CRABS;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC crab = NPCs.getNearest(x -> x.getName().contains(strings[55]));
        if (crab == null)
        {
            return null;
        }
        return List.of(
                Prayer.PROTECT_FROM_MELEE
        );
    }

    private void useItemOnNpc(NPC npc)
    {
        Item item = Inventory.getFirst(x -> x.getName().startsWith(strings[46]));
        if (item != null)
        {
            item.interact(strings[4]);
        }
        npc.interact(strings[5]);
    }

    private List<WorldPoint> buildPathPoints(WorldPoint... points)
    {
        List<WorldPoint> emptyPoints = new ArrayList<>();
        TileObject anchorObject = TileObjects.getNearest(x -> x.getName().contains(strings[42]));

        if (anchorObject == null)
        {
            System.out.println(strings[41]);
            return null;
        }

        WorldPoint center = anchorObject.getWorldArea().getCenter();
        List<WorldPoint> path = new ArrayList<>();

        WorldPoint start = new WorldPoint(0, 0, 0);

        for (int x = 0; x < points.length; x++)
        {
            System.out.println("" + start + "" + points[x]);

            // The first segment starts at the object's center, later ones where the previous ended
            WorldPoint segmentStart = isZero(x) ? center : start;
            List<WorldPoint> line = buildLine(segmentStart, points[x]);

            path.addAll(line);

            start = line.stream()
                    .max(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(center))).get();
        }

        return path;
    }

    private List<WorldPoint> buildLine(WorldPoint start, WorldPoint end)
    {
        List<WorldPoint> line = new ArrayList<>();

        if (isEqual(start.getWorldX(), end.getWorldX()))
        {
            int dist = Math.abs(end.getWorldY() - start.getWorldY());

            if (isGreater(end.getWorldY(), start.getWorldY()))
            {
                line = new WorldArea(start, 1, dist).toWorldPointList();
            }
            else
            {
                line = new WorldArea(end, 1, dist).toWorldPointList();
            }
        }

        if (isEqual(start.getWorldY(), end.getWorldY()))
        {
            int dist = Math.abs(end.getWorldX() - start.getWorldX());
            if (isGreater(end.getWorldX(), start.getWorldX()))
            {
                line = new WorldArea(start, dist, 1).toWorldPointList();
            }
            else
            {
                line = new WorldArea(end, dist, 1).toWorldPointList();
            }
        }

        line.remove(end);
        return line;
    }

    @Override
    public boolean canContinue()
    {
        NPC crab = NPCs.getNearest(x -> x.getName().contains(strings[56]));

        if (crab == null)
        {
            return moveOrInteract();
        }


        if (takeToolIfMissing())
        {
            return true;
        }

        clearExpiredTargets();
        navigateRoom();
        return true;
    }

    private int lastInteractTick = -1;

    private boolean matchesTarget(String style, NPC npc)
    {
        if (npc == null)
        {
            System.out.println(strings[29]);
            return false;
        }
        if (style.equals(strings[30]))
        {
            return !npc.getName().contains(strings[34]);
        }
        if (style.equals(strings[31]))
        {
            return !npc.getName().contains(strings[35]);
        }
        if (style.equals(strings[32]))
        {
            return false;
        }
        if (style.equals(strings[33]))
        {
            return !npc.getName().contains(strings[36]);
        }
        System.out.println("" + style);
        return false;
    }
}
