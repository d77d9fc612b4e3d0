package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
    name = "Enter Olm Room",
    priority = 21_000,
    blocking = true
)
public class EnterOlmRoomTask extends OlmTask
{
    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> list = new ArrayList();
        Prayer protectionPrayer = chambersState().getPrayer();
        if (isNull(protectionPrayer)) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensive = Prayers.getOffensive();
        list.add(protectionPrayer);
        list.addAll(offensive);
        return list;
    }

    @Inject
    protected EnterOlmRoomTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
                               final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean execute()
    {
        if (isNonZero(isInOlmRoom()?1:0)) {
            return ("o" == "b");
        } else {
            ChambersStage stage = LevelStateHelper.getLevelState();
            if (isSame(stage, ChambersStage.GET_OUT)) {
                return ("b" == "l");
            } else {
                TileObject obj = getEntrance();
                if (isNull(obj)) {
                    return intConstants[0] != 0;
                } else {
                    obj.interact(strings[intConstants[0]]);
                    return ("k".length() > 0);
                }
            }
        }
    }

    private static String[] strings;
    static
    {
        initIntConstants();
        initStrings();
    }


    private static int[] intConstants;

    private static void initIntConstants()
    {
        intConstants = new int[3];
        intConstants[0] = (0xae ^ 0x8c) & ~(0x28 ^ 0xa);// 0
        intConstants[1] = " ".length();// 1
        intConstants[2] = "  ".length();// 2
    }


    private static boolean isNonZero(int i) { return i != 0; }


    private static boolean isNull(Object o) { return o == null; }


    private static void initStrings()
    {
        strings = new String[intConstants[1]];
        strings[intConstants[0]] = decrypt("", "");// 0
    }


    private static boolean isSame(Object first, Object second) { return first == second; }


    // Decodes an encrypted string constant; cipher mode 2 is decryption.
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
