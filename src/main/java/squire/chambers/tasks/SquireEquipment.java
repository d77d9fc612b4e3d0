/*
 * Picks weapons and gear for raid encounters from what the player carries and wears, and returns
 * them as per-slot item id arrays or EquipmentSetup objects. Candidate weapons come from
 * getWeaponsInInventory and getWeaponsByStyle. The find* methods either score each weapon with
 * CombatFormulas.expectedDamage against a RaidBoss's stats or take a name-matched priority item.
 * The getBest*Slots methods fill a 14-entry slot array from worn and carried items,
 * applyItemToSlots writes the chosen weapon into that array, and toEquipmentSetup wraps it. The
 * static block sets the shared integer constants before the name fragments that the name filters
 * read.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * Holds only static members, so callers use it without an instance; its only state is the
 * constants that the static block fills.
 */
public class SquireEquipment
{

    /**
     * Three-way compare: 1 when first is larger, 0 when equal, -1 otherwise, so a NaN on either
     * side yields -1 and can never win a best-so-far test.
     */
    private static int compareDoublesA(double first, double second) {
        return first > second ? 1 : first == second ? 0 : -1;
    }

    /**
     * Returns null when no carried or worn weapon matches any of the three first-match fragments;
     * otherwise returns the best melee slots with that weapon written in.
     */
    public static int[] getSetupFromFirstMatch()
    {
        Item weapon = findFirstMatchingWeapon();
        if (isNull(weapon)) {
            return null;
        }
        int[] bestMeleeSlots = getBestMeleeSlots();
        return applyItemToSlots(weapon, bestMeleeSlots);
    }

    public static EquipmentSetup getRangeSetup()
    {
        // May be null when no ranged weapon scores above zero; that null then flows through
        // applyItemToSlots and toEquipmentSetup, so the method returns null.
        Item headWeapon = findRangedHeadWeapon();
        int[] bestRangeSlots = getBestRangeSlots();
        int[] slots = applyItemToSlots(headWeapon, bestRangeSlots);

        return toEquipmentSetup(slots);
    }

    public static EquipmentSetup getRightHandSetup()
    {
        // Uses the ice-demon rule of findMagicWeapon, so a magic-priority item is preferred over
        // the first magic-style weapon.
        Item rightHandWeapon = findMagicWeapon(RaidBoss.ICE_DEMON);
        int[] bestMagicSlots = getBestMagicSlots();
        int[] slots = applyItemToSlots(rightHandWeapon, bestMagicSlots);

        return toEquipmentSetup(slots);
    }

    // the special attack weapon is the first weapon of the first-match names
    public static int[] getSpecSetup()
    {
        // Gives the same array as getSetupFromFirstMatch, including null when nothing matches.
        return getSetupFromFirstMatch();
    }

    public static Item getSpecWeapon()
    {
        return findFirstMatchingWeapon();
    }

