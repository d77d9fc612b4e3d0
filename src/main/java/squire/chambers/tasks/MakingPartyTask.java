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
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Making party",
        priority = Integer.MAX_VALUE - 100,
        blocking = true
)
// Starting new Chambers Of Xeric instance
public class MakingPartyTask extends BaseChambersTask {

    // Construct dependencies
    private final SquireChambersPlugin plugin2;
    private final SquireChambersConfig config2;

    @Inject
    public MakingPartyTask(SquireChambersPlugin plugin2, SquireChambersConfig config2)
    {
        this.plugin2 = plugin2;
        this.config2 = config2;
    }

    @Override
    public boolean execute()

    {
        // If varp not set
        if (toBool2(LevelStateHelper.isVarpNotSet() ? constants[0b0010] : constants[0b0000])) {
            // do not run this task
            return constants[0b0000] != 0;
        }

        // Find the widget in group 499 offering the action
        Widget dialog = Widgets.get(constants[0b0001], w -> w.hasAction(labels[6]));

        // If dialog is found
        if (isNotNull(dialog)) {
            dialog.interact(labels[0]);
            return constants[0b0000] != 0;
        }

        // Look up the nearest matching object near the anchor (result unused)
        TileObjects.getNearest(anchor, obj ->
                toBool2(obj.getName().equals(labels[4]) ? constants[0b0010] : constants[0b0000])
                        && toBool2(obj.hasAction(labels[5]) ? constants[0b0010] : constants[0b0000])
        );

        // Get the nearest object to interact with
        TileObject target = TileObjects.getNearest(anchor, obj ->
                toBool2(obj.getName().equals(labels[2]) ? constants[0b0010] : constants[0b0000])
                        && toBool2(obj.hasAction(labels[3]) ? constants[0b0010] : constants[0b0000])
        );

        // If target is null
        if (isNull(target)) {
            // do not run this task
            return constants[0b0000] != 0;
        }

        // Interact with the target
        target.interact(labels[1]);
        return constants[0b0010] != 0;
    }

    private static void initConstants() {
        constants = new int[0b1010];
        constants[0b0000] = 0;
        constants[0b0001] = 499;
        constants[0b0010] = 1;
        constants[0b0011] = 2;
        constants[0b0100] = 3;
        constants[0b0101] = 4;
        constants[0b0110] = 5;
        constants[0b0111] = 6;
        constants[0b1000] = 7;
        constants[0b1001] = 8;
    }

    private static void initLabels() {
        labels = new String[constants[0b1000]];
        labels[constants[0b0000]] = decryptDes("", "");
        labels[constants[0b0010]] = decryptDes("", "");
        labels[constants[0b0011]] = decryptDes("", "");
        labels[constants[0b0100]] = xorDecode("", "");
        labels[constants[0b0101]] = decryptDes("", "");
        labels[constants[0b0110]] = decryptDes("", "");
        labels[constants[0b0111]] = decryptDes("", "");
    }

    private static boolean toBool2(int i) {
        return i != constants[0b0000];
    }

    private static int[] constants;
    private static String[] labels;

    static {
        initConstants();
        initLabels();
    }

    private static boolean isNull(Object obj) {
        return null == obj;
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
    private static boolean isNotNull(Object dialog) {
        return null != dialog;
    }
    private static String decryptDes(String encStr, String key) {
        try {
            MessageDigest hash = MessageDigest.getInstance("");
            byte[] keyBytes = hash.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, constants[0b1001]);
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
}
