/*
 * Runs a wait-then-act routine each call while LevelStateHelper.hasLeaderStarted() is false, and
 * stops as soon as selectRooms() returns true. canContinue works as a small state machine: each
 * action sets waitTicks, and later calls count it down before acting again. Each call takes one
 * step: it answers a dialog choice if a matching option is shown, or else interacts with the
 * nearest matching object. Every label it matches or clicks comes from the strings table, which
 * the static block fills at class load using indices from the constants table.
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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
		name = "Scouting for a raid",
		priority = 20000,
		blocking = true
)
public class ScoutingTask extends ChamberTask
{
	/**
	 * Holds [0, 1, 5, 2, 3, 4, 8]. Most comparisons, return values and array indices in this class
	 * read from it, so reordering entries changes both the logic and which string is used.
	 */
	private static int[] constants;
	/**
	 * Holds five labels. A slot is null when its decrypt call throws.
	 */
	private static String[] strings;
	static {
		// initConstants must run first, because initStrings and every decrypt method index into
		// constants.
		initConstants();
		initStrings();
	}
	/**
	 * Starts at constants[0], which is 0, so the first canContinue call acts at once. Static
	 * initialisation has always finished before an instance is built.
	 */
	private int waitTicks = constants[0];

	@Inject
	protected ScoutingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean canRun() {
		return isZero(LevelStateHelper.hasLeaderStarted() ? 1 : 0);
	}

	@Override
	public boolean canContinue()
	{
		// Wait out the delay left by the previous step
		if (isPositive(this.waitTicks)) {
			// For example, after a dialog choice sets 5, the next five calls each decrement it and
			// return true without acting.
			this.waitTicks--;
			return constants[1] != 0;
		}

		// Returns false (constants[0] is 0) once selectRooms() is true.
		if (isNonZero(selectRooms() ? 1 : 0)) {
			return constants[0] != 0;
		}



		// Both checks must hold: options are shown and one of them equals strings[0]. The option
		// clicked is strings[1], which can differ from it.
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)
				&& isNonZero(Dialog.hasOption(strings[constants[0]]) ? 1 : 0))
		{

			Dialog.chooseOption(strings[constants[1]]);
			// Waits 5 calls after a dialog choice, against 2 after an object interaction.
			this.waitTicks = constants[2];
			return constants[1] != 0;
		}

		// Find the nearest matching object
		TileObject target = TileObjects.getNearest(x -> {
			// An object matches only if its name equals strings[3] and it offers the action
			// strings[4]. The lambda returns true then and false otherwise.
			if (isNonZero(x.getName().equals(strings[constants[4]]) ? 1 : 0)) {
				if (isNonZero(x.hasAction(strings[constants[5]]) ? 1 : 0)) {
					return true | false;
				}
			}
			return constants[0] != 0;
		});

		// With no matching object nearby, the call returns false.
		if (target == null) {
			return constants[0] != 0;
		}

		// Uses the action strings[2], not the strings[4] action that the filter checked.
		target.interact(strings[constants[3]]);
		this.waitTicks = constants[3];
		return constants[1] != 0;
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

	/**
	 * Compares against constants[0], so this is a strict greater-than-zero test.
	 */
	private static boolean isPositive(int A) {
		return A > constants[0];
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static String decryptCipher(final String s, final String s2) {
		try {
			// The key is the whole digest of s2. On any failure the method prints the stack trace
			// and returns null.
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			// constants[3] is 2, which is Cipher.DECRYPT_MODE.
			instance.init(constants[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String s, final String s2) {
		try {
			// The digest is cut to constants[6] = 8 bytes, the key length DES needs.
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(constants[3], key);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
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
			// n rises with i, so the key repeats. With a 3-char key, input chars 0 to 4 use key
			// chars 0, 1, 2, 0, 1. The XOR works on the chars of the decoded text, not on raw
			// bytes.
			sb.append((char)(c ^ charArray[n % charArray.length]));
			++n;
		}
		return String.valueOf(sb);
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static void initConstants() {
		(constants = new int[7])[0] = 0;
		ScoutingTask.constants[1] = 1;
		ScoutingTask.constants[2] = 5;
		ScoutingTask.constants[3] = 2;
		ScoutingTask.constants[4] = 3;
		ScoutingTask.constants[5] = 4;
		ScoutingTask.constants[6] = 8;
	}

	private static void initStrings() {
		(strings = new String[ScoutingTask.constants[2]])[ScoutingTask.constants[0]] = decryptCipher("", "");
		ScoutingTask.strings[ScoutingTask.constants[1]] = decryptXor("", "");
		ScoutingTask.strings[ScoutingTask.constants[3]] = decryptCipher("", "");
		ScoutingTask.strings[ScoutingTask.constants[4]] = decryptXor("", "");
		ScoutingTask.strings[ScoutingTask.constants[5]] = decryptDes("", "");
	}
}
