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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10000, blocking = true)
public class TightropeTask extends ChamberTask
{
    private final int waitTicks;

    private static int[] constants;

    private static String[] strings;

    static
    {
        initConstants();
        initStrings();
    }
    private int roomIndex = constants[0];
    private final int retryLimit = constants[1];
    private RoomTile nextRoom;
    private RoomTile room;

    @Override
    public boolean canRun()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return isSame(room.room, BossType.TIGHTROPE);
    }

    @Override
    public boolean canContinue()
    {
        TileObject nearestObject = TileObjects.getNearest(x -> isNonZero(x.getName().contains(strings[constants[33]]) ? 1 : constants[4]) && isNonZero(x.hasAction(new String[]{ strings[constants[34]] }) ? 1 : constants[4]));
        if (isNull(nearestObject))
        {
            return walkAcross();
        }

        if (isNonZero(Inventory.contains(new String[]{ strings[constants[4]] }) ? 1 : constants[4]))
        {
            if (isNonZero(Reachable.isInteractable(nearestObject) ? 1 : constants[4]))
            {
                nearestObject.interact(strings[constants[3]]);

                return constants[3] != 0;
            }
            else
            {
                TileObject alternateObject = TileObjects.getNearest(x -> isNonZero(x.getName().contains(strings[constants[31]]) ? 1 : constants[4]) && isNonZero(x.hasAction(new String[]{ strings[constants[32]] }) ? 1 : constants[4]));

                if (isNotNull(alternateObject))
                {
                    alternateObject.interact(strings[constants[5]]);
                    return constants[4] != 0;
                }
            }
        }

        // Wait while the local player is still fighting a living target
        if (isNotNull(localPlayer.getInteracting()) && isNonZero(localPlayer.getInteracting().getName().contains(strings[constants[6]]) ? 1 : constants[4]) && isZero(localPlayer.getInteracting().isDead() ? 1 : constants[4]))
        {
            return constants[4] != 0;
        }

        NPC targetNpc = NPCs.getNearest(npc ->
        {
            return isNonZero(npc.getName().contains(strings[constants[30]]) ? 1 : constants[4]) && isNonZero(room.containsLocatable(npc) ? 1 : constants[4]) && isNotNull(npc.getInteracting());
        });

        if (isNotNull(targetNpc))
        {
            targetNpc.interact(strings[constants[7]]);
            return constants[3] != 0;
        }

        NPC firstNpc = NPCs.getNearest(new String[]{ strings[constants[8]] });
        NPC secondNpc = NPCs.getNearest(new String[]{ strings[constants[9]] });


        if (isNotNull(secondNpc))
        {
            System.out.println(strings[constants[10]]);
            secondNpc.interact(strings[constants[11]]);
            return constants[3] != 0;
        }

        if (isNotNull(firstNpc))
        {
            System.out.println(strings[constants[12]]);
            firstNpc.interact(strings[constants[13]]);
            return constants[3] != 0;
        }


        TileObject walkableObject = TileObjects.getNearest(strings[constants[14]]);
        if (isNotNull(walkableObject) && isNonZero(Reachable.isWalkable(walkableObject.getWorldLocation()) ? 1 : constants[4]))
        {

            if (isNonZero(Inventory.isFull() ? 1 : constants[4]))
            {
                plugin.makeInventorySpace();
                return constants[3] != 0;
            }
            else
            {
                walkableObject.interact(strings[constants[15]]);
                System.out.println(strings[constants[16]]);
                return constants[3] != 0;
            }
        }


        TileObject fallbackObject = TileObjects.getNearest(x -> isNonZero(x.getName().contains(strings[constants[28]]) ? 1 : constants[4]) && isNonZero(x.hasAction(new String[]{ strings[constants[29]] }) ? 1 : constants[4]));

        if (isNull(fallbackObject))
        {
            System.out.println(strings[constants[17]]);
            return constants[4] != 0;
        }

        fallbackObject.interact(strings[constants[18]]);
        return constants[3] != 0;
    }

    private boolean walkAcross()
    {
        if (isNonZero(Reachable.isWalkable(room.endPoint) ? 1 : constants[4]))
        {
            if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(nextRoom.point) ? 1 : constants[4]))
            {
                return constants[4] != 0;
            }

            Movement.setDestination(nextRoom.point);
            return constants[3] != 0;
        }

        TileObject startObject = findStartObject();

        if (isNull(startObject))
        {
            return constants[4] != 0;
        }

        if (isZero(localPlayer.isMoving() ? 1 : constants[4]) && isZero(localPlayer.isAnimating() ? 1 : constants[4]))
        {
            startObject.interact(strings[constants[24]]);
            return constants[3] != 0;
        }

        return constants[4] != 0;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private TileObject findStartObject()
    {
        return TileObjects.getNearest(x -> isNonZero(x.getName().equals(strings[constants[25]]) ? 1 : constants[4]) && isNonZero(x.hasAction(new String[]{ strings[constants[26]] }) ? 1 : constants[4]) && isNonZero(room.containsLocatable(x) ? 1 : constants[4]));
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isSame(Object o1, Object o2)
    {
        return o1 == o2;
    }

    private static boolean isLessThan(int n, int n2)
    {
        return n < n2;
    }

    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        waitTicks = constants[2];
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    // Integer lookup table used for indices and flags throughout the class
    private static void initConstants()
    {
        constants = new int[36];
        constants[0] = -" ".length();
        constants[1] = 29742;
        constants[2] = 7603;
        constants[3] = " ".length();
        constants[4] = "   ".length() & ~"   ".length();
        constants[5] = "  ".length();
        constants[6] = "   ".length();
        constants[7] = "  ".length() & ~"  ".length() ^ (0x83 ^ 0x87);
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
        constants[12] = 9;
        constants[13] = 10;
        constants[14] = 11;
        constants[15] = 12;
        constants[16] = 13;
        constants[17] = 14;
        constants[18] = 15;
        constants[19] = 16;
        constants[20] = 17;
        constants[21] = 18;
        constants[22] = 19;
        constants[23] = 20;
        constants[24] = 21;
        constants[25] = 22;
        constants[26] = 23;
        constants[27] = 24;
        constants[28] = 25;
        constants[29] = 26;
        constants[30] = 27;
        constants[31] = 28;
        constants[32] = 29;
        constants[33] = 30;
        constants[34] = 31;
        constants[35] = 32;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        NPC firstNpc = NPCs.getNearest(new String[]{ strings[constants[19]] });
        NPC secondNpc = NPCs.getNearest(new String[]{ strings[constants[20]] });

        if (isNull(firstNpc) && isNull(secondNpc))
        {
            return null;
        }

        // NPC that is currently interacting with the local player
        NPC currentNPC = NPCs.getNearest(x -> isNonZero(x.getName().contains(strings[constants[27]]) ? 1 : constants[4]) && isNotNull(x.getInteracting()) && isNonZero(x.getInteracting().equals(Players.getLocal()) ? 1 : constants[4]));

        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
        if (!isNull(secondNpc) || isNotNull(currentNPC) && isZero(currentNPC.getName().contains(strings[constants[21]]) ? 1 : constants[4]))
        {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        prayers.add(prayer);

        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        if (isNonZero(config.tightropeBody() ? 1 : constants[4]))
        {

            NPC firstNpc = NPCs.getNearest(new String[]{ strings[constants[22]] });
            NPC secondNpc = NPCs.getNearest(new String[]{ strings[constants[23]] });

            if (isNotNull(firstNpc) && isNull(secondNpc))
            {
                int itemId = SquireEquipment.getLeftHandSetup().get(EquipmentInventorySlot.BODY);
                return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, itemId);
            }
        }
        return SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupForEncounter(BossType.TIGHTROPE));
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    // Base64-decodes the input and XORs it with the repeated key characters
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[4];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[4];
        while (isLessThan(i, length))
        {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("   ".length() != "   ".length())
            {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptDes(String toBeDecrypted, String secret)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = Arrays.copyOf(sha.digest(secret.getBytes(StandardCharsets.UTF_8)), constants[11]);

            Cipher cipher = Cipher.getInstance("DES");
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            cipher.init(constants[5], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(toBeDecrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String toBeDecrypted, String secret)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] iv = md.digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(iv, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toBeDecrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings()
    {
        strings = new String[constants[35]];
        strings[constants[4]] = decodeXor("", "");
        strings[constants[3]] = decodeXor("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decodeXor("", "");
        strings[constants[7]] = decodeXor("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[11]] = decryptCipher("", "");
        strings[constants[12]] = decryptCipher("", "");
        strings[constants[13]] = decodeXor("", "");
        strings[constants[14]] = decryptCipher("", "");
        strings[constants[15]] = decodeXor("", "");
        strings[constants[16]] = decodeXor("", "");
        strings[constants[17]] = decryptDes("", "");
        strings[constants[18]] = decodeXor("", "");
        strings[constants[19]] = decryptCipher("", "");
        strings[constants[20]] = decodeXor("", "");
        strings[constants[21]] = decodeXor("", "");
        strings[constants[22]] = decryptDes("", "");
        strings[constants[23]] = decryptCipher("", "");
        strings[constants[24]] = decryptDes("", "");
        strings[constants[25]] = decryptDes("", "");
        strings[constants[26]] = decryptCipher("", "");
        strings[constants[27]] = decodeXor("", "");
        strings[constants[28]] = decodeXor("", "");
        strings[constants[29]] = decryptCipher("", "");
        strings[constants[30]] = decryptCipher("", "");
        strings[constants[31]] = decryptDes("", "");
        strings[constants[32]] = decryptCipher("", "");
        strings[constants[33]] = decryptDes("", "");
        strings[constants[34]] = decodeXor("", "");
    }
}
