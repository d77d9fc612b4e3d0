/*
 * Picks, for each equipment slot, the strongest gear the player holds for melee, magic or ranged.
 * Each picker merges inventory and equipment item ids, looks up their stats through the item
 * manager and keeps one winner per slot index. It walks the deduplicated id set once and compares
 * each candidate only against the current pick for its slot. Two static name prefixes, filled in
 * by two string decoders when the class loads, drive the inventory counts. Its run method returns
 * false, so the task does no work when scheduled.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Test Task", priority = Integer.MAX_VALUE, blocking = true)
public class GearEquipTask extends Task
{
    public boolean run() {
        return false;
    }


    private List<Integer> toIntList(final int[] array) {
        List<Integer> list = new ArrayList<>();


        for (final int element : array) {
            list.add(element);

        }
        return list;
    }

    public int[] noBestGear() {
        final int[] best = new int[0];
        bestMeleeGear();

        return best;

    }


    /**
     * Merges both arrays through a HashSet, so a duplicate id, such as one held in both inventory
     * and equipment, appears once. The output order follows hash iteration, not input order, and
     * empty inputs give an empty array.
     */
    public int[] unionIds(int[] arr1, int[] arr2) {
        Set<Integer> result = new HashSet<>();

        result.addAll(toIntList(arr1));
        result.addAll(toIntList(arr2));

        return result.stream().mapToInt(Integer::intValue).toArray();
    }

    // Per equipment slot, keeps the item that beats the current pick on melee strength or, failing that, its best melee attack
    public int[] bestMeleeGear() {
        // Indexed by the equipment slot from the item stats, where 0 marks a slot with no pick
        // yet. Any slot that nothing fits is still 0 in the returned array.
        final int[] best = new int[14];
        final ItemManager itemManager = Static.getItemManager();

        for (final int id : unionIds(Inventory.getAll().stream().mapToInt(Item::getId).toArray(), Equipment.getAll().stream().mapToInt(Item::getId).toArray())) {
            final ItemStats stats = itemManager.getItemStats(id, false);
            // Items with no stats are skipped, so best only ever holds ids whose stats lookup
            // succeeded, which is why the later lookup for best[slot] is used without a null
            // check.
            if (!isNotNull(stats)) {
                continue;
            }
            if (!isZero(stats.isEquipable() ? 1 : 0)) {
                final int slot = stats.getEquipment().getSlot();
                if (!isZero(best[slot])) {
                    final ItemStats bestStats = itemManager.getItemStats(best[slot], false);
                    // Example: with a current pick of strength 10 and a candidate of 12, the
                    // candidate wins at once. A candidate with strength 8 but melee attack 20
                    // against 15 still gets swapped in by the next test, which does not require
                    // equal strength.
                    if (isLessThan(bestStats.getEquipment().getStr(), stats.getEquipment().getStr())) {
                        best[slot] = id;
                        continue;
                    }
                    // Equal attack keeps the current pick, so among tied items the one reached
                    // first in hash order stays.
                    if (!isLessThan(meleeAttack(bestStats), meleeAttack(stats))) {
                        continue;
                    }
                    best[slot] = id;
                } else {
                    best[slot] = id;
                }
            }
        }

        return best;
    }

    // Per equipment slot, keeps the item that beats the current pick on magic damage or, failing that, magic attack
    public int[] bestMagicGear() {
        // Same slot scheme as the melee picker: 0 means no pick, and the returned ids follow slot
        // index.
        final int[] best = new int[14];
        final ItemManager itemManager = Static.getItemManager();

        final int[] ids = unionIds(
                Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
                Equipment.getAll().stream().mapToInt(Item::getId).toArray());


        for (final int id : ids) {
            final ItemStats stats = itemManager.getItemStats(id, false);
            if (!isNotNull(stats)) {
                continue;
            }
            if (!isZero(stats.isEquipable() ? 1 : 0)) {
                final int slot = stats.getEquipment().getSlot();
                if (!isZero(best[slot])) {
                    final ItemStats bestStats = itemManager.getItemStats(best[slot], false);
                    if (isLessThan(bestStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                        best[slot] = id;
                        continue;
                    }
                    // Reached only when the candidate's magic damage is not higher; a higher magic
                    // attack still replaces the pick even if its damage is lower.
                    if (!isLessThan(bestStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic())) {
                        continue;
                    }
                    best[slot] = id;
                } else {
                    best[slot] = id;
                }
            }
        }


        return best;
    }

    // Per equipment slot, keeps the item that beats the current pick on ranged strength or, failing that, ranged attack
    public int[] bestRangedGear() {
        final int[] best = new int[14];
        final ItemManager itemManager = Static.getItemManager();


        int ids[] = unionIds(Inventory.getAll().stream().mapToInt(Item::getId).toArray(), Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        for (final int id : ids) {
            final ItemStats stats = itemManager.getItemStats(id, false);
            if (!isNotNull(stats)) {
                continue;
            }
            if (!isZero(stats.isEquipable() ? 1 : 0)) {
                final int slot = stats.getEquipment().getSlot();
                if (!isZero(best[slot])) {
                    final ItemStats bestStats = itemManager.getItemStats(best[slot], false);
                    // Ranged strength decides first; for example, a current pick of strength 5
                    // loses to a candidate of 7, while a tie falls through to the ranged attack
                    // comparison.
                    if (isLessThan(bestStats.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                        best[slot] = id;
                        continue;
                    }
                    if (!isLessThan(bestStats.getEquipment().getArange(), stats.getEquipment().getArange())) {
                        continue;
                    }
                    best[slot] = id;
                } else {
                    best[slot] = id;
                }
            }
        }


        return best;
    }

    protected BankLoadout getBankLoadout() {
        return chambersConfig.bankLoadout().selected(BankLoadout.class);
    }

    protected int countInventoryItemsPrefixed() {
        // Counts items whose name starts with the prefix at index 1, which comes from the XOR
        // decoder.
        return Inventory.getCount(item -> item.getName().startsWith(itemNamePrefixes[1]));

    }

    protected int countInventoryItemsPrefixedAlt() {
        // Uses index 0, the prefix from the Blowfish decoder.
        return Inventory.getCount(item -> item.getName().startsWith(itemNamePrefixes[0]));

    }


    private String describeArea(WorldArea area) {
        return "" + area.getX() + "" + area.getY() + "" + area.getPlane() + " | width/height: " + area.getWidth() + "" + area.getHeight() + "";
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXorString(String inputText, String key) {
        // The decoded bytes are read as UTF-8 text, so the XOR runs over chars, not raw bytes.
        String base64DecodeInput = new String(
                Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        char[] inputBytes = base64DecodeInput.toCharArray();
        StringBuilder result = new StringBuilder();
        int keyIndex = 0;
        char[] xorKey = key.toCharArray();
        char[] array = inputBytes;
        for (int value : array) {
            // The key index wraps with modulo, so with a two-char key the chars use key positions
            // 0, 1, 0, 1 and so on.
            result.append((char) (value ^ xorKey[keyIndex % xorKey.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }

    private static String decryptBlowfish(String str, String key) {
        try {
            // The key bytes are hashed with the named digest, and that hash becomes the Blowfish
            // key.
            SecretKeySpec skeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    private static int meleeAttack(ItemStats stats) {
        // Melee attack is the best of the three styles; for example, stab 5, slash 12 and crush 0
        // give 12.
        return Math.max(stats.getEquipment().getAstab(), Math.max(stats.getEquipment().getAslash(), stats.getEquipment().getAcrush()));
    }


    static {
        // Runs once when the class loads, so both prefixes are set before any count method reads
        // them.
        initPrefixes();
    }

    // Item name prefixes counted in the inventory
    private static String[] itemNamePrefixes;

    private static void initPrefixes() {
        // Slot 0 holds the Blowfish result and slot 1 the XOR result, and the array is assigned to
        // the field only after both are built.
        String[] prefixes = new String[2];
        String var = decryptBlowfish("",
                "");
        prefixes[0] = var;
        var = decodeXorString("", "");
        prefixes[1] = var;
        itemNamePrefixes = prefixes;

    }

    /**
     * Guice supplies the plugin, config and NPC manager through this constructor, and
     * chambersConfig is what getBankLoadout reads.
     */
    @Inject
    public GearEquipTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig, NPCManager npcManager) {
        this.chambersPlugin = chambersPlugin;
        this.chambersConfig = chambersConfig;
        this.npcManager = npcManager;
    }

    private final NPCManager npcManager;
    private final SquireChambersPlugin chambersPlugin;
    private final SquireChambersConfig chambersConfig;
}
