/*
 * Static helpers that query the player's inventory, each passing its work to one shared
 * InventoryQuery built on Items for InventoryID.INVENTORY. They return first matches, lists or
 * counts by id, name or predicate. Count helpers without a flag pass false as the first count
 * argument, while the Flagged variants let the caller choose it. Both existence checks stop at the
 * first missing id.
 */
package squire.chambers.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class InventoryQuery extends Items {
    private static int[] constants;

    private static void initConstants() {
        constants = new int["   ".length()];
        // Works out to 0. It serves as false and as the loop start index.
        constants[0] = 1 & ((95 ^ 65 ^ (24 ^ 23)) & (48 ^ 10 ^ (1 ^ 76) ^ -" ".length()));
        constants[1] = " ".length();
        // The widget id the constructor's filter writes onto each item.
        constants[2] = 0x2270001;
    }

    public static List<Item> allItems() {
        // The filter accepts everything, so this lists every item the container yields.
        return itemsMatching((item) -> {
            return constants[1] != 0;
        });
    }

    public static Item firstById(int... ids) {
        return inventory.first(ids);
    }

    public static List<Item> itemsNamed(String... names) {
        return itemsMatching(Predicates.names(names));
    }

    static {
        initConstants();
    }

    public static List<Item> itemsByIds(int... ids) {
        return inventory.all(ids);
    }

    public static int countNamed(String... names) {
        return inventory.count(constants[0] != 0, names);
    }

    public InventoryQuery() {
        // The filter stamps the widget id onto each item it sees and accepts every item.
        super(InventoryID.INVENTORY, (item) -> {
            item.setWidgetId(constants[2]);
             return constants[1] != 0;
        });
    }

    public static int countMatching(Predicate<Item> predicate) {
        return inventory.count(constants[0] != 0, predicate);
    }

    /**
     * Returns false at the first id that is absent. An empty array gives true, and a repeated id
     * is just checked again.
     */
    public static boolean containsAll(int... ids) {
        int length = ids.length;
        int i = constants[0];

        while(isLess(i, length)) {
            int id = ids[i];
            if (isZero(inventory.exists(id) ? 1 : 0)) {
                 return constants[0] != 0;
            }

            ++i;
        }

         return constants[1] != 0;
    }

    public static int countIdsFlagged(boolean requireInventory, int... itemIds) {
        return inventory.count(requireInventory, itemIds);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    public static List<Item> itemsMatching(Predicate<Item> predicate) {
        return inventory.all(predicate);
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public static int countIds(int... ids) {
        return inventory.count(constants[0] != 0, ids);
    }

    public static int countNamedFlagged(boolean requireInventory, String... itemNames) {
        return inventory.count(requireInventory, itemNames);
    }

    public static int countMatchingFlagged(boolean requireInventory, Predicate<Item> predicate) {
        return inventory.count(requireInventory, predicate);
    }

    public static Item firstMatching(Predicate<Item> predicate) {
        return inventory.first(predicate);
    }

    /**
     * Same rule as containsAll, but for a List: running out of elements returns true, and the
     * first absent id ends the loop with false.
     */
    public static boolean allExist(List<Integer> ids) {
        Iterator iterator = ids.iterator();

        int id;
        do {
            if (!isZero(iterator.hasNext() ? 1 : 0)) {
                id = (Integer)iterator.next();
            } else {
                 return constants[1] != 0;
            }
        } while(!isZero(inventory.exists(id) ? 1 : 0));

         return constants[0] != 0;
    }

    public static Item firstNamed(String... names) {
        return inventory.first(names);
    }

    /**
     * The static block sits above this line, so constants is already filled when this instance is
     * built.
     */
    private static final InventoryQuery inventory = new InventoryQuery();
}
