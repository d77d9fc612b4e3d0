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
        constants[0] = 1 & ((95 ^ 65 ^ (24 ^ 23)) & (48 ^ 10 ^ (1 ^ 76) ^ -" ".length()));
        constants[1] = " ".length();
        constants[2] = 0x2270001;
    }

    public static List<Item> allItems() {
        List<Item> items = itemsMatching((item) -> {
            return constants[1] != 0;
        });
         return items;
    }

    public static Item firstById(int... ids) {
        return inventory.first(ids);
    }

    public static List<Item> itemsNamed(String... names) {
        List<Item> items = itemsMatching(Predicates.names(names));
         return items;
    }

    static {
        initConstants();
    }

    public static List<Item> itemsByIds(int... ids) {
        List<Item> items = inventory.all(ids);
         return items;
    }

    public static int countNamed(String... names) {
        int count = inventory.count(constants[0] != 0, names);
         return count;
    }

    public InventoryQuery() {
        super(InventoryID.INVENTORY, (item) -> {
            item.setWidgetId(constants[2]);
             return constants[1] != 0;
        });
    }

    public static int countMatching(Predicate<Item> predicate) {
        int count = inventory.count(constants[0] != 0, predicate);
         return count;
    }

    public static boolean containsAll(int... ids) {
        int[] idArray = ids;
        int length = ids.length;
        int i = constants[0];

        while(isLess(i, length)) {
            int id = idArray[i];
            if (isZero(inventory.exists(id) ? 1 : 0)) {
                 return constants[0] != 0;
            }

            ++i;
        }

         return constants[1] != 0;
    }

    public static int countIdsFlagged(boolean requireInventory, int... itemIds) {
        int count = inventory.count(requireInventory, itemIds);
         return count;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    public static List<Item> itemsMatching(Predicate<Item> predicate) {
        List<Item> items = inventory.all(predicate);
         return items;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    public static int countIds(int... ids) {
        int count = inventory.count(constants[0] != 0, ids);
         return count;
    }

    public static int countNamedFlagged(boolean requireInventory, String... itemNames) {
        int count = inventory.count(requireInventory, itemNames);
         return count;
    }

    public static int countMatchingFlagged(boolean requireInventory, Predicate<Item> predicate) {
        int count = inventory.count(requireInventory, predicate);
         return count;
    }

    public static Item firstMatching(Predicate<Item> predicate) {
        return inventory.first(predicate);
    }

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

    private static final InventoryQuery inventory = new InventoryQuery();
}
