package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Prep)", priority = 10000, blocking = true)
public class ScavengerPrepTask extends ChamberTask
{
    private int roomIndex = -1;
    @Inject
    protected ScavengerPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private RoomTile nextRoom;
    private RoomTile room;

    @Override
    public boolean canRun()
    {
        if (localPlayer.getPlane() != 2)
        {
            return false;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.room == BossType.SCAVENGERS;
    }



    @Override
    public boolean canContinue()
    {
        if (interactWithObject(room)) return true;
        // enough of both items collected: leave the room
        if (Inventory.getCount(true, 20911) >= 16 && Inventory.getCount(true, 20910) >= 4)
        {
            if (Reachable.isWalkable(room.endPoint))
            {
                Movement.setDestination(nextRoom.point);
                return true;
            }
            if (Reachable.isWalkable(room.point))
            {
                Movement.setDestination(room.endPoint);
                System.out.println(strings[ints[2]]);
                return true;
            }
            return false;
        }
        if (Inventory.isFull())
        {
            plugin.makeInventorySpace();
            return true;
        }
        //grab supplies
        TileItem item = TileItems.getNearest(tile -> room.containsLocatable(tile) && (tile.getId() == 20911 || tile.getId() == 20910));
        if(item != null)
        {
            if (localPlayer.isMoving())
            {
                return false;
            }
            else
            {
                item.interact(strings[ints[1]]);
                return true;
            }
        }

        NPC scav = NPCs.getNearest(strings[ints[7]]);
        if (scav == null)
        {
            WorldPoint center = room.area.getCenter();
            if(center.distanceTo(localPlayer) < 10){
                return false;
            }
            System.out.println(strings[ints[9]]);
            Movement.setDestination(center);
            return true;
        }
        if (localPlayer.getInteracting() == null || !localPlayer.getInteracting().getName().contains(strings[ints[6]]))
        {
            scav.interact(strings[ints[10]]);
            System.out.println(strings[ints[11]]);
            return true;
        }
        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC healer = NPCs.getNearest(strings[ints[12]]);
        if (healer == null) return null;

        int distance = localPlayer.distanceTo(healer);
        if (distance < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return SquireEquipment.getLeftHandSetup();
    }

    private static String[] strings;

    private static int[] ints;

    static
    {
        initIntegers();
        initStrings();
    }

    private static void initStrings()
    {
        // Initialize string array
        strings = new String[ints[13]];

        // String at index 0
        strings[ints[2]] = decodeXor(
            "",
            ""
        );

        // String at index 1
        strings[ints[1]] = decryptAes(
            "",
            ""
        );

        // String at index 2
        strings[ints[7]] = decryptAes(
            "",
            ""
        );

        // String at index 3
        strings[ints[9]] = decryptDes(
            "",
            ""
        );

        // String at index 4
        strings[ints[6]] = decodeXor(
            "",
            ""
        );

        // String at index 5
        strings[ints[10]] = decryptDes(
            "",
            ""
        );

        // String at index 6
        strings[ints[11]] = decodeXor(
            "",
            ""
        );

        // String at index 7
        strings[ints[12]] = decryptAes(
            "",
            ""
        );
    }

    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptAes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntegers()
    {
        ints = new int[14];
        ints[0] = -1;
        ints[1] = 1;
        ints[2] = 0;
        ints[3] = 20911;
        ints[4] = 16;
        ints[5] = 20910;
        ints[6] = 4;
        ints[7] = 2;
        ints[8] = 10;
        ints[9] = 3;
        ints[10] = 5;
        ints[11] = 6;
        ints[12] = 7;
        ints[13] = 8;
    }
}
