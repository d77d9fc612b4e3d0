/*
 * Automates the loot step after the raid, once the level state reaches GET_OUT on plane 0 of an
 * instanced region. run checks its guards and caches the local player, then calls execute. execute
 * acts once per call: it handles the reward interface if it is open, otherwise turns off any
 * active prayers and clicks a reward object, or failing that the nearest matching chest. When
 * handleRewardWidgets finds no widget to click, it sets the LootState finished flag, and later run
 * calls then return false. A static block fills the int table before the string table, because the
 * string slots are chosen by int entries.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
	name = "Loot Chest",
	priority = 50_000,
	blocking = true
)
public class LootChestTask extends OlmTask
{
	/**
	 * Supplies no equipment setup; the method returns null.
	 */
	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Inject
	protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	/**
	 * Each guard returns false, so nothing happens this call. localPlayer must be assigned before
	 * the plane check reads it, and execute relies on that same field being set here.
	 */
	@Override
	public boolean run()
	{
		if (isTrue(config.pause() ? 1 : 0))
			return false;

		if (isTrue(LootState.isLootFinished() ? 1 : 0))
			return false;

		if (isZero(client.isInInstancedRegion() ? 1 : 0))
			return false;

		localPlayer = Players.getLocal();
		if (isNull(localPlayer))
			return false;

		// Only the exact GET_OUT stage passes, since isSame compares references; any nonzero plane
		// also rejects.
		if (!isSame(LevelStateHelper.getLevelState(), ChambersStage.GET_OUT) || isTrue(localPlayer.getPlane()))
			return false;

		return execute();
	}

	/**
	 * Returns true only when an interaction was sent. The priority is reward widgets first, then
	 * disabling prayers, then the reward object, then the chest.
	 */
	@Override
	public boolean execute()
	{
		if (isTrue(isRewardWidgetVisible() ? 1 : 0))
			return handleRewardWidgets();

		// Disabling prayers does not end the call, so the same call still goes on to click an
		// object.
		if (isTrue(Prayers.anyActive() ? 1 : 0))
			Prayers.disableAll();

		TileObject rewards = findRewardObject();

		// The reward object is used only when its world Y is at least the player's. For example,
		// an object at Y 5730 passes for a player at 5725, but for a player at 5735 the code falls
		// through to the chest search.
		if (isNotNull(rewards) && isAtLeast(rewards.getWorldY(), localPlayer.getWorldY()))
		{
			rewards.interact(stringConstants[0]);
			return true;
		}

		TileObject chest = TileObjects.getNearest(x -> isTrue(x.getName().equals(stringConstants[8]) ? 1 : 0) && isTrue(x.hasAction(stringConstants[9]) ? 1 : 0));

		// With no matching chest nearby the task stays idle and returns false.
		if (isNull(chest))
			return false;

		chest.interact(stringConstants[1]);
		return true;
	}

	/**
	 * Puts the protection prayer from chambersState first, falling back to Protect from Magic when
	 * none is set, then appends every offensive prayer.
	 */
	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer nextPrayer = chambersState().getPrayer();

		if (isNull(nextPrayer))
		{
			nextPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> other = Prayers.getOffensive();
		prayers.add(nextPrayer);
		prayers.addAll(other);

		return prayers;
	}

	/**
	 * The reward interface counts as shown only when the widget exists and reports itself visible.
	 */
	private boolean isRewardWidgetVisible()
	{
		Widget coxRewards = Widgets.get(intConstants[2], intConstants[1], intConstants[9]);

		return isNotNull(coxRewards) && isTrue(coxRewards.isVisible() ? 1 : 0);
	}

	/**
	 * Three widgets are tried in order: chest, then ok, then check, even though they are fetched
	 * in a different order. The first one offering its expected action is clicked and true is
	 * returned, so a multi-step dialog advances one step per call.
	 */
	private boolean handleRewardWidgets()
	{
		Widget chestWidget = Widgets.get(intConstants[2], intConstants[3], intConstants[0]);
		Widget checkWidget = Widgets.get(intConstants[2], intConstants[3], intConstants[1]);
		Widget okWidget = Widgets.get(intConstants[2], intConstants[3], intConstants[4]);

		if (isNotNull(chestWidget) && isTrue(chestWidget.hasAction(stringConstants[2]) ? 1 : 0))
		{
			chestWidget.interact(stringConstants[3]);
			return true;
		}

		if (isNotNull(okWidget) && isTrue(okWidget.hasAction(stringConstants[4]) ? 1 : 0))
		{
			okWidget.interact(stringConstants[5]);
			return true;
		}

		if (isNotNull(checkWidget) && isTrue(checkWidget.hasAction(stringConstants[6]) ? 1 : 0))
		{
			checkWidget.interact(stringConstants[7]);
			return true;
		}

		// Reached only when none of the three widgets offers its action; the finished flag then
		// stops run on later calls.
		LootState.setLootFinished(true);
		return false;
	}

	// Base64-decodes the value, then XORs it with the repeating key
	private static String xorDecode(String value, String key) {
		value = new String(java.util.Base64.getDecoder().decode(value.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);

		StringBuilder outputStr = new StringBuilder();
		char[] keyAsCharArray = key.toCharArray();
        int xor_index = 0;

		for (char clientChar : value.toCharArray()) {
			// The modulo wraps the key index, so a shorter key repeats. For example, a 5-char
			// value with a 2-char key uses key chars 0, 1, 0, 1, 0.
			outputStr.append((char) (clientChar ^ keyAsCharArray[xor_index % keyAsCharArray.length]));
            xor_index++;
		}

		return String.valueOf(outputStr);
	}

	/**
	 * The key string is hashed and the digest becomes the key bytes. Any exception is printed and
	 * null is returned, so a slot filled from a failed call holds null.
	 */
	private static String decryptAes(String value, String key) {
		try {
			java.security.MessageDigest keyDigest = java.security.MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			keyBytes = keyDigest.digest(keyBytes);
			javax.crypto.spec.SecretKeySpec newKey = new javax.crypto.spec.SecretKeySpec(keyBytes, "");

			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("");
			cipher.init(intConstants[4], newKey);

			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String value, String key) {
		try {
			java.security.MessageDigest keyDigest = java.security.MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			keyBytes = keyDigest.digest(keyBytes);

			// Arrays.copyOf trims or zero-pads the digest to the length held in intConstants[10]
			// before it is used as the DES key.
			javax.crypto.spec.SecretKeySpec newKey = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(keyBytes, intConstants[10]), "DES");
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES");
			cipher.init(intConstants[4], newKey);

			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * These helpers take ints, so callers convert booleans to 1 or 0 first; any nonzero value
	 * counts as true.
	 */
	private static boolean isTrue(int i) {
		return i != 0;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}


	/**
	 * Compares references, not equals().
	 */
	private static boolean isSame(Object a, Object b) {
		return a == b;
	}

	/**
	 * intConstants supplies widget ids, array indexes and the cipher mode; stringConstants
	 * supplies the action and object names read by index in execute and handleRewardWidgets.
	 */
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		// initInts must run first, because initStrings sizes its array and picks its slots from
		// intConstants.
		initInts();
		initStrings();
	}

	private static void initInts() {
		intConstants = new int[13];
        intConstants[0] = ((0x7c ^ 0x76 ^ (0x33 ^ 0x13)) & (0xad ^ 0xbf ^ (0xbe ^ 0x86) ^ -" ".length()));
        intConstants[1] = "".length() + 1;
        intConstants[2] = -(~0x434 & 0x74f5) & (~0x124 & 0x73ff);
        intConstants[3] = (110 + 62 - 117 + 80 ^ 25 + 99 - 14 + 20);
        intConstants[4] = "".length() + 1 + 1;
        intConstants[5] = "".length() + 1 + 1 + 1;
        intConstants[6] = (0x54 ^ 0x50);
        intConstants[7] = (0xbb ^ 0xbd);
        intConstants[8] = (0x14 ^ 0x13);
        intConstants[9] = (0x8f ^ 0x84);
        intConstants[10] = (4 + 67 - -103 + 13 ^ 69 + 76 - 27 + 61);
        intConstants[11] = (0x36 ^ 0x2d ^ (0x73 ^ 0x61));
        intConstants[12] = (0xbc ^ 0x83 ^ (0x68 ^ 0x5d));
	}

	private static void initStrings() {
		// Slots not assigned below keep the default null.
		stringConstants = new String[intConstants[12]];
        stringConstants[intConstants[0]] = decryptAes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
        stringConstants[intConstants[3]] = decryptAes("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptAes("", "");
        stringConstants[intConstants[10]] = decryptDes("", "");
        stringConstants[intConstants[11]] = decryptDes("", "");
	}
}
