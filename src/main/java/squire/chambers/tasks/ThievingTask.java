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
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends ChamberTask
{
    private RoomTile nextRoom;
    private RoomTile room;

    private final int objectId;
    private final int npcId;
    private int roomIndex = -1;

    private static final String[] strings = new String[8];

    static
    {
        initStrings();
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Inject
    protected ThievingTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
        this.objectId = 29742;
        this.npcId = 7603;
    }

    @Override
    public boolean canContinue()
    {
        if (NPCs.getNearest(this::isTargetNpc) != null)
        {
            return this.walkAndInteract();
        }
        // Amount still required, scaled by the Thieving level
        final int needed = 30 - this.plugin.getCollectedCount() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;
        if (needed > 0)
        {
            final int count = Inventory.getCount(true, 20885);
            if (count < needed && count <= 22)
            {
                if (Inventory.isFull())
                {
                    if (!Inventory.contains(20885))
                    {
                        this.plugin.makeInventorySpace();
                        return true;
                    }
                }
                final TileObject tileObject = TileObjects.getNearest(this.objectId);
                if (tileObject == null)
                {
                    return false;
                }
                if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating())
                {
                    tileObject.interact(strings[1]);
                    return true;
                }
                return false;
            }
            final TileObject nearest = TileObjects.getNearest(object ->
                    object.getName().contains(strings[5]) && object.hasAction(strings[6]));
            if (nearest == null)
            {
                return false;
            }
            if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating())
            {
                nearest.interact(strings[0]);
                return true;
            }
            return false;
        }
        this.walkAndInteract();
        return true;
    }

    private boolean isTargetNpc(final NPC npc)
    {
        return npc.getName().contains(strings[7]) && (npc.getAnimation() == 7497 || npc.getId() == this.npcId);
    }

    private boolean walkAndInteract()
    {
        if (Reachable.isWalkable(this.room.endPoint))
        {
            if (Movement.getDestination() != null && Movement.getDestination().equals(this.nextRoom.point))
            {
                return false;
            }
            Movement.setDestination(this.nextRoom.point);
            return true;
        }
        else
        {
            final TileObject nearestStall = this.findNearestStall();
            if (nearestStall == null)
            {
                // Walk to a point offset from the room's base tile
                Movement.setDestination(this.room.startPoint.dx(14).dy(14));
                return true;
            }
            if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating())
            {
                nearestStall.interact(strings[2]);
                return true;
            }
            return false;
        }
    }

    private TileObject findNearestStall()
    {
        return TileObjects.getNearest(object ->
                object.getName().equals(strings[3])
                        && object.hasAction(strings[4])
                        && this.room.containsLocatable(object));
    }

    @Override
    public boolean canRun()
    {
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return this.room.room == BossType.THIEVING;
    }

    private static void initStrings()
    {
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithHashedKey("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptWithHashedKey("", "");
        strings[6] = decryptDes("", "");
        strings[7] = decryptDes("", "");
    }

    // Decrypts Base64 data with a key derived from a digest of the key string
    private static String decryptWithHashedKey(final String data, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs it with the key characters in turn
    private static String decodeXor(String data, final String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : data.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of a digest of the key string
    private static String decryptDes(final String data, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
