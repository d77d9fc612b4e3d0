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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.CollisionDataFlag;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Mystics",
        priority = 10000,
        blocking = true,
        register = true
)
public class MysticsTask extends ChamberTask
{
    private RoomTile room;
    private int roomIndex = -1;
    private RoomTile nextRoom;
    private boolean interactPending = false;
    private List<NpcWrapper> targets = new ArrayList<>();
    private Set<Integer> npcIndices = new HashSet<>();

    @Subscribe(priority = 1)
    private void onAnimationChanged(AnimationChanged ev)
    {
        if (!(ev.getActor() instanceof NPC) || ev.getActor().getName() == null || !ev.getActor().getName().contains(stringTable[6]))
        {
            return;
        }

        NPC npc = (NPC) ev.getActor();
        int index = npc.getIndex();

        for (NpcWrapper w : targets)
        {
            if (w.getNpc().getIndex() != index)
                continue;

            if (ev.getActor().getAnimation() == 5528)
            {
                Player lp = Players.getLocal();
                if (lp != null && lp.getInteracting() != null && lp.getInteracting().equals(ev.getActor()))
                    return;
                w.setFlagged(false);
            }

            if (ev.getActor().getAnimation() == 5487)
            {
                w.setFlagged(true);
            }
            System.out.println(stringTable[7]);
        }
    }

    private TileObject findNearestObject()
    {
        return TileObjects.getNearest(o -> o.getName().equals(stringTable[8]) &&
                o.hasAction(stringTable[9]) &&
                room.containsLocatable(o));
    }

    @Inject
    protected MysticsTask(SquireChambersPlugin p, SquireChambersConfig c, Client client)
    {
        super(p, c, client);
    }

    @Override
    public boolean canRun()
    {
        this.room = plugin.getCurrentRoom();
        this.roomIndex = plugin.getRoomIndex();
        this.nextRoom = plugin.getNextRoom();
        if (room.room == BossType.MYSTICS)
        {
            return true;
        }

        this.targets.clear();
        this.interactPending = false;

        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC mystic = NPCs.getNearest(n -> n.getName().contains(stringTable[10]) && n.hasAction(stringTable[11]));
        if (mystic == null)
        {
            return null;
        }

        List<Prayer> prayers = new ArrayList<>();
        prayers.add(Prayer.PROTECT_FROM_MAGIC);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    @Override
    public boolean canContinue()
    {
        updateTargets();

        if (targets.isEmpty())
        {
            return moveOrInteract();
        }

        if (interactPending)
        {
            System.out.println(stringTable[0]);
            NPC mystic = NPCs.getNearest(n -> n.getName().contains(stringTable[14]));
            if (mystic == null)
            {
                return false;
            }

            if (localPlayer.getInteracting() == null || !localPlayer.getInteracting().getName().contains(stringTable[1]))
            {
                mystic.interact(stringTable[2]);
                return true;
            }

            return true;
        }

        /*
            This code will find the closest boss to us which at the time of filtering
            is not flagged.
         */
        NpcWrapper myTarget = targets.stream().filter(n -> n.getNpc() != null && !n.isFlagged()).min(
                Comparator.comparingInt(n -> localPlayer.getWorldLocation().distanceToPath(client, n.getNpc().getWorldLocation()))
        ).orElse(null);

        if (myTarget == null)
        {
            System.out.println(stringTable[3]);

            WorldPoint baseSafeSpot = RoomLocation.MYSTICS_SAFESPOT.toWorldPoint(room);

            if (localPlayer.getWorldLocation().equals(baseSafeSpot))
            {
                for (int i = 0; i < targets.size(); i++)
                {
                    NpcWrapper w = targets.get(i);

                    if (w.getNpc() != null && w.getNpc().isMoving())
                    {
                        return true;
                    }
                }

                if (targets.size() == NPCs.getAll(n ->
                {
                    if (n.getName().contains(stringTable[13]) &&
                            room.containsLocatable(n))
                        return true;
                    return false;
                }).size())
                {
                    this.interactPending = true;
                }

                return true;
            }

            Movement.setDestination(baseSafeSpot);
            return true;
        }

        /*
            This code will find the closest tile to the boss which we can reach.
         */
        WorldPoint target = myTarget.getNpc().getWorldLocation().createWorldArea(3).toWorldPointList().stream().filter(p ->
        {
            if (Reachable.isWalkable(p) &&
                    myTarget.getNpc().getWorldArea().distanceTo(p) >= 2 &&
                    canReachAnyPoint(client, myTarget.getNpc().getWorldArea(), p.toWorldArea()))
                return true;

            return false;
        }).min(Comparator.comparingInt(a -> a.distanceTo(localPlayer))).orElse(null);

        if (target == null)
        {
            System.out.println(stringTable[4]);
            return true;
        }
        Movement.setDestination(target);
        return true;
    }

    private boolean moveOrInteract()
    {
        if (Reachable.isWalkable(room.endPoint))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.point))
            {
                return false;
            }

