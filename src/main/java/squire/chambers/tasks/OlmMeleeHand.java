package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Melee Hand",
        priority = 20000
)
public class OlmMeleeHand extends OlmTask
{
    private boolean useAlternate = ints[0] != 0;
    private static String[] strs;
    private static int[] ints;

    static
    {
        initInts();
        initStrings();
    }
	@Inject
	protected OlmMeleeHand(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

    private static String decryptDes(String encoded, String key) {

        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    @Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer protectionPrayer = chambersState().getPrayer();

		if (protectionPrayer == null)
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;

		List<Prayer> otherPrayers = Prayers.getOffensive();

		prayers.add(protectionPrayer);
		prayers.addAll(otherPrayers);

		return prayers;
	}

    private static String decryptWithHashKey(String encoded, String key) {

        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public void ensureAttackStyle()
	{
		if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST)
		{
			int[] weaponIds = new int[ints[4]];
            weaponIds[ints[0]] = ints[5];
            weaponIds[ints[3]] = ints[6];

			if (Equipment.contains(weaponIds))
				Combat.setAttackStyle(Combat.AttackStyle.FIRST);
		}
	}

    private boolean pathToDestination()
	{
		WorldPoint destination;
		List<WorldPoint> potentialDestinations = new ArrayList<>();

		int stage = chambersState().getAttackCount();

		if (stage == ints[1])
			potentialDestinations = getDefaultPositions();

		if (stage == ints[4])
		{
			destination = getPrimaryPosition();
			Movement.setDestination(destination);
			return ints[3] != 0;
		}

		if (stage == ints[3])
		{
			if (chambersState().getSpecialIndex() == ints[2] || chambersState().getSpecialIndex() == ints[4])
			{
				destination = getSecondaryPosition();
				Movement.setDestination(destination);
				return ints[3] != 0;
			}
			else
			{
				destination = getPrimaryPosition();
				Movement.setDestination(destination);
				return ints[3] != 0;
			}
		}
		else if (stage == ints[2])
		{
			if (chambersState().getTargetName().equals(strs[ints[2]]))
			{
				destination = getPrimaryPosition();
				Movement.setDestination(destination);
				return ints[3] != 0;
			}

			potentialDestinations = getSpecTiles().toWorldPointList();
		}

		String target = getTargetName(ints[3] != 0);

		if (hasTarget() && target.equals(strs[ints[1]]))
			return runFallback();

		if (potentialDestinations.size() == 0)
			potentialDestinations = getDefaultPositions();

		if (!potentialDestinations.contains(localPlayer.getWorldLocation()))
		{
			destination = potentialDestinations.stream()
					.filter(Reachable::isWalkable)
					.min(Comparator.comparingDouble(e -> e.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
					.orElse(null);

			Movement.setDestination(destination);
			return ints[3] != 0;
		}

		return ints[3] != 0;
	}

    // Constant table used throughout this class
    private static void initInts()
    {
        ints = new int[9];
        ints[0] = 0;
        ints[1] = 4;
        ints[2] = 3;
        ints[3] = 1;
        ints[4] = 2;
        ints[5] = ~0x20C & 0x5BCE;
        ints[6] = ~0x500A & 0x7E7B;
        ints[7] = 5;
        ints[8] = 8;
    }

    @Override
	public boolean execute()
	{
		if (!isActive())
			return ints[0] != 0;

		if (shouldSkip())
			return ints[0] != 0;

		if (!isReady())
			return ints[0] != 0;

		equipSetup();
		ensureAttackStyle();

		if (chambersState().getTicksToAttack() == 0)
		{
			runFallback();
            return ints[0] != 0;
		}

		String name = chambersState().getTargetName();

		if (chambersState().getSpecialIndex() == ints[1])
			return runFallback();

		if (chambersState().getAttackCount() == ints[2])
		{
			int matches;
			if (name.equals(strs[ints[0]]) || name.equals(strs[ints[3]]))
			{
				matches = ints[3];
			}
			else
			{
				matches = ints[0];
			}

			useAlternate = (matches & 1) != 0;
		}

		if (useAlternate)
			return pathToDestination();

		if (name.equals(strs[ints[4]]) && !localPlayer.getWorldLocation().equals(getPrimaryPosition()))
		{
			Movement.setDestination(getPrimaryPosition());
			return ints[3] != 0;
		}

		if (!localPlayer.getWorldLocation().equals(getPrimaryPosition()))
		{
			Movement.setDestination(getApproachPosition());
			return ints[3] != 0;
		}

		return ints[0] != 0;
	}

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        final char[] encodedChars = encoded.toCharArray();
        final int length = encodedChars.length;
        for (int i = ints[0]; lessThan(i, length); ++i) {
            final char c = encodedChars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    @Override
	public EquipmentSetup getEquipmentSetup()
	{
		return plugin.getLeftHandSetup();
	}

    private static void initStrings()
    {
        strs = new String[ints[7]];
        strs[ints[0]] = decryptDes("", "");
        strs[ints[3]] = decryptWithHashKey("", "");
        strs[ints[4]] = decodeXor("", "");
        strs[ints[2]] = decryptWithHashKey("", "");
        strs[ints[1]] = decodeXor("", "");
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }
}
