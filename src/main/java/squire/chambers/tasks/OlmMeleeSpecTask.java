package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends OlmTask
{
	@Inject
	protected OlmMeleeSpecTask(final SquireChambersPlugin plugin,
							   final SquireChambersConfig config,
							   final Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer defaultPrayer = chambersState().getPrayer();
		if (isNull(defaultPrayer))
		{
			defaultPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayers.add(defaultPrayer);
		prayers.addAll(offensivePrayers);

		return prayers;
	}

	private boolean handleMovement()
	{
		List<WorldPoint> tiles = new ArrayList<>();

		int state = chambersState().getSpecialIndex();
		if (isEqual(state, 4))
		{
			tiles = getDefaultPositions();
		}

		if (isEqual(state, 2))
		{
			WorldPoint target = getPrimaryPosition();

			Movement.setDestination(target);
			return true;
		}

		if (isEqual(state, 1))
		{
			int subState = chambersState().getAttackCount();
			if (isEqual(subState, 3))
			{
				WorldPoint target = getSecondaryPosition();
				Movement.setDestination(target);
				return true;
			}
			else
			{
				WorldPoint target = getPrimaryPosition();
				Movement.setDestination(target);
				return true;
			}
		}

		if (isEqual(state, 3))
		{
			tiles = getSpecTiles().toWorldPointList();
		}

		String description = getTargetName(true);

		if (isNonZero(isSpecReady() ? 1 : 0) && isNonZero(description.equals(decodedStrings[1]) ? 1 : 0))
		{
			return waitForAttack();
		}

		if (isZero(tiles.size()))
		{
			tiles = getDefaultPositions();
		}

		if (isZero(tiles.contains(localPlayer.getWorldLocation()) ? 1 : 0))
		{
			WorldPoint point = tiles.stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(x -> x.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);

			Movement.setDestination(point);
			return true;
		}

		return true;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return this.plugin.getDefaultSetup();
	}

	@Override
	public boolean execute()
	{
		if (isZero(isSpecEnabled() ? 1 : 0))
		{
			return false;
		}

		if (isLessThan(chambersState().getMeleeHandHealth(), 500) && isNotEqual(chambersState().getMeleeHandHealth(), -1))
		{
			return false;
		}

		if (isNull(SquireEquipment.findFirstMatchingWeapon()))
		{
			return false;
		}

		EquipmentSetup setup = plugin.getDefaultSetup();
		int weapon = setup.get(EquipmentInventorySlot.WEAPON);

		// the keys of client enum 906 are the accepted weapon ids
		boolean hasRightWeapon = Arrays.stream(Static.getClient().getEnum(906).getKeys()).
				anyMatch(x -> isEqual(x, weapon));

		if (isZero(hasRightWeapon ? 1 : 0))
		{
			Log.warn(decodedStrings[0]);
			return false;
		}

		if (isZero(isInOlmRoom() ? 1 : 0))
		{
			return false;
		}

		if (isZero(hasPendingAction() ? 1 : 0))
		{
			return false;
		}

		if (isZero(setup.isEquipped() ? 1 : 0))
		{
			setup.swap();
		}

		if (isZero(CombatOptions.isSpecialAttackActivated() ? 1 : 0))
		{
			Combat.toggleSpec();
		}

		if (isZero(getPlayersInArea().contains(localPlayer) ? 1 : 0))
		{
			WorldPoint target = getSpecSpot();
			Movement.setDestination(target);
			return true;
		}

		waitForAttack();
		return true;
	}

	private static String decodeXor(String input, String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keys = key.toCharArray();
		int j = 0;

		for (char c : input.toCharArray())
		{
			result.append((char) (c ^ keys[j % keys.length]));
			++j;
		}
		return String.valueOf(result);
	}

	private static String decryptString(String input, String key)
	{
		try
		{
			SecretKeySpec Key = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").
									digest(key.getBytes(StandardCharsets.UTF_8)),
							8), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, Key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static void initStringConstants()
	{
		decodedStrings = new String[2];
		decodedStrings[0] = decodeXor("", "");
		decodedStrings[1] = decryptString("", "");
	}

	private static boolean isLessThan(final int o, final int z)
	{
		return o < z;
	}

	private static boolean isNull(Object i2)
	{
		return i2 == null;
	}

	private static boolean isNonZero(int x)
	{
		return x != 0;
	}

	private static boolean isZero(final int o1)
	{
		return o1 == 0;
	}

	private static boolean isNotEqual(final int o, final int z)
	{
		return o != z;
	}

	private static boolean isEqual(final int o, final int z)
	{
		return o == z;
	}

	private static String decodedStrings[];

	static
	{
		initStringConstants();
	}
}
