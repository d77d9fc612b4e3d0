package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class SquireFarmingTask extends ChamberTask {

    protected int reservedSlots = 3;

    protected int roomIndex = -1;

    protected RoomTile currentRoom;

    protected RoomTile nextRoom;

	// Name prefixes matched against inventory items, decoded once on class load
	private static String[] itemPrefixes;

	protected static int herbPatchId;

	static {
		itemPrefixes = new String[2];
		itemPrefixes[0] = xorDecode("", "");
		itemPrefixes[1] = desDecrypt("", "");
		herbPatchId = 30011;
	}

    @Override
    public boolean canRun() {
		if (localPlayer.getPlane() != 2) {
			return false;
		}
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.room == BossType.FARMING;
    }

	protected int getAvailableSlots() {
		return 28 - getMissingItemIds().size() - 1 - 2;
	}

	protected int getUsableSlots() {
		return getAvailableSlots() - reservedSlots;
	}

    @Override
    public boolean canContinue() {
        return isDone();
    }

    public abstract boolean isDone();

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

	protected HashSet<Integer> getMissingItemIds() {
		EquipmentSetup leftHandSetup = plugin.getLeftHandSetup();
		EquipmentSetup rangeSetup = plugin.getRangeSetup();
		EquipmentSetup rightHandSetup = plugin.getRightHandSetup();
		EquipmentSetup magicSetup = plugin.getRightHandSetup();

		HashSet<Integer> missing = new HashSet<>();
		missing.addAll(toIntegerList(rangeSetup.getIds()));
		missing.addAll(toIntegerList(leftHandSetup.getIds()));
		missing.addAll(toIntegerList(rightHandSetup.getIds()));
		if (magicSetup != null) {
			missing.addAll(toIntegerList(magicSetup.getIds()));
		}

		List<Item> items = Equipment.getAll();
		HashSet<Integer> current = new HashSet<>();
		for (Item item : items) {
			if (item == null) {
				continue;
			}
			current.add(item.getId());
		}

		missing.removeAll(current);
        missing.remove(-1);
        missing.remove(0);

		return missing;
	}

	private List<Integer> toIntegerList(final int[] i) {
		List<Integer> list = new ArrayList<>();
		for (int b : i) {
			list.add(b);
		}
		return list;
	}

	protected int countTotalPrimary() {
        return countPrimaryItems() + countQuaternaryItems();
    }

    protected int countAllItems() {
        return countTertiaryItems() + countPrefixItemsB() + countPrefixItemsA();
    }

    protected int countTertiaryItems() {
        return Inventory.getCount(20801);
    }

    protected int countSecondaryItems() {
        return Inventory.getCount(20800);
    }

    protected int countPrimaryItems() {
        return Inventory.getCount(20908);
    }

    protected int countQuaternaryItems() {
        return Inventory.getCount(20907);
    }

    protected int countPrefixItemsA() {
        return Inventory.getCount(item -> item.getName().startsWith(itemPrefixes[0]));
    }

    protected int countPrefixItemsB() {
        return Inventory.getCount(item -> item.getName().startsWith(itemPrefixes[1]));
    }

	@Inject
	protected SquireFarmingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		if (plugin.getRightHandSetup() != null) {
			return plugin.getRightHandSetup();
		}
		return plugin.getRangeSetup();
	}

	/**
	 * Decodes a Base64 string and XORs it with the repeating password characters.
	 *
	 * @param text         The text to decode.
	 * @param password     The password to use for decoding.
	 * @return             The decoded string.
	 */
	private static String xorDecode(String text, String password) {
		text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyChars = password.toCharArray();
		int j = 0;

		for (char c : text.toCharArray()) {
			sb.append((char) (c ^ keyChars[j % keyChars.length]));
			j++;
		}

		return String.valueOf(sb);
	}

	/**
	 * Decrypts a string using the DES algorithm.
	 *
	 * @param text The encrypted text to decrypt.
	 * @param key  The decryption key.
	 * @return The decrypted string.
	 */
	private static String desDecrypt(String text, String key) {
		try {
			byte[] bytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(bytes, 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
