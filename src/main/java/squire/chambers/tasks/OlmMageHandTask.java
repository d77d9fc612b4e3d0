/*
 * Handles the Olm mage-hand phase while the task is active and the hand is alive. Each call
 * refreshes state, selects the first attack style once the right-hand gear is fully worn, then
 * either attacks the hand or moves to a safe tile. Before the first attack it always attacks.
 * During a turn phase it takes tiles for a side key, otherwise the default positions, and walks to
 * the nearest walkable, non-burning candidate when not already standing on one. Attack count,
 * object phase, burn tiles and prayer all come from chambersState().
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Olm Mage Hand",
	priority = 20_000
)
public class OlmMageHandTask extends OlmTask
{
	private boolean running = false;

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return plugin.getRightHandSetup();
	}
	@Inject
	protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	/**
	 * Returns true after attacking or setting a new destination. Returns false when inactive, when
	 * the hand is gone, when already on a spot, or when the destination is unchanged.
	 */
	@Override
	public boolean execute()
	{
		if (isZero(isActive() ? 1 : 0))
			return false;

		if (isZero(isHandAlive() ? 1 : 0))
			return false;

		updateState();

		ensureFirstAttackStyle();

		// With no attacks recorded yet, the hand is attacked at once and positioning is skipped.
		if (isZero(chambersState().getAttackCount()))
		{
			attackHand();
			return true;
		}

		List<WorldPoint> spots;
		System.out.println("Turn: " + isTurnPhase() + " | " + chambersState().getObjectPhase() + " | direction: " + chambersState().getPlayerSide());
		if (isTrue(isTurnPhase() ? 1 : 0))
		{
			System.out.println(stringConstants[0]);
			String side = getTargetName(intConstants[0] != 0);

			// Attacks instead of repositioning when the side differs from the stored name, or
			// during an attack phase whose count is below the threshold. Because && binds tighter
			// than ||, the threshold only qualifies the attack-phase test.
			if (!isTrue(side.equals(stringConstants[1]) ? 1 : 0) || isTrue(chambersState().getObjectPhase().isAttack() ? 1 : 0) && !isAtLeast(chambersState().getAttackCount(), getAttackThreshold()))
				return attackHand();

			spots = getTilesForKey(side);
		}
		else
		{
			spots = getDefaultPositions();
		}

		// Moves only when the current tile is not a spot. The nearest spot by straight-line
		// distance that is walkable and not in the burn tiles wins; if none qualify, dest is null.
		if (isZero(spots.contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
			WorldPoint dest = spots.stream()
					.filter(x -> (isTrue(Reachable.isWalkable(x) ? 1 : 0) && isZero(chambersState().getBurnTiles().contains(x) ? 1 : 0))).min(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);

			// Skipping an identical destination avoids re-issuing the same walk every call.
			if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(dest) ? 1 : 0))
				return false;
			Movement.setDestination(dest);
			return true;
		}

		return false;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		// Same scheme as the loot task: chambersState's prayer, or Protect from Magic when none is
		// set, followed by the offensive prayers.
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

	public void ensureFirstAttackStyle()
	{
		// Changes style only after the setup is fully equipped and only when FIRST is not already
		// selected, so it does not click repeatedly.
		if (isTrue(getEquipmentSetup().isFullyEquipped() ? 1 : 0) && isDifferent(Combat.getAttackStyle(), Combat.AttackStyle.FIRST))
		{
			Combat.setAttackStyle(Combat.AttackStyle.FIRST);
		}
	}

	/**
	 * Callers pass booleans as 1 or 0; any nonzero value counts as true.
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

	private static boolean isDifferent(Object a, Object b) {
		return a != b;
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}


	/**
	 * intConstants[2] serves both as the string table length and as the cipher mode in
	 * decryptBlowfish, so initInts must precede initStrings.
	 */
	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		initInts();
		initStrings();
	}
	private static void initInts() {
		intConstants = new int[3];
        intConstants[0] = (103 + 10 - -6 + 28 ^ 16 + 72 - -9 + 102) & ((0xad ^ 0xa3 ^ (0xe0 ^ 0xba) ^ -" ".length()));
        intConstants[1] = "".length() + 1;
        intConstants[2] = "".length() + 1 + 1;
	}

	private static void initStrings() {
		stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptBlowfish("", "gyban");
        stringConstants[intConstants[1]] = decryptBlowfish("", "");
	}

	/**
	 * Hashes the key to form the Blowfish key and decrypts the Base64-decoded value as UTF-8. Any
	 * exception is printed and null is returned.
	 */
	private static String decryptBlowfish(String value, String key) {
		try {
			java.security.MessageDigest keyDigest = java.security.MessageDigest.getInstance("");
			byte[] keyBytes = key.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			keyBytes = keyDigest.digest(keyBytes);
			javax.crypto.spec.SecretKeySpec newKey = new javax.crypto.spec.SecretKeySpec(keyBytes, "Blowfish");

			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("Blowfish");
			cipher.init(intConstants[2], newKey);

			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
