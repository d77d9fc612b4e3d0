package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengerTopFloorTask extends ChamberTask
{
    private int roomIndex = -1;

    @Inject
    protected ScavengerTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private RoomTile room;
    private RoomTile nextRoom;

    @Override
    public boolean canRun()
    {
        if (localPlayer.getPlane() != 3)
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
        if(interactWithObject(room)) return true;
        if(!Movement.shouldWalk()){
            return false;
        }
        if (Reachable.isWalkable(room.endPoint))
        {
            Movement.setDestination(nextRoom.point);
            System.out.println(strings[ints[2]]);
            return true;
        }
        if (Reachable.isWalkable(room.point))
        {
            Movement.setDestination(room.endPoint);
            System.out.println(strings[ints[1]]);
            return true;
        }
        return false;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC healer = NPCs.getNearest(strings[ints[4]]);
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
        return null;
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
        strings = new String[ints[3]];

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
        strings[ints[4]] = decryptAes(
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

    private static void initIntegers()
    {
        ints = new int[6];
        ints[0] = -1;
        ints[1] = 1;
        ints[2] = 0;
        ints[3] = 3;
        ints[4] = 2;
        ints[5] = 5;
    }
}