    /**
     * Scores each melee-style weapon by expected damage, using its crush bonus against the boss's
     * crush defence, and keeps the strict maximum. Because highest starts at 0, a weapon scoring 0
     * or less is never chosen and null comes back when none scores above zero; on a tie the
     * earlier weapon stays.
     */
    public static Item findBestCrushWeapon(final RaidBoss boss) {

        List<Item> crushWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double highest = 0;
        Item highestItem = null;
        for (Item crushWeapon : crushWeapons) {
            // For Tekton, the first weapon whose name contains the fragment wins outright. This
            // test is case-sensitive, unlike the lowercased name filters elsewhere, and it fires
            // only when the loop reaches that weapon, so later weapons are never scored.
            if (isSameRef(boss, RaidBoss.TEKTON) && crushWeapon.getName().contains(TEKTON_WEAPON_NAME)) {
                return crushWeapon;
            }
            int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;
            // DEFAULT_SEARCH_OPINION and FALSE are both 0, so 0 != 0 passes false as the lookup
            // flag.
            ItemStats itemStats = itemManager.getItemStats(crushWeapon.getId(), defaultSearchOpinion != FALSE);
            ItemEquipmentStats itemEquipmentStats = itemStats.getEquipment();
            double crushHitChance = 1;
            var attackRoll = itemEquipmentStats.getAcrush();
            var defenceLevel = boss.getStats().getDefenceLevel();
            var crushDefence = boss.getStats().getCrushDef();
            double crushDamageModifier = 1f;
            // Hit chance and damage modifier are fixed at 1, so the ranking depends only on
            // strength bonus, crush attack, the boss's defence level and crush defence, and attack
            // speed.
            double hitchance = CombatFormulas.expectedDamage(itemEquipmentStats.getStr(), crushHitChance, attackRoll, crushDamageModifier, defenceLevel, crushDefence, itemEquipmentStats.getAspeed());

            // With scores 3.2, 4.1 and 4.1 in that order, highest moves to 3.2 and then 4.1, and
            // the third weapon does not replace the second because the compare must return 1.
            if (compareDoublesA(hitchance,highest) > 0) {
                highest = hitchance;
                highestItem = crushWeapon;
            }
        }
        return highestItem;
    }
    private static boolean notEqualInts(int i, int j) {
        return i != j;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Pairs the best melee weapon at the required attack speed against the left hand with the
     * strength-ranked melee slots; returns null when no melee weapon has that speed or scores
     * above zero.
     */
    public static EquipmentSetup getLeftHandSetup()
    {
        Item leftHandWeapon = findBestMaxMeleeWeapon(RaidBoss.OLM_LEFT_HAND);
        int[] bestMeleeSlots = getBestMeleeSlots();
        int[] slots = applyItemToSlots(leftHandWeapon, bestMeleeSlots);

        return toEquipmentSetup(slots);
    }

    /**
     * Compares by identity, not by equals.
     */
    private static boolean isSameRef(Object i, Object j) {
        return i == j;
    }

    public static List<Item> filterWeaponsByStyleFor(WeaponStyle weaponStyle, RaidBoss boss)
    {
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = getWeaponsByStyle(weaponStyle);
        int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;

        for (var weapon : weapons)
        {
            var stats = itemManager.getItemStats(weapon.getId(), defaultSearchOpinion != FALSE);
            var wStats = stats.getEquipment();

            if (isSameRef(weaponStyle, WeaponStyle.MELEE))
            {
            }

        }

        return null;
    }

    private static boolean isEqualInt(int a1, int b1) {
        return a1 == b1;
    }

    private static boolean isDifferentRef(Object a, Object b) {
        return a != b;
    }

    /**
     * For the abyssal portal or the ice demon, the first carried or worn weapon whose lowercased
     * name contains either magic-priority fragment wins, even when it is not magic-style. For any
     * boss the fallback is the first magic-style weapon in inventory order, and then null.
     */
    public static Item findMagicWeapon(final RaidBoss boss)
    {
        List<Item> magics = getWeaponsByStyle(WeaponStyle.MAGIC);


        // The negated isDifferentRef is a plain identity test, so the condition reads as boss is
        // ABYSSAL_PORTAL or ICE_DEMON.
        if (!isDifferentRef(boss, RaidBoss.ABYSSAL_PORTAL) || isSameRef(boss, RaidBoss.ICE_DEMON)) {
            List<Item> maybeWep = getWeaponsInInventory()
                    .stream()
                    .filter(item -> item.getName().toLowerCase().contains(MAGIC_PRIORITY_NAME) ||
                            item.getName().toLowerCase().contains(MAGIC_PRIORITY_ALT_NAME)).collect(Collectors.toList());
            if (isNonZero(maybeWep.size())) {
                return maybeWep.get(0);
            }
        }

        if (isPositive(magics.size())) {
            return magics.get(0);
        }

        return null;
    }

    /**
     * Order follows getWeaponsInInventory, so a matching inventory item beats the worn weapon,
     * which is appended last.
     */
    public static Item findFirstMatchingWeapon() {
        List<Item> collect = getWeaponsInInventory().stream()
                .filter(item -> item.getName().toLowerCase().contains(FIRST_MATCH_NAME) ||
                        item.getName().toLowerCase().contains(FIRST_MATCH_ALT_NAME) ||
                        item.getName().toLowerCase().contains(FIRST_MATCH_THIRD_NAME)).collect(Collectors.toList());

        if (isZero(collect.size())) {
            return null;
        }
        return collect.get(0);
    }

    private static boolean isNull(Object collect) {
        return collect == null;
    }

    private static boolean isNonZero(int b) {
        return b != 0;
    }

    private static boolean isPositive(int size) {
        return size > 0;
    }

    private static boolean isLessThan(int i, int count) {
        return i < count;
    }

    private static boolean isNotNull(Object b) {
        return b != null;
    }

    /**
     * Maps each room to a weapon finder and a matching slot builder; a room with no case, or a
     * case whose finder returns null, yields null.
     */
    public static int[] getSetupForEncounter(final BossType room)
    {
        final Item weapon;
        int[] slots;
        switch (room)
        {
            case TEKTON:
                weapon = findBestCrushWeapon(RaidBoss.TEKTON);
                slots = getBestMeleeSlots();
                return applyItemToSlots(weapon, slots);
            case GUARDIANS:
                weapon = getFirstWeaponNamed();
                slots = getBestMeleeSlots();
                return applyItemToSlots(weapon, slots);
            case MUTTADILES:
                weapon = findBestRangedWeapon(RaidBoss.MUTTADILE);
                slots = getBestRangeSlots();
                return applyItemToSlots(weapon, slots);
            case VESPULA:
                // Vespula reuses the abyssal-portal branch of findMagicWeapon, so magic-priority
                // items are taken first.
                weapon = findMagicWeapon(RaidBoss.ABYSSAL_PORTAL);
                if (isNull(weapon)) {
                    return null;
                }
                // A weapon absent from the style map defaults to RANGE and so gets ranged gear;
                // only a mapped non-ranged style switches to the magic slots. For example, a
                // priority item with no map entry is dressed with getBestRangeSlots.
                slots = ( isSameRef(
                        WeaponStyle.RANGE,
                        WeaponMap.StyleMap.getOrDefault(
                                weapon.getId(),
                                WeaponStyle.RANGE)) ?
                        getBestRangeSlots() :
                        getBestMagicSlots() );
                return applyItemToSlots(weapon, slots);
            case ICE_DEMON:
                weapon = findMagicWeapon(RaidBoss.ICE_DEMON);
                if (isNull(weapon)) {
                    return null;
                }
                slots = ( isSameRef(
                        WeaponStyle.RANGE,
                        WeaponMap.StyleMap.getOrDefault(
                                weapon.getId(),
                                WeaponStyle.RANGE)) ?
                        getBestRangeSlots() :
                        getBestMagicSlots() );
                return applyItemToSlots(
                        weapon, slots);
            case VASA:
                // Phase 3, the value of CRYSTAL_NODE_ACTIVE, selects a stab weapon and melee gear
                // against the crystal; every other phase value selects ranged gear against Vasa.
                if (isEqualInt(VasaPhaseTracker.getPhase(), CRYSTAL_NODE_ACTIVE)) {
                    weapon = findBestStabWeapon(RaidBoss.VASA_CRYSTAL);
                    slots = getBestMeleeSlots();
                }
                else
                {
                    weapon = findBestRangedWeapon(RaidBoss.VASA);
                    slots = getBestRangeSlots();
                }
                return applyItemToSlots(
                        weapon, slots);
            case TIGHTROPE:
                // Scored against the abyssal portal's stats rather than a boss of its own.
                weapon = findBestRangedWeapon(RaidBoss.ABYSSAL_PORTAL);

                slots = getBestRangeSlots();
                return applyItemToSlots(weapon, slots);
        }

        return null;
    }

    /**
     * Returns the first weapon, in getWeaponsInInventory order, whose lowercased name contains the
     * preferred fragment, or null if none does.
     */
    public static Item getFirstWeaponNamed()
    {
        ItemManager itemManager = Static.getItemManager();
        return getWeaponsInInventory().stream().filter(
                item -> item.getName().toLowerCase().contains(PREFERRED_WEAPON_NAME)
        )
                .findFirst()
                .orElse(null);
    }

    /**
     * Uses the same strict-maximum scoring as findBestCrushWeapon, but with ranged strength,
     * ranged attack and the boss's range defence.
     */
    public static Item findBestRangedWeapon(RaidBoss boss)
    {

        List<Item> rangedWeaps = getWeaponsByStyle(WeaponStyle.RANGE);


        ItemManager itemManager = Static.getItemManager();
        double highest = 0;
        Item highestItem = null;
        for (Item rangedWeapon : rangedWeaps) {
            // a priority weapon in the inventory is taken right away
            var weapons = getWeaponsInInventory().stream().filter(item -> item.getName().toLowerCase().contains(RANGED_PRIORITY_NAME) ||
                    item.getName().toLowerCase().contains(RANGED_PRIORITY_ALT_NAME)).collect(Collectors.toList());
            // The priority check runs only inside the loop, so with no ranged-style weapon carried
            // the method returns null even if a priority item exists. The item it returns need not
            // be ranged-style.
            if (isNonZero(weapons.size()))
            {
                return weapons.get(FIRST);
            }

            int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;
            ItemStats itemStats = itemManager.getItemStats(rangedWeapon.getId(), defaultSearchOpinion != FALSE);
            ItemEquipmentStats itemEquipmentStats = itemStats.getEquipment();
            double hitChance = 1;
            var attackRoll = itemEquipmentStats.getArange();
            var defenceLevel = boss.getStats().getDefenceLevel();
            var defence = boss.getStats().getRangeDef();
            double damageModifier = 1f;
            double hitchance = CombatFormulas.expectedDamage(itemEquipmentStats.getRstr(), hitChance, attackRoll, damageModifier, defenceLevel, defence, itemEquipmentStats.getAspeed());

            if (compareDoublesB(hitchance,highest) > 0) {
                highest = hitchance;
                highestItem = rangedWeapon;
            }
        }
        return highestItem;
    }
    private static int compareDoublesB(double a2, double b2) {
        return a2 > b2 ? 1 : a2 == b2 ? 0 : -1;
    }

    /**
     * Scores only weapons whose attack speed equals REQUIRED_ATTACK_SPEED, which is 4; every other
     * weapon is skipped before any scoring.
     */
    public static Item findBestMaxMeleeWeapon(RaidBoss boss)
    {
        List<Item> meleeWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double highest = 0;
        Item highestItem = null;

        for (Item weapon : meleeWeapons) {
            int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;
            ItemStats itemStats = itemManager.getItemStats(weapon.getId(), defaultSearchOpinion != FALSE);
            ItemEquipmentStats itemEquipmentStats = itemStats.getEquipment();
            if (notEqualInts(itemEquipmentStats.getAspeed(), REQUIRED_ATTACK_SPEED))
            {
                continue;
            }
            // Uses the largest of the three melee attack bonuses, so stab 10, crush 75 and slash
            // 40 give 75, while the defence side is always the boss's stab defence.
            int highestAtt = Math.max(itemEquipmentStats.getAstab(), Math.max(itemEquipmentStats.getAcrush(), itemEquipmentStats.getAslash()));
            double hitChance = 1;
            var attackRoll = highestAtt;
            var defenceLevel = boss.getStats().getDefenceLevel();
            var defence = boss.getStats().getStabDef();
            double damageModifier = 1f;
            double hitchance = CombatFormulas.expectedDamage(itemEquipmentStats.getStr(), hitChance, attackRoll, damageModifier, defenceLevel, defence, itemEquipmentStats.getAspeed());

            if (compareDoublesB(hitchance,highest) > 0) {
                highest = hitchance;
                highestItem = weapon;
            }
        }
        return highestItem;
    }

    /**
     * Scores melee-style weapons by stab bonus against stab defence and skips any whose lowercased
     * name contains the excluded fragment; it follows the same strict-maximum and null rules as
     * the other finders.
     */
    public static Item findBestStabWeapon(RaidBoss boss) {
        List<Item> stabWeapons = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager itemManager = Static.getItemManager();
        double highest = 0;
        Item highestItem = null;
        for (Item weapon : stabWeapons) {
            if (isNotNull(weapon) && weapon.getName().toLowerCase().contains(STAB_EXCLUDED_NAME)) {
                continue;
            }
            int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;
            ItemStats itemStats = itemManager.getItemStats(weapon.getId(), defaultSearchOpinion != FALSE);
            ItemEquipmentStats itemEquipmentStats = itemStats.getEquipment();
            double hitchance = 1;
            var attackRoll = itemEquipmentStats.getAstab();
            var defenceLevel = boss.getStats().getDefenceLevel();
            var defence = boss.getStats().getStabDef();
            hitchance = CombatFormulas.expectedDamage(itemEquipmentStats.getStr(), hitchance, attackRoll, 1.0, defenceLevel, defence, itemEquipmentStats.getAspeed());

            double value = hitchance;
            if (compareDoublesC(value,highest) > 0) {
                highest = value;
                highestItem = weapon;
            }
        }
        return highestItem;
    }

    private static int compareDoublesC(double a3, double b3) {
        return a3 > b3 ? 1 : a3 == b3 ? 0 : -1;
    }

    /**
     * Fixed to the Olm head's stats. Excluded names are skipped before the priority check, so the
     * priority shortcut runs only once a non-excluded ranged weapon is reached.
     */
    public static Item findRangedHeadWeapon()
    {
        RaidBoss raidBoss = RaidBoss.OLM_HEAD;

        List<Item> rangedWeapons = getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        double highest = 0;
        Item highestItem = null;
        for (Item rangedWeapon : rangedWeapons) {
            int defaultSearchOpinion = DEFAULT_SEARCH_OPINION;
            // The ternary turns contains into 1 or 0, so this reads as a plain name test.
            if (isNonZero(rangedWeapon.getName().toLowerCase().contains(HEAD_EXCLUDED_NAME) ? 1 : 0))
            {
                continue;
            }

            // a priority weapon in the inventory is taken right away
            var weapons = getWeaponsInInventory().stream().filter(item -> item.getName().toLowerCase().contains(HEAD_PRIORITY_NAME) ||
                    item.getName().toLowerCase().contains(HEAD_PRIORITY_ALT_NAME)).collect(Collectors.toList());
            if (isNonZero(weapons.size()))
            {
                return weapons.get(FIRST);
            }

            ItemStats itemStats = itemManager.getItemStats(rangedWeapon.getId(), defaultSearchOpinion != FALSE);
            ItemEquipmentStats itemEquipmentStats = itemStats.getEquipment();
            double hitchance = 1;
            var attackRoll = itemEquipmentStats.getArange();
            var defenceLevel = raidBoss.getStats().getDefenceLevel();
            var defence = raidBoss.getStats().getRangeDef();
            hitchance = CombatFormulas.expectedDamage(itemEquipmentStats.getRstr(), hitchance, attackRoll, 1.0, defenceLevel, defence, itemEquipmentStats.getAspeed());

            double value = hitchance;
            if (compareDoublesE(value,highest) > 0) {
                highest = value;
                highestItem = rangedWeapon;
            }
        }
        return highestItem;
    }
    private static int compareDoublesE(double a4, double b4) {
        return a4 > b4 ? 1 : a4 == b4 ? 0 : -1;
    }

    /**
     * Returns null for a null array, so the setup methods can pass a failed weapon search straight
     * through.
     */
    public static EquipmentSetup toEquipmentSetup(int[] rangeSlots)
    {
        if (isNull(rangeSlots)) {
            return null;
        }

        // a slot is toggled on when it holds an item
        int[] toggle = new int[SLOTS];
        // The loop bound is the input length while toggle has SLOTS entries (14), so the input
        // must not be longer than 14; arrays from the getBest*Slots methods have exactly 14. For
        // example, ids [0, 1234, 0] give toggles [0, 1, 0].
        for (int i = SP_INT;i < rangeSlots.length;i++)
        {
            if (isZero(rangeSlots[i])) {
               toggle[i] = 0;
            }
            else
            {
                toggle[i] = 1;
            }
        }
        // The names stay null; only the ids and toggles carry information.
        String[] eqNames = new String[SLOTS];

        return new EquipmentSetup(rangeSlots, toggle, eqNames);
    }
    /**
     * Writes into the array it was given and returns that same array, so callers see their slot
     * array changed. A null weapon returns null and leaves the array untouched.
     */
    public static int[] applyItemToSlots(Item headWeapon, int[] rangeSlots)
    {
        if (isNull(headWeapon)) {
            return null;
        }
        ItemManager itemManager = Static.getItemManager();

        // Passes false directly, the same value the other lookups get from the constants.
        ItemStats stats = itemManager.getItemStats(headWeapon.getId(), false);
        ItemEquipmentStats wStats = stats.getEquipment();

        // A two-handed weapon clears the shield slot to 0, the empty-slot marker used throughout,
        // before the weapon id goes in.
        if (isNonZero(wStats.isTwoHanded() ? 1 : 0)) {
            rangeSlots[EquipmentInventorySlot.SHIELD.getSlotIdx()] = SP_INT;
        }

        rangeSlots[EquipmentInventorySlot.WEAPON.getSlotIdx()] = headWeapon.getId();

        return rangeSlots;
    }

    /**
     * Starts from what is worn in each slot, with 0 for empty, then walks every distinct carried
     * or worn id. For each slot it keeps the item with more magic damage, falling back to magic
     * attack when damage does not decide.
     */
    public static int[] getBestMagicSlots()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] magicSlots = new int[SLOTS];
        int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        // Merging through a set drops duplicate ids but gives no fixed order, so when two items
        // each win on a different stat, the outcome can depend on iteration order.
        int[] combinedItems = mergeIds(inventoryItems, equipmentItems);
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            int idx = slot.getSlotIdx();
            int result = (isNotNull(item)) ? item.getId() : SP_INT;
            magicSlots[idx] = result;
        }
        for (int equip : combinedItems) {
            ItemStats stats = itemManager.getItemStats(equip, DEFAULT_SEARCH_OPINION != FALSE);
            if (isNull(stats) || isZero(stats.isEquipable() ? 1 : 0)) {
                continue;
            }

            // The slot index from the stats must be below 14 to fit the array.
            int slotId = stats.getEquipment().getSlot();

            // An empty slot takes the first equipable candidate without any comparison.
            if (isZero(magicSlots[slotId]))
            {
                magicSlots[slotId] = equip;
                continue;
            }

            ItemStats currentBestStats = itemManager.getItemStats(magicSlots[slotId], DEFAULT_SEARCH_OPINION != FALSE);

            // With current damage 5 and attack 10 against a candidate with damage 5 and attack 12,
            // damage is not less but 10 < 12, so the candidate replaces the current item. Ties on
            // both stats keep the current item.
            if (isLessThan(currentBestStats.getEquipment().getMdmg(), stats.getEquipment().getMdmg())) {
                magicSlots[slotId] = equip;
            } else if (isLessThan(currentBestStats.getEquipment().getAmagic(), stats.getEquipment().getAmagic())) {
                magicSlots[slotId] = equip;
            }
        }
        return magicSlots;
    }
    /**
     * Ids with no entry in the style map give null, which never matches a non-null style. Unmapped
     * weapons are therefore excluded here, even though getSetupForEncounter treats them as ranged.
     */
    public static List<Item> getWeaponsByStyle(WeaponStyle styleIn)
    {
        ItemManager itemManager = Static.getItemManager();
        List<Item> weapons = getWeaponsInInventory()
                .stream()
                .filter(item -> (isSameRef(WeaponMap.StyleMap.get(item.getId()), styleIn)))
                .collect(Collectors.toList());
        return weapons;
    }

    /**
     * Works like getBestMagicSlots but ranks by melee strength alone and never changes the weapon
     * slot. That slot keeps whatever is worn so that applyItemToSlots can set it.
     */
    public static int[] getBestMeleeSlots()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] meleeSlots = new int[SLOTS];
        int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        int[] combinedItems = mergeIds(inventoryItems, equipmentItems);

        for (EquipmentInventorySlot s : EquipmentInventorySlot.values()) {

            Item item = Equipment.fromSlot(s);
            int slotId = s.getSlotIdx();
            int result = (isNotNull(item)) ? item.getId() : 0;
            meleeSlots[slotId] = result;
        }
        for (int equip : combinedItems) {
            ItemStats stats = itemManager.getItemStats(equip, DEFAULT_SEARCH_OPINION != FALSE);
            if (isNotNull(stats) && isNonZero(stats.isEquipable() ? 1 : 0))
            {
                if (isEqualInt(stats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                {
                    continue;
                }
                int slotId = stats.getEquipment().getSlot();
                if (isZero(meleeSlots[slotId]))
                {
                    meleeSlots[slotId] = equip;
                    continue;
                }
                ItemStats currentBestStats = itemManager.getItemStats(meleeSlots[slotId], DEFAULT_SEARCH_OPINION != FALSE);
                // The test is strict less-than, so on equal strength the earlier item, starting
                // with the worn one, is kept.
                if (isLessThan(currentBestStats.getEquipment().getStr(), stats.getEquipment().getStr())) {
                    meleeSlots[slotId] = equip;
                }

            }
        }
        return meleeSlots;
    }
    /**
     * Ranks by ranged strength first and ranged attack second, the same two-step test as the magic
     * builder.
     */
    public static int[] getBestRangeSlots()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] rangeSlots = new int[SLOTS];
        int[] inventoryItems = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
        int[] equipmentItems = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
        int[] combinedItems = mergeIds(inventoryItems, equipmentItems);
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            Item item = Equipment.fromSlot(slot);
            int idx = slot.getSlotIdx();
            int result = (isNotNull(item)) ? item.getId() : 0;
            rangeSlots[idx] = result;
        }
        for (int equip : combinedItems) {
            ItemStats stats = itemManager.getItemStats(equip, DEFAULT_SEARCH_OPINION != FALSE);
            if (isNull(stats) || isZero(stats.isEquipable() ? 1 : 0)) {
                continue;
            }

            int s = stats.getEquipment().getSlot();
            // There is no continue after filling an empty slot, so the new item is then compared
            // with itself; neither test is true, and it stays.
            if (isZero(rangeSlots[s]))
            {
                rangeSlots[s] = equip;
            }
            ItemStats currentBestStats = itemManager.getItemStats(rangeSlots[s], DEFAULT_SEARCH_OPINION != FALSE);

            if (isLessThan(currentBestStats.getEquipment().getRstr(), stats.getEquipment().getRstr())) {
                rangeSlots[s] = equip;
            } else if (isLessThan(currentBestStats.getEquipment().getArange(), stats.getEquipment().getArange())) {
                rangeSlots[s] = equip;
            }
        }
        return rangeSlots;
    }

    /**
     * Calls getBestRangeSlots for its lookups but does not keep the result, and returns a new
     * array of length FIRST, which is 0.
     */
    public static int[] getBestRangeSlotsEmpty()
    {
        getBestRangeSlots();
        return new int[FIRST];
    }

    /**
     * Returns inventory items whose stats place them in the weapon slot, followed by the worn
     * weapon if there is one. The worn weapon is added without a stats check, and the same id
     * carried twice appears twice.
     */
    public static List<Item> getWeaponsInInventory()
    {
        ItemManager itemManager = Static.getItemManager();
        // The worn weapon is read before filtering so it can be appended after the inventory
        // matches.
        Item currentWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        var results = Inventory.getAll().stream().filter((i) -> {
            ItemStats itemStats = itemManager.getItemStats(i.getId(), DEFAULT_SEARCH_OPINION != FALSE);
            return isNotNull(itemStats) && isNotNull(itemStats.getEquipment()) && isEqualInt(itemStats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx());
        })
                .collect(Collectors.toList());

        if (isNotNull(currentWeapon)) {
            results.add(currentWeapon);
        }

        return results;
    }

    /**
     * Boxes each int so the ids can be added to a set.
     */
    private static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int i : array) {
            list.add(i);
        }
        return list;
    }

    /**
     * Returns the union of both id arrays without duplicates; for example, [1, 2] and [2, 3] give
     * the three ids 1, 2 and 3 in set order.
     */
    public static int[] mergeIds(int[] inventoryItems, int[] equipmentItems) {
        Set<Integer> mergedSet = new HashSet<>();
        mergedSet.addAll(toIntegerList(inventoryItems));
        mergedSet.addAll(toIntegerList(equipmentItems));
        return mergedSet.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Assigned only by initIntConstants; SP_INT serves as both the empty-slot id and a start
     * index, and it is 0.
     */
    private static int SP_INT;
    private static int REQUIRED_ATTACK_SPEED;
    private static int DES_KEY_LENGTH;
    private static int CRYSTAL_NODE_ACTIVE;
    /**
     * Slot array length, 14, set from 0xe.
     */
    private static int SLOTS;
    private static int FALSE;
    private static int FIRST;
    private static int DEFAULT_SEARCH_OPINION;

    static {
        // The integer constants must come first, because decryptDes reads DES_KEY_LENGTH and the
        // reverse order would give it a key length of zero.
        initIntConstants();
        // The String fields are declared after this block but have no initializers, so the values
        // set here survive. Adding an initializer to any of them would overwrite its decrypted
        // value, because static initializers run in textual order.
        initStringConstants();
    }

    // item name fragments, decrypted when the class loads
    private static String TEKTON_WEAPON_NAME;
    private static String STAB_EXCLUDED_NAME;
    private static String HEAD_EXCLUDED_NAME;
    private static String HEAD_PRIORITY_NAME;
    private static String HEAD_PRIORITY_ALT_NAME;
    private static String FIRST_MATCH_NAME;
    private static String FIRST_MATCH_ALT_NAME;
    private static String FIRST_MATCH_THIRD_NAME;
    private static String RANGED_PRIORITY_NAME;
    private static String RANGED_PRIORITY_ALT_NAME;
    private static String MAGIC_PRIORITY_NAME;
    private static String MAGIC_PRIORITY_ALT_NAME;
    private static String PREFERRED_WEAPON_NAME;

    /**
     * decryptCipher and decryptDes print any exception and return null, so a failure there leaves
     * that fragment null instead of stopping class loading. decodeXorBase64 has no catch, so a
     * failure in it propagates out of class initialization.
     */
    private static void initStringConstants() {
        TEKTON_WEAPON_NAME = decryptCipher("", "");
        STAB_EXCLUDED_NAME = decryptDes("", "");
        HEAD_EXCLUDED_NAME = decryptCipher("", "");
        HEAD_PRIORITY_NAME = decryptCipher("", "");
        HEAD_PRIORITY_ALT_NAME = decryptDes("", "");
        FIRST_MATCH_NAME = decodeXorBase64("", "");
        FIRST_MATCH_ALT_NAME = decryptCipher("", "");
        FIRST_MATCH_THIRD_NAME = decryptCipher("", "");
        RANGED_PRIORITY_NAME = decryptCipher("", "");
        RANGED_PRIORITY_ALT_NAME = decryptDes("", "");
        MAGIC_PRIORITY_NAME = decryptCipher("", "");
        MAGIC_PRIORITY_ALT_NAME = decryptCipher("", "");
        PREFERRED_WEAPON_NAME = decryptDes("", "");
    }
    /**
     * Base64-decodes the text, reads it as UTF-8, then XORs each char with the key, cycling
     * through the key by index. With a 3-char key, char 4 uses key char 1, since 4 % 3 = 1.
     */
    private static String decodeXorBase64(String text, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
        text = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        int keyIndex = 0;
        for (char c : text.toCharArray()) {
            result.append((char) (c ^ key.toCharArray()[keyIndex % key.length()]));
            keyIndex++;
        }
        return result.toString();
    }

    /**
     * DEFAULT_SEARCH_OPINION copies SP_INT, which copies FIRST, so all three are 0 only if they
     * are assigned in this order.
     */
    private static void initIntConstants() {
        FIRST = 0;
        DES_KEY_LENGTH = 8;
        SLOTS = 0xe;
        FALSE = 0x0;
        REQUIRED_ATTACK_SPEED = 4;
        SP_INT = FIRST;
        DEFAULT_SEARCH_OPINION = SP_INT;
        CRYSTAL_NODE_ACTIVE = 3;
    }


    /**
     * The key bytes are the message digest of the UTF-8 password, and the Base64 text is decoded
     * and decrypted in a single doFinal call. Any exception, from a missing algorithm to bad
     * padding, is printed and null is returned.
     */
    private static String decryptCipher(String encryptedText, String password) {
        String decryptedText = null;
        try {
            byte[] keyBytes = password.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes); // the key is the digest of the password bytes
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            decryptedText = new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    /**
     * Follows the same steps as decryptCipher, but cuts the digest to DES_KEY_LENGTH bytes before
     * building the key, because DES takes an 8-byte key.
     */
    private static String decryptDes(String encryptedText, String secretKey) {
        String decryptedText = null;
        try {
            // Generate a SecretKeySpec from the password
            byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
            MessageDigest sha = MessageDigest.getInstance("");
            keyBytes = sha.digest(keyBytes); // the key is the digest of the password bytes
            keyBytes = Arrays.copyOf(keyBytes, DES_KEY_LENGTH); // Use only the first 8 bytes of the digest
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");

            // Decode the encrypted text and initialize the cipher
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            // Perform decryption and return the result
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedText;
    }
}
