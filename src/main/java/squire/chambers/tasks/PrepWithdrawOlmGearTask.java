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
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Widgets;

/**
 * Withdraws the Olm gear items from the bank.
 */
@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class PrepWithdrawOlmGearTask extends SquireFarmingTask {
    private static String[] stringTable;
    private static int[] intTable;

    @Inject
    protected PrepWithdrawOlmGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isDone() {
        if (isAtLeast(Inventory.getFreeSlots(), getUsableSlots()) && !isLessThan(countPrefixItemsA(), reservedSlots)) {
            System.out.println("" + Bank.Inventory.getAll().size());

            HashSet<Integer> requiredIds = getMissingItemIds();

            // copy the ids into an array
            List<Integer> requiredIdList = new ArrayList<>();
            requiredIdList.addAll(requiredIds);

            int[] allowedIdsArray = new int[requiredIds.size()];
            for (int i = 0; i < allowedIdsArray.length; i++) {
                allowedIdsArray[i] = requiredIdList.get(i);
            }


            List<Item> toWithdraw = ItemHolder.bank().withIds(allowedIdsArray);

            // add the first extra item unless the inventory already holds one
            List<Item> matchingItems = ItemHolder.bank().matching(i -> i.getName().startsWith(stringTable[intTable[11]]));
            List<Item> extraItems = ItemHolder.bank().matching(i -> i.getName().startsWith(stringTable[intTable[10]]));
            if (isZero(extraItems.isEmpty()?1:0) && isZero(Inventory.contains(i -> i.getName().startsWith(stringTable[intTable[9]]))?1:0)) {
                toWithdraw.add(extraItems.get(intTable[0]));
            }

            // add matching stacks until two are held in total
            int neededCount = intTable[1] - Inventory.getCount(i -> i.getName().startsWith(stringTable[intTable[8]]));
            for (Item matchingItem : matchingItems) {
                if (isNotPositive(neededCount)) break;
                if (isNull(matchingItem)) continue;
                toWithdraw.add(matchingItem);
                neededCount -= matchingItem.getQuantity();
            }

            // nothing to withdraw - walk to the bank location
            if (isTrue(toWithdraw.isEmpty()?1:0)) {
                if (isTrue(Movement.getDestination().equals(Locations.BANK_LOCATION)?1:0)) {
                    return intTable[0] != 0;
                }

                System.out.println(stringTable[intTable[0]]);
                Movement.setDestination(Locations.BANK_LOCATION);
                return intTable[2] != 0;
            }

            // bank is open - withdraw the items
            if (isTrue(ItemHolder.isBankOpen()?1:0)) {
                if (!isTrue(Inventory.isFull()?1:0) ||!isTrue(ItemHolder.bank().containsAll(allowedIdsArray)?1:0)) {
                    for (Item item : toWithdraw) {
                        if (isNull(item)) continue;
                        Widget slot = Widgets.get(intTable[3], intTable[4], item.getSlot());
                        if (isNull(slot)) {
                            System.out.println(stringTable[intTable[2]]);
                            continue;
                        }
                        slot.interact(stringTable[intTable[1]]);
                    }
                }

                return intTable[2] != 0;
            }

            // bank is closed - open the nearest matching object
            TileObject bank = TileObjects.getNearest(o -> (isTrue(((o.getName().toLowerCase().contains(stringTable[intTable[7]]))?1:0))
                    && isTrue(o.hasAction(stringTable[intTable[4]])?1:0)
                    && isTrue(Reachable.isInteractable(o)?1:0) ? intTable[2] : intTable[0]) != 0);

            if (isNull(bank)) {
                System.out.println(stringTable[intTable[5]]);
                return intTable[0] != 0;
            }

            bank.interact(stringTable[intTable[6]]);
            return intTable[2] != 0;
        }

        return intTable[0] != 0;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private static void initStrings() {
        stringTable = new String[intTable[12]];
        stringTable[intTable[0]] = decryptDesAlt("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptDesAlt("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptDesAlt("", "");
        stringTable[intTable[7]] = xorDecode("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[8]] = decryptDesAlt("", "");
        stringTable[intTable[9]] = xorDecode("", "");
        stringTable[intTable[10]] = decryptDesAlt("", "");
        stringTable[intTable[11]] = xorDecode("", "");
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for(int i = intTable[0]; isLessThan(i, length); ++i) {
            char c = chars[i];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            " ".length();
            ++keyIndex;
            " ".length();
        }

        return String.valueOf(result);
    }

    private static void initInts() {
        intTable = new int[13];
        intTable[0] = (0xA1 ^ 0xB4) & ~(0x34 ^ 0x21);
        intTable[1] = "  ".length();
        intTable[2] = " ".length();
        intTable[3] = ~0x2210 & 0x231F;
        intTable[4] = 0xF ^ 0x1A ^ (0x36 ^ 0x25);
        intTable[5] = "   ".length();
        intTable[6] = 0x7F ^ 0x7B;
        intTable[7] = 135 + 147 - 131 + 38 ^ 21 + 28 - 2 + 137;
        intTable[8] = 0x9E ^ 0xB1 ^ (0x8C ^ 0xA4);
        intTable[9] = 4 ^ 0xC;
        intTable[10] = 4 ^ 0xD;
        intTable[11] = 0x79 ^ 0x73;
        intTable[12] = 0x1C ^ 0xB ^ (0x23 ^ 0x3F);
    }

    private static boolean isNotPositive(int value) {
        return value <= 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isAtLeast(int left, int right) {
        return left >= right;
    }

    private static String decryptDesAlt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initInts();
        initStrings();
    }
}
