/*
 * A blocking task works out which room of the plugin's room list the local player is standing in.
 * It then records that room, the room after it and its index on the plugin. `canContinue` keeps
 * the task going only while the player is off plane 0 and inside none of the rooms. The first call
 * that finds a room stores it and ends the task. A static block fills the string and integer
 * tables that `canContinue` prints from, before any instance exists.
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
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class SetupAutoRoomsTask extends ChamberTask
{
	@Inject
	protected SetupAutoRoomsTask(
		final SquireChambersPlugin plugin,
		final SquireChambersConfig config,
		final Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public boolean canRun()
	{
		return true;
	}

	/**
	 * Returns false at once on plane 0. Otherwise the rooms are scanned in list order and the
	 * first one containing the player wins.
	 */
	@Override
	public boolean canContinue()
	{
		if (localPlayer.getPlane() == 0)
		{
			return false;
		}

		RoomTile currentRoom = null;

		// `i` lives outside the loop so that after `break` it still holds the found room's index
		// for the next-room lookup and `setRoomIndex`.
		int i = 0;
		for (i = 0; i < plugin.getRooms().size(); i++)
		{
			final RoomTile room = plugin.getRooms().get(i);

			if (room == null)
			{
				continue;
			}

			if (!room.containsLocatable(localPlayer))
			{
				continue;
			}

			// Prints the decrypted status line before the room name; the entry is null if
			// decryption failed.
			System.out.println(strings[intConstants[0]]);
			currentRoom = plugin.getRooms().get(i);

			System.out.println("Found room: " + currentRoom.room);
			break;
		}

		// No room contains the player yet, so the task keeps running and scans again on the next
		// call.
		if (currentRoom == null)
		{

			return true;
		}
		plugin.setCurrentRoom(currentRoom);

		// The END room and the last room in the list set no next room, leaving any earlier next
		// room in place.
		if (currentRoom.room != BossType.END)
		{
			if (i + 1 < plugin.getRooms().size())
			{
				plugin.setNextRoom(plugin.getRooms().get(i + 1));
			}
		}

		plugin.setRoomIndex(i);

		return false;
	}

	/**
	 * Filled once by the static block. Integers must come first, because string setup reads them
	 * for the array size and index, and `decryptString` reads its key length and cipher mode from
	 * them.
	 */
	private static String[] strings;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStrings();
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static void initIntConstants()
	{
		SetupAutoRoomsTask.intConstants = new int[4];
		SetupAutoRoomsTask.intConstants[0] = (0x2E ^ 0x73) & ~(0x2C ^ 0x71);
		SetupAutoRoomsTask.intConstants[1] = " ".length();
		SetupAutoRoomsTask.intConstants[2] = 0xB7 ^ 0xBF;
		SetupAutoRoomsTask.intConstants[3] = "  ".length();
	}

	private static void initStrings()
	{
		(SetupAutoRoomsTask.strings = new String[intConstants[1]])[intConstants[0]] = decryptString(
			"C6RthTf439YLpG2FN/jf1tCNeOnDHjEz", "NWwiJ"
		);
	}

	/**
	 * Hashes s2 with MD5 and cuts the digest to intConstants[2] bytes to form the DES key. It
	 * Base64-decodes s and runs it through the cipher. Any failure prints the stack trace and
	 * returns null.
	 */
	private static String decryptString(final String s, final String s2)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
				Arrays.copyOf(
					MessageDigest.getInstance("MD5")
						.digest(s2.getBytes(StandardCharsets.UTF_8)),
					intConstants[2]
				), "DES"
			);
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(intConstants[3], secretKeySpec);

			return new String(
				instance.doFinal(
					Base64.getDecoder()
						.decode(s.getBytes(StandardCharsets.UTF_8))
				), StandardCharsets.UTF_8
			);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			return null;
		}
	}
}
