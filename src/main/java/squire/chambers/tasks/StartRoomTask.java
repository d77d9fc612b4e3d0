/*
 * Moves through the start room for a blocking task. canRun requires the leader to have started,
 * then caches the current room, room index and next room from the plugin, and accepts only when
 * the current room's type is BossType.START. canContinue reads that cached state, so canRun must
 * run before it. Once the room's end point is walkable, canContinue sets the movement destination
 * to the next room's point. Otherwise it opens the inventory tab and interacts with the nearest
 * matching object in the room, using an object name, action and option decrypted in the static
 * initializer.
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
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Start room", priority = 10000, blocking = true)
public class StartRoomTask extends ChamberTask
{

	/**
	 * Index 1 (1) is a string slot and also true, 2 (0) and 3 (2) are slots, 3 also equals
	 * Cipher.DECRYPT_MODE, 4 (3) sizes the string table and 5 (8) is the DES key length.
	 */
	private static int[] intConstants;
	private RoomTile room;
	private static String[] stringConstants;
	private int roomIndex = -1;
	private RoomTile destination;

	@Override
	public boolean canRun()
	{
		if (isZero(LevelStateHelper.hasLeaderStarted() ? 1 : 0))
		{
			// Returns false before caching anything, so room, destination and roomIndex keep
			// values from an earlier successful call.
			return 0 != 0;
		}
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		destination = plugin.getNextRoom();
		// Compares by identity, so room.room must be that same BossType.START instance.
		return isSame(room.room, BossType.START);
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

	@Inject
	protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean canContinue()
	{
		// With a walkable end point it only sets the destination and returns true, skipping the
		// tab and object steps below.
		if (isNonZero(Reachable.isWalkable(room.endPoint) ? 1 : 0))
		{
			Movement.setDestination(destination.point);
			return intConstants[1] != 0;
		}
		if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0))
		{
			Tabs.open(Tab.INVENTORY);
		}
		// nearest object in the current room with the expected name and action
		TileObject nearest = TileObjects.getNearest(obj -> isNonZero(obj.getName().equals(stringConstants[intConstants[1]]) ? 1 : 0) && isNonZero(obj.hasAction(new String[] {stringConstants[intConstants[3]]}) ? 1 : 0) && isNonZero(room.containsLocatable(obj) ? 1 : 0));
		// No object in the room matching both name and action gives false.
		if (isNull(nearest))
		{
			return 0 != 0;
		}
		// Interacts with the option in slot 0, which is a separate string from the action filter
		// in slot 2.
		nearest.interact(stringConstants[intConstants[2]]);
		return 1 != 0;
	}

	private static void initInts()
	{
		intConstants = new int[6];
		intConstants[0] = -" ".length();
		intConstants[1] = " ".length();
		intConstants[2] = 0;
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 8;
	}

	private static boolean isZero(int n)
	{
		return n == 0;
	}

	private static boolean isNonZero(int n)
	{
		return n != 0;
	}

	// Decodes a Base64 Blowfish-encrypted string, keyed by the MD5 of the given key
	private static String decryptBlowfish(final String s, final String s2)
	{
		try
		{
			// Uses the whole 16-byte MD5 digest of the key string as the Blowfish key.
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher instance = Cipher.getInstance("Blowfish");
			// intConstants[3] is 2, the value of Cipher.DECRYPT_MODE, so this initializes the
			// cipher for decryption.
			instance.init(intConstants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static void initStrings()
	{
		// Three slots, indexed through intConstants: slot 0 holds the interaction option, slot 1
		// the object name and slot 2 the action filter.
		stringConstants = new String[intConstants[4]];
		stringConstants[intConstants[2]] = decryptBlowfish("m/ICQYAz1lQ=", "JtGJC");
		stringConstants[intConstants[1]] = decryptDes("7Hm1wZwSvww=", "FeBJU");
		stringConstants[intConstants[3]] = decryptDes("qxTy++Pips4=", "Vyjqm");
	}

	static
	{
		// initInts must come first because initStrings and both decrypt methods index
		// intConstants.
		initInts();
		initStrings();
	}

	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}

	// Decodes a Base64 DES-encrypted string, keyed by the first 8 bytes of the MD5 of the given key
	private static String decryptDes(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			// The same intConstants[3], 2, selects decrypt mode for DES as for Blowfish.
			instance.init(intConstants[3], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			// Any failure yields null, and a null name slot makes the equals test in canContinue
			// match no object.
			ex.printStackTrace();
			return null;
		}
	}
}
