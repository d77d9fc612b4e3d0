package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = Integer.MAX_VALUE - 102,
        blocking = true
)
// Force Exit The Raid
public class LeaveRaidTask extends ChambersBaseTask {

    // Construct dependencies
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin,
                         SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        // If the current stage is not GET_OUT
        if (notSame(LevelStateHelper.getLevelState(), ChambersStage.GET_OUT)) {
            // do not run this task
            return constants[0b0000] != 0;
        }

        // Validate task, perform functionality as necessary
        return execute();
    }

    @Override
    public boolean execute()
    {
        // Only act while the plugin reports it is active
        if (isZero14(plugin.isActive() ? constants[0b0001] : constants[0b0000])) {
            // do not run this task
            return constants[0b0000] != 0;
        }

        // Check if there are options
        if (toBool(Dialog.isViewingOptions() ? constants[0b0001] : constants[0b0000])
                && toBool(Dialog.hasOption(labels[0]) ? constants[0b0001] : constants[0b0000]))
        {
            // Pick the dialog option
            Dialog.chooseOption(labels[1]);

            return constants[0b0001] != 0;
        }
        
        // Find our exit
        TileObject exit = TileObjects.getNearest(x ->
            toBool(x.getName().equals(labels[4]) ? constants[0b0001] : constants[0b0000])
                    && toBool(x.hasAction(labels[5]) ? constants[0b0001] : constants[0b0000])
        );

        // if exit is not found, report it
        if(isNull16(exit)) {
            System.out.println(labels[2]);
            return constants[0b0000] != 0;
        }

        // try to perform the next task
        withdrawRequired = true;
        exit.interact(labels[3]);

        return constants[0b0001] != 0;
    }

    private static void initConstants() {
        constants = new int[0b1000];
        constants[0b0000] = 0;
        constants[0b0001] = 1;
        constants[0b0010] = 2;
        constants[0b0011] = 3;
        constants[0b0100] = 4;
        constants[0b0101] = 5;
        constants[0b0110] = 0x54 ^ 0x52;
        constants[0b0111] = 0x5d ^ 0x55;
    }

    private static void initLabels() {
        labels = new String[constants[0b0110]];
        labels[constants[0b0000]] = decryptCipher("", "");
        labels[constants[0b0001]] = decryptDes("", "");
        labels[constants[0b0010]] = decryptCipher("", "");
        labels[constants[0b0011]] = decryptCipher("", "");
        labels[constants[0b0100]] = xorDecode("", "");
        labels[constants[0b0101]] = xorDecode("", "");
    }

    private static boolean toBool(int i) {
        return i != constants[0b0000];
    }

    private static int[] constants;
    private static String[] labels;

    static {
        initConstants();
        initLabels();
    }
    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyindex = constants[0b0000];
        for (char c : str.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyindex % keyChars.length]));
            ++keyindex;
        }
        return String.valueOf(sb);
    }
    private static String decryptDes(String encStr, String key) {
        try {
            MessageDigest hash = MessageDigest.getInstance("");
            byte[] keyBytes = hash.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, constants[0b0111]);
            SecretKeySpec desKey = new SecretKeySpec(keyBytes, "DES");
            Cipher des = Cipher.getInstance("DES");
            des.init(Cipher.DECRYPT_MODE, desKey);
            byte[] decrypted = des.doFinal(Base64.getDecoder().decode(encStr.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String decryptCipher(String encryptedStr, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static boolean notSame(Object a, Object b) {
        return a != b;
    }
    private static boolean isNull16(Object obj) {
        return null == obj;
    }
    private static boolean isZero14(int value) {
        return constants[0b0000] == value;
    }
}
