package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersBaseTask {

    private final int bankWidgetId = ints[0];

    @Override
    public boolean execute() {
        if (isZero(isWaitingForLeader() ? 1 : 0)) {
            return false;
        }

        if (isZero(withdrawRequired ? 1 : 0)) {
            return false;
        }

        TileObject destination = TileObjects.getNearest(o -> isNonZero(o.getName().equals(strings[ints[14]]) ? 1 : 0) && isNonZero(o.hasAction(strings[ints[15]]) ? 1 : 0));
        if (isNonNull(destination) && isGreater(Players.getLocal().distanceTo(destination), ints[2])) {
            Movement.setDestination(destination.getWorldLocation());
            return true;
        }

        if (isNonZero(Inventory.contains(ints[4]) ? 1 : 0)) {
            withdrawItem();
            return true;
        }

        if (isNull(getBankLoadout())) {
            Log.error(strings[ints[1]]);
            return false;
        }

        if (isZero(getBankLoadout().needsToBank() ? 1 : 0)) {
            // Nothing left to withdraw: close the bank if it is still open.
            if (isZero(Bank.isOpen() ? 1 : 0)) {
                withdrawRequired = false;
                return false;
            }

            Bank.close();
            sleep(ints[5]);
            return true;
        }

        if (isZero(BankLoadouts.withdrawWithRetries(getBankLoadout(), ints[6]).booleanValue() ? 1 : 0)) {
            Log.info(strings[ints[3]]);
            return false;
        }

        sleep(ints[7]);
        return true;
    }

    private boolean withdrawItem() {
        if (isZero(Inventory.contains(ints[4]) ? 1 : 0)) {
            return false;
        }

        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return true;
        }

        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
            if (isNonZero(Dialog.hasOption(strings[ints[7]]) ? 1 : 0) && isNonZero(Dialog.hasOption(strings[ints[5]]) ? 1 : 0)) {
                Dialog.chooseOption(strings[ints[8]]);
                return true;
            }
        }

        Widget dialogChild = Widgets.get(ints[9],ints[10],ints[1]);
        if (isNonNull(dialogChild) && isNonZero(dialogChild.isVisible() ? 1 : 0) && isNonZero(dialogChild.getText().contains(strings[ints[6]]) ? 1 : 0)) {
            Widget dialogWidget = Widgets.get(ints[9],ints[10]);
            if (isNull(dialogWidget)) {
                return false;
            }
            dialogWidget.interact(strings[ints[2]]);
            return true;
        }

        Widget itemTransferSlot = Static.getClient().getWidget(ints[0]);
        if (isNonNull(itemTransferSlot)) {
            itemTransferSlot.interact(ints[3], ints[11], ints[12], ints[0]);
            return true;
        }

        Item item = Inventory.getFirst(ints[4]);
        if (isNull(item)) {
            return false;
        }

        item.interact(strings[ints[13]]);
        return true;
    }

    // Array holding all the integer constants.
    private static int[] ints;

    static {
        // Initialize the integer constants.
        ints = new int[17];
        ints[0] = 0xf0000a;
        ints[1] = 0;
        ints[2] = 67 ^ 69;
        ints[3] = 1 ^ 0;
        ints[4] = 21027;
        ints[5] = 3;
        ints[6] = 6 ^ 3;
        ints[7] = 1 ^ 3;
        ints[8] = 4 ^ 0;
        ints[9] = 240;
        ints[10] = 26;
        ints[11] = 57;
        ints[12] = -1;
        ints[13] = 7;
        ints[14] = 8;
        ints[15] = 9;
        ints[16] = 10;
    }

    // Encrypted constants.
    private static String[] strings;

    static {
        // Initialize the string constants.
        strings = new String[ints[16]];
        strings[ints[1]] = decodeXor("", "");
        strings[ints[3]] = decryptDesWithKey("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[5]] = decryptDesWithKey("", "");
        strings[ints[8]] = decryptDesWithKey("", "");
        strings[ints[6]] = decryptDesWithKey("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[13]] = decryptDes("", "");
        strings[ints[14]] = decodeXor("", "");
        strings[ints[15]] = decryptDesWithKey("", "");
    }

    // Helper method to decode XOR with a key and perform Base64 decoding.
    private static String decodeXor(String text, String key) {
        // Convert the given text into a byte array and decode it using Base64.
        byte[] decodedBytes = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
        String decodedText = new String(decodedBytes, StandardCharsets.UTF_8);

        // Initialize the XOR result container and the key character array.
        StringBuilder xorResult = new StringBuilder();
        char[] keyChars = key.toCharArray();

        // Variables used inside the loop.
        int j = ints[1];
        char[] textChars = decodedText.toCharArray();
        int length = textChars.length;
        int i = ints[1];
        while(isLess(i, length)) {
            char tc = textChars[i];
            // Append the XOR of the character with the corresponding key character.
            xorResult.append((char) (tc ^ keyChars[j % keyChars.length]));
            "".length();
            j++;
            i++;
            "".length();
            if (" ".length() > "   ".length()) return null;
        }
        return String.valueOf(xorResult);
    }

    // Helper method to decrypt DES using the provided key.
    private static String decryptDesWithKey(String data, String keyStr)  {
        try {
            // Derive the key from a digest of the key string.
            byte[] md5 = MessageDigest.getInstance("")
                    .digest(keyStr.getBytes(StandardCharsets.UTF_8));
            // Truncate the digest to fit DES key length.
            byte[] truncated = Arrays.copyOf(md5, ints[14]);
            SecretKeySpec syntheticKey = new SecretKeySpec(truncated, "DES");

            // Initialize the DES cipher in decryption mode.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[7], syntheticKey);

            // Decode the encrypted data using Base64 and perform DES
           byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Helper method to decrypt with the full key digest as the key.
    private static String decryptDes(String data, String keyStr) {
        try {
            // Derive the key from a digest of the key string.
            byte[] md5 = MessageDigest.getInstance("")
                    .digest(keyStr.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec syntheticKey = new SecretKeySpec(md5, "");

            // Initialize the cipher in decryption mode.
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[7], syntheticKey);

            // Decode the encrypted data using Base64 and decrypt it.
            byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedData);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Helper method to simulate object null check.
    private static boolean isNull(Object obj)  {
        return obj == null;
    }

    // Helper method to simulate object non-null check.
    private static boolean isNonNull(Object obj) {
        return !(obj == null);
    }

    // Helper method to simulate less-than condition.
    private static boolean isLess(int a, int b) {
        return a < b;
    }

    // Helper method to simulate greater-than condition.
    private static boolean isGreater(int a, int b)  {
        return a > b;
    }

    // Helper method to simulate zero check for integers.
    private static boolean isZero(int num) {
        return num == ints[1];
    }

    // Helper method to simulate non-zero check for integers.
    private static boolean isNonZero(int num) {
        return num != ints[1];
    }
}
