/*
 * Shows a raid timer as a RuneLite info box, with the total time as its text and, in its tooltip,
 * the total, up to three split times and the current room time. The constructor stores the start
 * instant, which is also the first reference point for splits. recordSplit measures from that
 * reference and then moves it forward, while updateCurrentRoom measures from it without moving it.
 * All labels and time patterns come from STRINGS through INDICES, so the static block must fill
 * INDICES before STRINGS.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerBox extends InfoBox {
	
	// Index table used to address the decoded string table
	private static int[] INDICES;
	
	// Decoded text and time format patterns
	private static String[] STRINGS;

	static {
		initIndices();
		initStrings();
	}
	
	/**
	 * Total time shown as the box text; it is assigned only inside getText.
	 */
	private LocalTime elapsed;
	
	/**
	 * Time since the last split; it stays null until updateCurrentRoom runs, and the tooltip
	 * leaves out its line while null.
	 */
	private LocalTime currentRoomTime;
	
	/**
	 * The three splits are filled in order by recordSplit, and each stays null until it is
	 * recorded.
	 */
	private LocalTime firstSplit;
	
	private LocalTime secondSplit;
	
	private LocalTime thirdSplit;

	private boolean running;

	private final Instant startTime;

	private final SquireChambersConfig config;

	/**
	 * Reference instant for both splits and the current room time; it starts equal to the start
	 * time.
	 */
	private Instant lastSplit;

	@Override
	public String getText() {
		if (isNull(startTime))
			return STRINGS[INDICES[0]];
		if (isZero(running ? 1 : 0))
			elapsed =
				LocalTime.ofSecondOfDay(Duration.between(startTime, Instant.now()).getSeconds());
		// The pattern depends on the hour: 01:02:05 is formatted with STRINGS[1], while 00:05:10
		// uses STRINGS[2].
		if (isPositive(elapsed.getHour()))
			return elapsed.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[1]]));
		else
			return elapsed.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[2]]));
	}

	@Override
	public Color getTextColor() {
		if (isNonZero(running ? 1 : 0))
			return Color.GREEN;
		return Color.WHITE;
	}

	public void updateCurrentRoom() {
		// Measures from lastSplit without resetting it, so repeated calls give a growing value
		// until the next recordSplit.
		currentRoomTime =
			LocalTime.ofSecondOfDay(Duration.between(lastSplit, Instant.now())
				.getSeconds());
	}

	public void setRunning(boolean isRunning) {
		running = isRunning;
	}

	public void recordSplit() {
		Duration timeElapsed = Duration.between(lastSplit, Instant.now());
		// Fills the first empty slot. For example, with lastSplit at 10:00:00 and a call at
		// 10:01:35, the slot gets 00:01:35. Once all three slots are set, further calls only move
		// lastSplit.
		if (isNull(firstSplit)) {
			firstSplit = LocalTime.ofSecondOfDay(timeElapsed.getSeconds());
		} else if (isNull(secondSplit)) {
			secondSplit = LocalTime.ofSecondOfDay(timeElapsed.getSeconds());
		} else if (isNull(thirdSplit)) {
			thirdSplit = LocalTime.ofSecondOfDay(timeElapsed.getSeconds());
		}
		// Instant.now is read a second time here, so the new reference can sit slightly after the
		// end of the measured split.
		lastSplit = Instant.now();
	}

	@Override
	public String getTooltip() {
		// Appends a label and the formatted total, then a label and value for each non-null split
		// and for the room time, in a fixed order.
		StringBuilder builder = new StringBuilder();
		builder.append(STRINGS[INDICES[3]]);
		builder.append(elapsed.format(
			DateTimeFormatter.ofPattern(STRINGS[INDICES[4]])));
		if (isNotNull(firstSplit)) {
			builder.append(STRINGS[INDICES[5]]);
			builder.append(firstSplit.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[6]])));
		}
		if (isNotNull(secondSplit)) {
			builder.append(STRINGS[INDICES[7]]);
			builder.append(secondSplit.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[8]])));
		}
		if (isNotNull(thirdSplit)) {
			builder.append(STRINGS[INDICES[9]]);
			builder.append(thirdSplit.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[10]])));
		}
		if (isNotNull(currentRoomTime)) {
			builder.append(STRINGS[INDICES[11]]);
			builder.append(currentRoomTime.format(
				DateTimeFormatter.ofPattern(STRINGS[INDICES[12]])));
		}
		return builder.toString();
	}

	public ChambersTimerBox(
		Plugin plugin,
		Instant timeStarted,
		SquireChambersConfig squireChambersConfig) {
		super(null, plugin);
		startTime = timeStarted;
		config = squireChambersConfig;
		lastSplit = timeStarted;
		// isPositive(0) is false, so a new box starts not running until setRunning(true) is
		// called.
		running = isPositive(INDICES[0]);
	}
	
	private static boolean isPositive(int input) {
		// Every helper compares against INDICES[0], which is 0.
		return input > INDICES[0];
	}
	
	private static boolean isZero(int input) {
		return input == INDICES[0];
	}
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	private static boolean isNotNull(Object object) {
		return object != null;
	}
	
	private static boolean isNonZero(int input) {
		return input != INDICES[0];
	}

	private static void initIndices() {
		// Each entry equals its own position; entry 7 is 27 XOR 28, which is 7. Entry 13 sizes
		// STRINGS to slots 0 through 12.
		INDICES = new int[14];
		INDICES[0] = 0;
		INDICES[1] = 1;
		INDICES[2] = 2;
		INDICES[3] = 3;
		INDICES[4] = 4 ^ 0;
		INDICES[5] = 5;
		INDICES[6] = 6;
		INDICES[7] = 0x1B ^ 0x1C;
		INDICES[8] = 8;
		INDICES[9] = 9;
		INDICES[10] = 10;
		INDICES[11] = 11;
		INDICES[12] = 12;
		INDICES[13] = 13;
	}

	private static void initStrings() {
		// The decrypt helpers return null on failure, so any slot here may hold null.
		STRINGS = new String[INDICES[13]];
		STRINGS[INDICES[0]] =
			decryptCipher("",
				"");
		STRINGS[INDICES[1]] =
			decryptXor("",
				"");
		STRINGS[INDICES[2]] =
			decryptCipher("", "");
		STRINGS[INDICES[3]] =
			decryptXor("",
				"");
		STRINGS[INDICES[4]] =
			decryptCipher("",
				"");
		STRINGS[INDICES[5]] =
			decryptDes("",
				"");
		STRINGS[INDICES[6]] =
			decryptXor("",
				"");
		STRINGS[INDICES[7]] =
			decryptDes("", "");
		STRINGS[INDICES[8]] =
			decryptDes("", "");
		STRINGS[INDICES[9]] =
			decryptDes("", "");
		STRINGS[INDICES[10]] =
			decryptCipher("",
				"");
		STRINGS[INDICES[11]] =
			decryptCipher("", "");
		STRINGS[INDICES[12]] =
			decryptXor("", "");
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(String encoded, String key) {
		encoded =
			new String(Base64.getDecoder().decode(
				encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = INDICES[0];
		// Each decoded char is XORed with the key char at its position modulo the key length; with
		// a 3-char key, index 4 uses key char 1.
		for (char c : encoded.toCharArray()) {
			builder.append(
				(char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(builder);
	}
	
	// Decrypts Base64 input with a cipher keyed by the digest of the key
	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec =
				new SecretKeySpec(MessageDigest.getInstance("").digest(
					key.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher =
				Cipher.getInstance("");
			// INDICES[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(
				INDICES[2],
				secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(
				encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			// A failure is printed and turned into a null result, so it does not escape the static
			// initializer.
			e.printStackTrace();
			return null;
		}
	}
	
	// Decrypts Base64 input with DES keyed by the first 8 digest bytes of the key
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec =
				new SecretKeySpec(
					Arrays.copyOf(
						MessageDigest.getInstance("").digest(
							key.getBytes(StandardCharsets.UTF_8)),
						INDICES[8]),
					"DES");
			Cipher cipher =
				Cipher.getInstance("DES");
			cipher.init(
				INDICES[2],
				secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(
				encoded.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
