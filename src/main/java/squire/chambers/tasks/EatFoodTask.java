package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * This task is responsible for eating food.
 */
@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task
{
	// Constants
	private static final int TICKS_UNTIL_NEXT_TICK = 3;
	private static final int HEALTH_THRESHOLD_VASA_PHASE_3 = 20;
	private static final int HEALTH_THRESHOLD_VESPULA = 0;
	private static final int HEALTH_THRESHOLD_DEFAULT = 50;
	private static final int ATTACK_DRAIN_MARGIN = 5;
	private static final double HEALTH_THRESHOLD_MAX_PERCENTAGE = 95.00;

	// Encrypted string table, decrypted once when the class is loaded
	private static final String[] STRINGS = new String[12];

	static
	{
		STRINGS[0] = decryptXor("", "");
		STRINGS[1] = decryptCipher("", "");
		STRINGS[2] = decryptXor("", "");
		STRINGS[3] = decryptDes("", "");
		STRINGS[4] = decryptDes("", "");
		STRINGS[5] = decryptDes("", "");
		STRINGS[6] = decryptXor("", "");
		STRINGS[7] = decryptCipher("", "");
		STRINGS[8] = decryptCipher("", "");
		STRINGS[9] = decryptXor("", "");
		STRINGS[10] = decryptDes("", "");
		STRINGS[11] = decryptDes("", "");
	}

	// Fields
	private final VarbitTimer varbitTimer;
	private final SquireChambersPlugin plugin;
	boolean healthDropped;
	int eatAttempts;

	@Inject
	public EatFoodTask(SquireChambersPlugin plugin)
	{
		this.eatAttempts = 0;
		this.healthDropped = false;
		this.varbitTimer = plugin.getVarbitTimer();
		this.plugin = plugin;
	}

	@Override
	public boolean run()
	{
		int healthThreshold = getHealthThreshold();

		// Eat ahead of time while health is above the threshold but not full
		if (isObjectNearby() && isAttackNotDrained() && (Combat.getCurrentHealth() > healthThreshold) && Combat.getHealthPercent() < HEALTH_THRESHOLD_MAX_PERCENTAGE && varbitTimer.getRemainingTicks() < TICKS_UNTIL_NEXT_TICK && varbitTimer.getVarbitValue() > 1)
		{
			eatFood();
			return true;
		}

		// Stop once enough has been eaten and attack is no longer drained
		if (isAttackNotDrained() && eatAttempts >= TICKS_UNTIL_NEXT_TICK)
		{
			healthDropped = false;
		}

		if (Combat.getCurrentHealth() < healthThreshold)
		{
			if (!healthDropped)
			{
				eatAttempts = 0;
			}

			healthDropped = true;
		}

		if (!healthDropped)
		{
			return false;
		}

		if (eatAttempts < TICKS_UNTIL_NEXT_TICK)
		{
			eatFood();
			eatAttempts += 1;
			return true;
		}

		return eatFallbackFood();
	}

	private int getHealthThreshold()
	{
		RoomTile roomTile = plugin.getCurrentRoom();
		if (roomTile == null || !roomTile.containsLocatable(Players.getLocal()))
		{
			return HEALTH_THRESHOLD_DEFAULT;
		}

		BossType roomType = roomTile.getRoom();

		if (roomType == BossType.VASA && NPCs.getNearest(npc -> npc.getName().contains(STRINGS[2])) != null)
		{
			return HEALTH_THRESHOLD_VASA_PHASE_3;
		}

		if (roomType == BossType.VESPULA)
		{
			return HEALTH_THRESHOLD_VESPULA;
		}

		return HEALTH_THRESHOLD_DEFAULT;
	}

	private boolean isObjectNearby()
	{
		if (!LevelStateHelper.isFirstRoomOpen())
		{
			return false;
		}

		Player player = Players.getLocal();
		if (LevelStateHelper.getLevelIndex() >= 4 && player.getPlane() == 0)
		{
			TileObject nearestObject = TileObjects.getNearest(x -> x.getName().contains(STRINGS[3]) && x.hasAction(STRINGS[4]));
			if (nearestObject == null)
			{
				return false;
			}

			return player.getWorldY() > nearestObject.getWorldY();
		}

		return false;
	}

	protected boolean isAttackNotDrained()
	{
		return (Skills.getBoostedLevel(Skill.ATTACK) + ATTACK_DRAIN_MARGIN) >= Skills.getLevel(Skill.ATTACK);
	}

	protected boolean eatFood()
	{
		Item food = Inventory.getFirst(x -> x.getName().startsWith(STRINGS[10]) && x.hasAction(STRINGS[11]));
		if (food == null)
		{
			food = Inventory.getFirst(x -> x.getName().startsWith(STRINGS[8]) && x.hasAction(STRINGS[9]));
		}

		if (food == null)
		{
			return false;
		}

		food.interact(STRINGS[0]);
		sleep(TICKS_UNTIL_NEXT_TICK);
		return true;
	}

	protected boolean eatFallbackFood()
	{
		Item food = Inventory.getFirst(x -> (x.getName().startsWith(STRINGS[5]) || x.getName().startsWith(STRINGS[6])) && x.hasAction(STRINGS[7]));

		if (food == null)
		{
			return false;
		}

		food.interact(STRINGS[1]);
		sleep(TICKS_UNTIL_NEXT_TICK);
		return true;
	}

	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
