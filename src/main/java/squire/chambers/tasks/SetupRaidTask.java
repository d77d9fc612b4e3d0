/*
 * Finishes raid setup once selectRooms() returns true and the plugin says the raid has not
 * started. It either answers a matching dialog option or stores equipment setups on the plugin and
 * clicks a start widget. The checks run in a fixed order on each call, and the first one that
 * applies decides the result. Labels come from a strings table filled at class load, with indices
 * and widget ids read from the constants table, so initConstants must run before initStrings.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
		name = "Setting up raid",
		priority = 20000,
		blocking = true
)
public class SetupRaidTask extends ChamberTask
{
	/**
	 * Holds [0, 1, 500, 14, 2, 3, 4, 8], used as indices, widget ids, the cipher mode, the random
	 * bound and the key length.
	 */
	private static int[] constants;
	/**
	 * Holds four labels. A slot is null when its decrypt call throws.
	 */
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	@Inject
	protected SetupRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean canRun() {
		// Eligible only while LevelStateHelper.hasLeaderStarted() is false, the same gate
		// ScoutingTask uses.
		return isZero(LevelStateHelper.hasLeaderStarted() ? 1 : 0);
	}

	@Override
	public boolean canContinue() {

		// This is the opposite test from ScoutingTask: here a false selectRooms() returns false,
		// so this task acts only once selectRooms() is true.
		if (isZero(selectRooms() ? 1 : 0)) {
			return constants[0] != 0;
		}
		
		// Returns false once the plugin reports that the raid has started.
		if (isNonZero(plugin.isRaidStarted() ? 1 : 0)) {
			return constants[0] != 0;
		}

		// Handle dialog
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(strings[constants[0]]) ? 1 : 0)) {
			Dialog.chooseOption(strings[constants[1]]);
			System.out.println("[StartRaid] Starting raid, layout: " + raidLayout.getRoomList());
			return !(constants[0] != 0);
		}
		
		// Looks up widget group constants[2] = 500, child constants[3] = 14.
		Widget raidStart = Widgets.get(constants[2], constants[3]);
		if (raidStart == null) {
			// When the widget is absent, logs strings[2] and returns false.
			System.out.println(strings[constants[4]]);
			return constants[0] != 0;
		}

		// Each click path first refreshes all four plugin setups. The default setup is built from
		// SquireEquipment.getSetupFromFirstMatch().
		plugin.setRightHandSetup(SquireEquipment.getRightHandSetup());
		plugin.setRangeSetup(SquireEquipment.getRangeSetup());
		plugin.setLeftHandSetup(SquireEquipment.getLeftHandSetup());
		plugin.setDefaultSetup(SquireEquipment.toEquipmentSetup(SquireEquipment.getSetupFromFirstMatch()));
		// Clicks the widget with the action strings[3].
		raidStart.interact(strings[constants[5]]);
		// random.nextInt(2) gives 0 or 1, so sleep receives 1 or 2.
		sleep(random.nextInt(constants[4]) + constants[1]);
		
		return !(constants[0] != 0);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(String s, final String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = constants[0];
		final char[] charArray2 = s.toCharArray();
		for (int length = charArray2.length, i = constants[0]; isLess(i, length); ++i) {
			final char c = charArray2[i];
			// n rises with i, so the key repeats. With a 2-char key, input chars 0 to 3 use key
			// chars 0, 1, 0, 1. The XOR works on chars of the decoded text.
			sb.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	private static String decryptBlowfish(final String s, final String s2) {
		try {
			// The key is the full digest of s2. Any failure prints the stack trace and returns
			// null.
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			// constants[4] is 2, which is Cipher.DECRYPT_MODE.
			instance.init(constants[4], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initConstants() {
		(constants = new int[8])[0] = 0;
		SetupRaidTask.constants[1] = 1;
		SetupRaidTask.constants[2] = 500;
		SetupRaidTask.constants[3] = 14;
		SetupRaidTask.constants[4] = 2;
		SetupRaidTask.constants[5] = 3;
		SetupRaidTask.constants[6] = 4;
		SetupRaidTask.constants[7] = 8;
	}

	private static String decryptDes(final String s, final String s2) {
		try {
			// The digest is cut to constants[7] = 8 bytes to form a DES key. Mode constants[4] = 2
			// means decrypt.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), SetupRaidTask.constants[7]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(SetupRaidTask.constants[4], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static void initStrings() {
		(strings = new String[SetupRaidTask.constants[6]])[SetupRaidTask.constants[0]] = decryptDes("", "");
		SetupRaidTask.strings[SetupRaidTask.constants[1]] = decryptXor("", "");
		strings[constants[4]] = decryptBlowfish("", "trbyn");
		strings[constants[5]] = decryptDes("", "");
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
