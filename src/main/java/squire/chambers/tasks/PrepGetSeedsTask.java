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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Prep task that gathers seeds before the farming room.
 */
@TaskDesc(name = "Prep Get Seeds", blocking = true, priority = 21020)
public class PrepGetSeedsTask extends SquireFarmingTask {

	private static String[] stringConstants;

	static {
		stringConstants = new String[7];
		stringConstants[0] = decodeXor("", "");
		stringConstants[1] = decryptDes("", "");
		stringConstants[2] = decodeXor("", "");
		stringConstants[3] = decodeXor("", "");
		stringConstants[4] = decryptDes("", "");
		stringConstants[5] = decodeXor("", "");
		stringConstants[6] = decryptCipher("", "");
	}

	@Inject
	protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	RoomTile secondLastRoom;
	RoomTile lastRoom;

	@Override
	public boolean canRun() {
		if (localPlayer.getPlane() != 2) {
			return false;
		}
		// item 5341 must be carried
		if (!Inventory.contains(5341)) {
			return false;
		}
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		secondLastRoom = findSecondLastRoom();
		lastRoom = findLastRoom();
		return currentRoom.room == BossType.FARMING || currentRoom.room == BossType.END;
	}

	@Override
	public boolean isDone() {
		if (LevelStateHelper.getLevelState() == ChambersStage.REACHED_BOTTOM) {
			return false;
		}

		if (Inventory.getCount(true, 20909) > 5) {
			// go to the farming room if we have enough seeds
			if (currentRoom.room == BossType.FARMING) {
				if (Inventory.contains(5341)) {
					Inventory.dropAll(5341);
				}
				return false;
			}

			if (Reachable.isWalkable(secondLastRoom.endPoint)) {
				Movement.setDestination(secondLastRoom.startPoint.dx(15).dy(15));
				return true;
			}

			TileObject stairs = findTargetObject();
			if (stairs == null) {
				Movement.setDestination(lastRoom.point);
				return true;
			}

			if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
				stairs.interact(stringConstants[0]);
			}
			return true;
		}

		if (currentRoom.room == BossType.FARMING) {
			Movement.setDestination(nextRoom.point);
			return true;
		}

		TileObject planted = TileObjects.getNearest(
				(locatable) -> locatable.getName().contains(stringConstants[5]) &&
								locatable.hasAction(stringConstants[6]));

		if (planted != null && Reachable.isInteractable(planted)) {
			if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
				planted.interact(stringConstants[2]);
			}
		} else {
			TileObject stairs = findTargetObject();
			if (stairs == null) {
				Movement.setDestination(lastRoom.point);
				return true;
			}

			if (!this.localPlayer.isMoving() && !this.localPlayer.isAnimating()) {
				stairs.interact(stringConstants[1]);
			}
		}
		return true;
	}

	private TileObject findTargetObject() {
		return TileObjects.getNearest((locatable) ->
							locatable.getName().equals(stringConstants[3])
							&& locatable.hasAction(stringConstants[4])
							&& currentRoom.containsLocatable(locatable));
	}

	private RoomTile findSecondLastRoom() {
		List<RoomTile> home = plugin.getRooms();
		return home.get(home.size() - 2);
	}

	private RoomTile findLastRoom() {
		List<RoomTile> home = plugin.getRooms();
		return home.get(home.size() - 1);
	}

	// Decodes Base64 text and XORs it with the repeated key.
	private static String decodeXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	// Decrypts Base64 text with DES, using the first 8 bytes of the key's digest.
	private static String decryptDes(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decrypts Base64 text with a key made from the key's digest.
	private static String decryptCipher(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