            Movement.setDestination(nextRoom.point);
            return true;
        }

        TileObject object = findNearestObject();

        if (object == null)
        {
            Movement.setDestination(room.startPoint.dx(16).dy(16));
            return true;
        }

        if (!localPlayer.isMoving() &&
                !localPlayer.isAnimating())
        {
            object.interact(stringTable[5]);
            return true;
        }

        return false;
    }

    private void updateTargets()
    {
        List<NPC> npcs = NPCs.getAll(n -> n.getName().contains(stringTable[12]));

        if (npcs.isEmpty())
        {
            moveOrInteract();
            return;
        }

        for (int i = 0; i < npcs.size(); i++)
        {
            NPC npc = npcs.get(i);

            if (npc == null)
                continue;

            NpcWrapper w = new NpcWrapper(npc);
            if (targets.contains(w))
                continue;

            targets.add(w);
            System.out.println("" + npc.getIndex());
        }

        targets.removeIf(n -> n.getNpc() == null);

        for (NpcWrapper wrapper : targets)
        {
            if (wrapper.isFlagged())
            {
                continue;
            }

            Actor interacting = wrapper.getNpc().getInteracting();
            if (wrapper.getNpc().getWorldArea().distanceTo(localPlayer) <= 10 &&
                    interacting != null &&
                    interacting.equals(localPlayer) &&
                    wrapper.getNpc().isMoving())
            {
                wrapper.setFlagged(true);
            }
        }
    }

    /**
     * Applies Bresenham's line of sight algorithm between the source and target tile provided.
     *
     * @param source The source tile.
     * @param target The target tile.
     * @return `true` if the source is within line of sight to the target, `false` otherwise.
     */
    private static boolean lineOfSight(Client client, Tile source, Tile target)
    {
        if (source.getPlane() != target.getPlane())
        {
            return false;
        }

        CollisionData[] collisionData = client.getCollisionMaps();
        if (collisionData == null)
        {
            return false;
        }

        int[][] collisionDataFlags = collisionData[source.getPlane()].getFlags();

        Point p1 = source.getSceneLocation();
        Point p2 = target.getSceneLocation();
        if (p1.getX() == p2.getX() && p1.getY() == p2.getY())
        {
            return true;
        }

        int dx = p2.getX() - p1.getX();
        int dy = p2.getY() - p1.getY();
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);

        int blockedCheck = CollisionDataFlag.BLOCK_MOVEMENT_FULL;
        int xFlags = blockedCheck;
        int yFlags = blockedCheck;

        if (dx < 0)
        {
            xFlags |= CollisionDataFlag.BLOCK_MOVEMENT_EAST;
        }
        else
        {
            xFlags |= CollisionDataFlag.BLOCK_MOVEMENT_WEST;
        }

        if (dy < 0)
        {
            yFlags |= CollisionDataFlag.BLOCK_MOVEMENT_NORTH;
        }
        else
        {
            yFlags |= CollisionDataFlag.BLOCK_MOVEMENT_SOUTH;
        }

        if (absDx > absDy)
        {
            int x = p1.getX();
            int y = (p1.getY() << 16) + 0x8000;
            int m = (dy << 16) / absDx;
            if (dy < 0)
            {
                y--;
            }

            int xAdd = dx < 0 ? -1 : 1;

            while (x != p2.getX())
            {
                x += xAdd;
                int blockedX = y >>> 16;
                if ((collisionDataFlags[x][blockedX] & xFlags) != 0)
                {
                    return false;
                }

                y += m;
                int blockedY = y >>> 16;
                if (blockedY != blockedX && (collisionDataFlags[x][blockedY] & yFlags) != 0)
                {
                    return false;
                }
            }
        }
        else
        {
            int y = p1.getY();
            int x = (p1.getX() << 16) + 0x8000;
            int m = (dx << 16) / absDy;
            if (dx < 0)
            {
                x--;
            }

            int yAdd = dy < 0 ? -1 : 1;

            while (y != p2.getY())
            {
                y += yAdd;
                int blockedY = x >>> 16;
                if ((collisionDataFlags[blockedY][y] & yFlags) != 0)
                {
                    return false;
                }

                x += m;
                int blockedX = x >>> 16;
                if (blockedX != blockedY && (collisionDataFlags[blockedX][y] & xFlags) != 0)
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    public boolean canReachAnyPoint(Client client, WorldArea current, WorldArea target)
    {
        for (WorldPoint p1 : current.toWorldPointList())
        {
            if (!canReachArea(client, p1.toWorldArea(), target))
            {
                return false;
            }
        }

        return true;
    }

    public boolean canReachArea(Client client, WorldArea current, WorldArea target)
    {
        int plane = current.getPlane();
        int currX = current.getX();
        int currY = current.getY();

        int width = current.getWidth();
        int height = current.getHeight();

        if (plane != target.getPlane())
        {
            return false;
        }

        LocalPoint currentLp = LocalPoint.fromWorld(client, currX, currY);
        LocalPoint targetLp = LocalPoint.fromWorld(client, target.getX(), target.getY());

        if (currentLp == null || targetLp == null)
        {
            return false;
        }

        int sceneX = currentLp.getSceneX();
        int sceneY = currentLp.getSceneY();

        int targetX = targetLp.getSceneX();
        int targetY = targetLp.getSceneY();

        int x2;
        int y2;

        int x1, y1;

        if (targetX <= sceneX)
        {
            x1 = sceneX;
        }
        else if (targetX >= sceneX + width - 1)
        {
            x1 = sceneX + width - 1;
        }
        else
        {
            x1 = targetX;
        }

        if (targetY <= sceneY)
        {
            y1 = sceneY;
        }
        else if (targetY >= sceneY + height - 1)
        {
            y1 = sceneY + height - 1;
        }
        else
        {
            y1 = targetY;
        }

        if (sceneX <= targetX)
        {
            x2 = targetX;
        }
        else if (sceneX >= targetX + target.getWidth() - 1)
        {
            x2 = targetX + target.getWidth() - 1;
        }
        else
        {
            x2 = sceneX;
        }

        if (sceneY <= targetY)
        {
            y2 = targetY;
        }
        else if (sceneY >= targetY + target.getHeight() - 1)
        {
            y2 = targetY + target.getHeight() - 1;
        }
        else
        {
            y2 = sceneY;
        }

        Scene scene = client.getScene();
        Tile[][][] tiles = scene.getTiles();

        Tile a = tiles[plane][x1][y1];
        Tile b = tiles[target.getPlane()][x2][y2];

        if (a == null || b == null)
        {
            return false;
        }

        return lineOfSight(client, a, b);
    }

    private static String[] stringTable;
    private static int[] constants;

    static
    {
        initConstants();
        initStrings();
    }

    private static void initConstants()
    {
        constants = new int[24];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 10;
        constants[7] = 16;
        constants[8] = 5;
        constants[9] = 0x240100;
        constants[10] = 8;
        constants[11] = 0x80;
        constants[12] = 0x20;
        constants[13] = 0x8000;
        constants[14] = 6;
        constants[15] = 5528;
        constants[16] = 5487;
        constants[17] = 7;
        constants[18] = 9;
        constants[19] = 11;
        constants[20] = 12;
        constants[21] = 13;
        constants[22] = 14;
        constants[23] = 15;
    }

    private static void initStrings()
    {
        stringTable = new String[constants[23]];
        stringTable[0] = decodeXor("", "");
        stringTable[1] = decodeXor("", "");
        stringTable[2] = decodeXor("", "");
        stringTable[3] = decryptAes("", "");
        stringTable[4] = decryptAes("", "");
        stringTable[5] = decryptAes("", "");
        stringTable[6] = decryptAes("", "");
        stringTable[7] = decodeXor("", "");
        stringTable[8] = decodeXor("", "");
        stringTable[9] = decryptAes("", "");
        stringTable[10] = decryptDes("", "");
        stringTable[11] = decodeXor("", "");
        stringTable[12] = decryptDes("", "");
        stringTable[13] = decodeXor("", "");
        stringTable[14] = decryptAes("", "");
    }

    private static String decodeXor(String encoded, String sKey)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decode = new StringBuilder();
        char[] key = sKey.toCharArray();
        int keyIndex = constants[1];
        for (char c : encoded.toCharArray())
            decode.append((char) (c ^ key[keyIndex++ % key.length]));
        return decode.toString();
    }

    private static String decryptAes(String encryptedText, String key)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encryptedText, String key)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), constants[10]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
