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
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Vasa",
        priority = 10000,
        blocking = true
)
public class VasaTask extends ChamberTask
{
    private RoomTile nextRoom;
    private RoomTile currentRoom;
    private NPC vasaNpc;
    private NPC secondNpc;

    private int roomIndex = -1;
    private WorldPoint lastPosition;

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);

        lastAttackTick = -1;
        lastPosition = new WorldPoint(0,0,0);
    }

    @Override
    public boolean canRun()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.room == BossType.VASA;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.VASA));
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        var vasa = NPCs.getNearest(npc -> npc.getName().contains(decryptXor("", "")));
        if (isNull(vasa))
        {
            return null;
        }

        List<Prayer> offense = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MISSILES);
        prayers.addAll(offense);

        return prayers;
    }

    @Override
    public boolean canContinue()
    {
        if (localPlayer.distanceTo(currentRoom.point) <= 1 && interactWithEntrance())
        {
            return true;
        }

        var phase = VasaPhaseTracker.getPhase();
        System.out.println(""+VasaPhaseTracker.getPhase());
        var mage = NPCs.getNearest(npc ->
        {
            return npc.getName().contains(decryptXor("", "")) && currentRoom.containsLocatable(npc);
        });

        if (isNotNull(mage))
        {
            Movement.setDestination(mage.getWorldArea().getRandom());
            return true;
        }

        switch(phase)
        {
            case 0:
                if (lootNearestItem())
                {
                    return true;
                }

                return approachVasa();
            case 1:
                return moveAwayFromNpc();
            case 2:
                return attackVasa(true);
            case 3:
                return attackFromPosition();
            case 4:
                return attackVasa(false);
        }

        return true;
    }

    private boolean attackFromPosition()
    {
        var vasa = findBossNpc();
        var attacker = findAttackerNpc();

        if (isNotNull(vasa) && !isNull(attacker))
        {
            if (vasa.isDead())
            {
                Movement.setDestination(currentRoom.startPoint.dx(15).dy(15));
                return true;
            }

            ensureFirstAttackStyle();

            if((isNotNull(localPlayer.getInteracting())) && ((localPlayer.getInteracting()).equals(vasa)))
            {
                return false;
            }

            var bestTile = findApproachTile();

            if(isNotNull(bestTile) && localPlayer.distanceTo(bestTile) > 2)
            {
                Movement.setDestination(bestTile);
                return true;
            }

            vasa.interact(decryptCipher("", ""));
            return true;
        }

        return false;
    }

    private int lastAttackTick;

    private boolean attackVasa(boolean canMove)
    {
        vasaNpc = findAttackerNpc();

        if (isNull(vasaNpc))
        {
            return false;
        }

        if (canMove && pathCrossesVasa())
        {
            System.out.println(decryptCipher("", ""));
            Movement.setDestination(findApproachTile());
            return true;
        }

        if (client.getTickCount() - lastAttackTick > 1)
        {
            vasaNpc.interact(decryptCipher("", ""));

            lastAttackTick = client.getTickCount();
            lastPosition = localPlayer.getWorldLocation();

            System.out.println(decryptCipher("", ""));
            return true;
        }

        List<WorldPoint> tilesInAOE = new ArrayList<>();

        tilesInAOE.addAll(lastPosition.createWorldArea(1).toWorldPointList());

        for (var p : Projectiles.getAll(1329))
        {
            if (isNull(p))
            {
                continue;
            }

            var target = WorldPoint.fromLocal(client, p.getTarget());

            tilesInAOE.addAll(target.createWorldArea(1).toWorldPointList());
        }

        if (tilesInAOE.contains(localPlayer.getWorldLocation()))
        {
            if (canMove)
            {
                var bestTile = findApproachTile();
                int distNeeded = config.vasaToggle() ? 5 : 4;
                var tiles = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
                Movement.setDestination(tiles.stream()
                        .filter(t -> Reachable.isWalkable(t) && !tilesInAOE.contains(t))
                        .min(Comparator.comparingInt((WorldPoint t) -> Math.abs(distNeeded - vasaNpc.getWorldArea().distanceTo(t)))
                                .thenComparingInt(t -> t.distanceToPath(client, bestTile)))
                        .orElse(null));
                return true;
            }

            var tiles = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
            Movement.setDestination(tiles.stream()
                    .filter(t -> Reachable.isWalkable(t) && !tilesInAOE.contains(t))
                    .min(Comparator.comparingInt(t -> Math.abs(4 - vasaNpc.getWorldArea().distanceTo(t))))
                    .orElse(null));
            return true;
        }

        vasaNpc.interact(decryptXor("", ""));
        return true;
    }

    private boolean interactWithEntrance()
    {
        TileObject entranceObject = TileObjects.getNearest(object -> {
            if (object.getName().toLowerCase().contains(decryptCipher("", "")) && object.hasAction(decryptDes("", "")))
            {
                return true;
            }
            return false;
        });

        if (entranceObject == null) {
            System.out.println(decryptDes("", ""));
            return false;
        }

        entranceObject.interact(decryptDes("", ""));

        return true;
    }

    private boolean lootNearestItem()
    {
        if (Inventory.isFull())
        {
            return false;
        }

        var item = TileItems.getNearest(i -> {
            return i.getName().startsWith(decryptCipher("", "")) && currentRoom.containsLocatable(i) && Reachable.isInteractable(i);
        });

        if (isNull(item))
        {
            return false;
        }

        item.interact(decryptDes("", ""));
        return true;
    }

    private TileObject findVasaTile()
    {
        return TileObjects.getNearest(tO -> {
            if (tO.getName().equals(decryptCipher("", "")) && tO.hasAction(decryptCipher("", "")) && currentRoom.containsLocatable(tO))
            {
                return true;
            }

            return false;
        });
    }

    private boolean approachVasa()
    {
        if (Reachable.isWalkable(currentRoom.endPoint))
        {
            if (isNotNull(Movement.getDestination()) && (Movement.getDestination()).equals(nextRoom.point))
            {
                return false;
            }
            Movement.setDestination(nextRoom.point);
            return true;
        }

        var entrance = findVasaTile();

        if (isNull(entrance))
        {
            Movement.setDestination(currentRoom.startPoint.dx(16).dy(16));
            return true;
        }

        if (!localPlayer.isMoving() && !localPlayer.isAnimating())
        {
            entrance.interact(decryptXor("", ""));
            return true;
        }

        return false;
    }

    public void ensureFirstAttackStyle()
    {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST)
        {
            if (Equipment.contains(22978, 11889))
            {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    private NPC findAttackerNpc()
    {
        return NPCs.getNearest(x ->
        {
            String name = x.getName();
            if (name.contains(decryptDes("", "")) && x.hasAction(decryptDes("", "")) && currentRoom.containsLocatable(x))
            {
                return true;
            }

            return false;
        });
    }

    private boolean moveAwayFromNpc()
    {
        var nearest = findAttackerNpc();

        if (isNull(nearest))
        {
            return false;
        }

        if (nearest.getAnimation() != -1)
        {
            System.out.print(decryptXor("", ""));
            return false;
        }

        if (nearest.getWorldArea().distanceTo(localPlayer) < 3)
        {
            var tile = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList()
                    .stream()
                    .filter(Reachable::isWalkable)
                    .max(
                            Comparator.comparingInt((WorldPoint t) -> nearest.getWorldArea().distanceTo(t))
                                    .thenComparingDouble(t -> -localPlayer.distanceTo(t))
                    )
                    .orElse(null);

            if (isNull(tile))
            {
                return false;
            }

            Movement.setDestination(tile);

            return true;
        }

        return false;
    }

    private boolean pathCrossesVasa()
    {
        var boss = findBossNpc();

        if (isNull(boss))
        {
            return false;
        }

        var tile = findApproachTile();
        if (isNull(tile))
        {
            return false;
        }

        for (var step : localPlayer.getWorldLocation().pathTo(client, tile))
        {
            if (vasaNpc.getWorldArea().contains(step))
            {
                return true;
            }
        }

        return false;
    }

    private WorldPoint findApproachTile()
    {
        var vasa = findBossNpc();
        if (isNull(vasa))
        {
            return null;
        }

        var tiles = vasa.getWorldArea().getMeleeTiles(Static.getClient()).stream().filter(Reachable::isWalkable).collect(Collectors.toList());

        if (tiles.isEmpty())
        {
            return null;
        }

        var firstTile = tiles.get(0);
        // tiles sharing a row or column with the first melee tile
        var outTiles = tiles.stream().filter(t -> t.getWorldX() == firstTile.getWorldX() || t.getWorldY() == firstTile.getWorldY()).collect(Collectors.toList());

        tiles.removeAll(outTiles);

        if (tiles.isEmpty() || tiles.size() > outTiles.size())
        {
            return outTiles.get(0);
        }

        return tiles.get(0);
    }

    private NPC findBossNpc()
    {
        return NPCs.getNearest(t -> {
            if (t.getName().contains(decryptCipher("", "")) && t.hasAction(decryptCipher("", "")) && currentRoom.containsLocatable(t))
            {
                return true;
            }

            return false;
        });
    }

    private void reset()
    {
    }

    private void captureLocation()
    {
        var position = currentRoom.startPoint;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = 0;

        for (char c : data.toCharArray())
        {
            result.append((char) (c ^ keyChars[index % keyChars.length]));
            index++;
        }

        return result.toString();
    }

    private static String decryptCipher(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
