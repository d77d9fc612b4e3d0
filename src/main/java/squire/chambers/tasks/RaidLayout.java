package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RaidLayout {
	private final BossType[] rooms = new BossType[ints[0]];
	@Getter
	private String layout;
	@Getter
	private CellPath raid;
	@Getter
	private int rotation;
	@Getter
	private WorldPoint origin;
	private final WorldPoint[] roomPoints = new WorldPoint[ints[0]];
	private static String[] strings;

	public boolean isSpecialRoom(BossType room) {
		switch (SeedSwitchMaps.bossSwitchMap[room.ordinal()]) {
		case 2:
		case 3:
		case 4:
		case 5:
			return ((ints[2] ^ ints[1]) & ~(ints[2] & ints[1]) & 1) != 0;
		default:
			break;
		}
		return ((ints[1] ^ ints[1]) & ~(ints[1] & ints[1]) & 1) != 0;
	}

	public boolean isTrackedRoom(BossType room) {
		switch (SeedSwitchMaps.bossSwitchMap[room.ordinal()]) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			return true;
		default:
			break;
		}
		return false;
	}

	public BossType[] getCombatRooms() {
		List<BossType> roomsList = new ArrayList<BossType>();
		for (PathCell cell : this.raid.getCells()) {
			if (cell == null) {
				continue;
			}

			if (this.rooms[cell.getIndex()].getType() == RoomType.COMBAT) {
				roomsList.add(this.rooms[cell.getIndex()]);
			}
		}

		return roomsList.toArray(new BossType[ints[1]]);
	}

	public int findPointIndex() {
		for (int i = ints[1]; i < this.roomPoints.length; i++) {
			WorldPoint point = this.roomPoints[i];
			if (point == null) {
				continue;
			}
			if (new WorldArea(point, ints[8], ints[8]).contains(Players.getLocal())) {
				return i;
			}
		}

		return ints[9];
	}

	public int findRoomIndex() {
		for (int i = ints[1]; i < ints[0]; i++) {
			WorldPoint point = this.getRoomPoint(i);
			if (new WorldArea(point, ints[8], ints[8]).contains(Players.getLocal())) {
				return i;
			}
		}

		return ints[9];
	}

	public BossType getRoom(int index) {
		return this.rooms[index];
	}

	public void setRaid(CellPath raid) {
		if (raid == null) {
			return;
		}

		for (String line : layoutTable) {
			if (line.startsWith(raid.toCleanText())) {
				String[] parts = line.split(strings[ints[1]]);
				this.layout = parts[ints[2]].trim();
			}
		}

		this.raid = raid;
		for (int i = ints[1]; i < this.rooms.length; i++) {
			if (raid.findCell(i) == null) {
				continue;
			}

			if (this.rooms[i] == null) {
				BossType room = RoomType.fromSymbol(raid.findCell(i).getSymbol()).getDefaultBoss();
				this.setRoom(room, i);
			}
		}
	}

	public RaidLayout(WorldPoint origin, int rotation) {
		this.origin = origin;
		this.rotation = rotation;
	}

	public BossType[] getRooms() {
		return this.rooms;
	}

	public void setCombatRooms(BossType[] combatRooms) {
		int combatIndex = ints[1];
		for (PathCell cell : this.raid.getCells()) {
			if (cell == null) {
				continue;
			}

			if (this.rooms[cell.getIndex()].getType() == RoomType.COMBAT) {
				this.rooms[cell.getIndex()] = combatRooms[combatIndex];
				combatIndex++;
			}
		}
	}

	public void setRoom(BossType room, int index) {
		if (index < this.rooms.length) {
			this.rooms[index] = room;
			this.roomPoints[index] = this.getRoomPoint(index);
		}
	}

	public boolean isPathValid() {
		List<BossType> bossList = this.getRoomList();
		if (!bossList.contains(BossType.VESPULA)) {
			return ((ints[1] ^ ints[1]) & ~(ints[1] & ints[1]) & 1) != 0;
		}

		for (int i = ints[1]; i < bossList.size(); i++) {
			BossType room = bossList.get(i);
			if (room != BossType.START && room != BossType.SCAVENGERS && room != BossType.FARMING) {
				if (room == BossType.END) {
					continue;
				}

				if (room == BossType.VESPULA) {
					return ((ints[2] ^ ints[5]) & ~(ints[2] & ints[5]) & 1) != 0;
				}

				if (this.isSpecialRoom(room)) {
					return ((ints[2] ^ ints[1]) & ~(ints[2] & ints[1]) & 1) != 0;
				}
			}
		}

		return ((ints[1] ^ ints[1]) & ~(ints[1] & ints[1]) & 1) != 0;
	}

	public List<BossType> getRoomList() {
		List<BossType> roomsList = new ArrayList<BossType>();
		for (PathCell cell : this.getRaid().getCells()) {
			BossType room = this.getRoom(cell.getIndex());
			if (room == null) {
				continue;
			}

			roomsList.add(room);
		}

		return roomsList;
	}

	public InstanceTemplates getRoomAt(int index) {
		int originRotationX = this.getRotation() % ints[3];
		int originRotationY = ints[1];
		if (this.getRotation() % ints[4] > ints[5]) {
			originRotationY = ints[2];
		}

		int indexRotationX = index % ints[3];
		int indexRotationY = ints[1];
		if (index % ints[4] > ints[5]) {
			indexRotationY = ints[2];
		}

		int plane = ints[5];
		if (index > ints[6]) {
			plane = ints[7];
		}

		int diffX = indexRotationX - originRotationX;
		int diffY = indexRotationY - originRotationY;
		int testPointX = this.getOrigin().getX() + diffX * ints[8];
		int testPointY = this.getOrigin().getY() - diffY * ints[8];

		int chunkX = testPointX - Static.getClient().getBaseX();
		int chunkY = testPointY - Static.getClient().getBaseY();
		if (chunkX < ints[2]) {
			chunkX = ints[2];
		}

		if (chunkY < ints[2]) {
			chunkY = ints[2];
		}

		return this.getChunkRoom(Static.getClient().getScene().getTiles()[plane][chunkX][chunkY]);
	}

	String buildRoomKey() {
		StringBuilder builder = new StringBuilder();
		List<BossType> roomsList = getRoomList();

		for (BossType room : roomsList) {
			switch (SeedSwitchMaps.roomSwitchMap[room.getType().ordinal()]) {
			case 1:
			case 2:
				builder.append(room.getCode()).append(strings[ints[2]]);
			default:
				break;
			}
		}

		String isolated = String.valueOf(builder);
		isolated = isolated.substring(ints[1], isolated.length() - ints[7]);
		return isolated;
	}

	public String toLayoutCode() {
		StringBuilder str = new StringBuilder();
		for (BossType room : this.rooms) {
			if (room != null) {
				str.append(room.getType().getSymbol());
			} else {
				str.append((char) ints[8]);
			}
		}

		return String.valueOf(str);
	}

	public WorldPoint[] getRoomPoints() {
		return this.roomPoints;
	}

	private WorldPoint getRoomPoint(int index) {
		// Grid position: column is index % 4, row is set when index % 8 > 3,
		// plane is 2 above index 7 and 3 otherwise; rooms are 32 tiles apart
		int originRotationX = this.getRotation() % ints[3];
		int originRotationY = (ints[11] ^ ints[11]) & ~(ints[11] & ints[11]);
		if (this.getRotation() % ints[4] > ints[5]) {
			originRotationY = ints[2];
		}

		int originRotationZ = ints[5];
		if (this.getRotation() > ints[6]) {
			originRotationZ = ints[7];
		}

		WorldPoint origin = this.getOrigin();
		int indexRotationX = index % ints[3];
		int indexRotationY = (ints[13] ^ ints[13]) & ~(ints[13] & ints[13]);
		if (index % ints[4] > ints[5]) {
			indexRotationY = ints[2];
		}

		int indexRotationZ = ints[5];
		if (index > ints[6]) {
			indexRotationZ = ints[7];
		}

		int diffX = indexRotationX - originRotationX;
		int diffY = indexRotationY - originRotationY;
		int diffZ = indexRotationZ - originRotationZ;

		int x = origin.getX() + diffX * ints[8];
		int y = origin.getY() - diffY * ints[8];
		int z = origin.getPlane() + diffZ;
		return new WorldPoint(x, y, z);
	}

	private static String decodeXor(String encodedString, String keyString) {
		String newEncodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		encodedString = newEncodedString;
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = keyString.toCharArray();
		int keyIndex = ints[1];
		for (char c : encodedString.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(decoded);
	}

	private static String decryptDes(String encodedString, String keyString) {
		try {
			byte[] bytesOfMessage = encodedString.getBytes(StandardCharsets.UTF_8);
			MessageDigest md = MessageDigest.getInstance("");
			byte[] thedigest = md.digest(keyString.getBytes(StandardCharsets.UTF_8));
			SecretKey key = new SecretKeySpec(Arrays.copyOf(thedigest, ints[4]), "DES");
			Cipher decipher = Cipher.getInstance("DES");
			decipher.init(ints[7], key);
			byte[] plainTextBytes = decipher.doFinal(Base64.getDecoder().decode(bytesOfMessage));
			String cleartext = new String(plainTextBytes, StandardCharsets.UTF_8);
			return cleartext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptCipher(String encodedString, String secretString) {
		try {
			byte[] bytesOfMessage = encodedString.getBytes(StandardCharsets.UTF_8);
			MessageDigest md = MessageDigest.getInstance("");
			byte[] thedigest = md.digest(secretString.getBytes(StandardCharsets.UTF_8));
			SecretKey key = new SecretKeySpec(thedigest, "");
			Cipher decipher = Cipher.getInstance("");
			decipher.init(ints[7], key);
			byte[] plainTextBytes = decipher.doFinal(Base64.getDecoder().decode(bytesOfMessage));
			String cleartext = new String(plainTextBytes, StandardCharsets.UTF_8);
			return cleartext;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public InstanceTemplates getChunkRoom(Tile tile) {
		InstanceTemplates room = InstanceTemplates.findMatch(Static.getClient().getInstanceTemplateChunks()[tile.getPlane()][tile.getSceneLocation().getX()
				/ ints[4]][tile.getSceneLocation().getY() / ints[4]]);
		if (room == null) {
			room = InstanceTemplates.RAIDS_EMPTY;
		}

		return room;
	}

	private static void initStrings() {
		strings = new String[ints[30]];
		strings[ints[1]] = decryptCipher("", "");
		strings[ints[2]] = decryptCipher("", "");
		strings[ints[7]] = decryptCipher("", "");
		strings[ints[5]] = decodeXor("", "");
		strings[ints[3]] = decryptDes("", "");
		strings[ints[11]] = decryptDes("", "");
		strings[ints[12]] = decryptDes("", "");
		strings[ints[6]] = decodeXor("", "");
		strings[ints[4]] = decryptCipher("", "");
		strings[ints[13]] = decryptCipher("", "");
		strings[ints[14]] = decodeXor("", "");
		strings[ints[15]] = decryptCipher("", "");
		strings[ints[16]] = decodeXor("", "");
		strings[ints[17]] = decryptCipher("", "");
		strings[ints[18]] = decryptDes("", "");
		strings[ints[19]] = decryptCipher("", "");
		strings[ints[0]] = decodeXor("", "");
		strings[ints[20]] = decryptDes("", "");
		strings[ints[21]] = decodeXor("", "");
		strings[ints[22]] = decodeXor("", "");
		strings[ints[23]] = decryptDes("", "");
		strings[ints[24]] = decryptCipher("", "");
		strings[ints[25]] = decryptDes("", "");
		strings[ints[26]] = decryptCipher("", "");
		strings[ints[27]] = decryptDes("", "");
		strings[ints[28]] = decryptDes("", "");
		strings[ints[10]] = decryptCipher("", "");
		strings[ints[29]] = decryptCipher("", "");
	}

	private static final String[] layoutTable;
	private static int[] ints;

	static {
		RaidLayout.initInts();
		RaidLayout.initStrings();
		String[] table = new String[ints[10]];
		table[ints[1]] = strings[ints[7]];
		table[ints[2]] = strings[ints[5]];
		table[ints[7]] = strings[ints[3]];
		table[ints[5]] = strings[ints[11]];
		table[ints[3]] = strings[ints[12]];
		table[ints[11]] = strings[ints[6]];
		table[ints[12]] = strings[ints[4]];
		table[ints[6]] = strings[ints[13]];
		table[ints[4]] = strings[ints[14]];
		table[ints[13]] = strings[ints[15]];
		table[ints[14]] = strings[ints[16]];
		table[ints[15]] = strings[ints[17]];
		table[ints[16]] = strings[ints[18]];
		table[ints[17]] = strings[ints[19]];
		table[ints[18]] = strings[ints[0]];
		table[ints[19]] = strings[ints[20]];
		table[ints[0]] = strings[ints[21]];
		table[ints[20]] = strings[ints[22]];
		table[ints[21]] = strings[ints[23]];
		table[ints[22]] = strings[ints[24]];
		table[ints[23]] = strings[ints[25]];
		table[ints[24]] = strings[ints[26]];
		table[ints[25]] = strings[ints[27]];
		table[ints[26]] = strings[ints[28]];
		table[ints[27]] = strings[ints[10]];
		table[ints[28]] = strings[ints[29]];
		layoutTable = table;
	}

	private static void initInts() {
		ints = new int[31];
		ints[0] = 16;
		ints[1] = 0;
		ints[2] = " ".length();
		ints[3] = 4;
		ints[4] = 21 ^ 29;
		ints[5] = "   ".length();
		ints[6] = 164 ^ 168 ^ (182 ^ 189);
		ints[7] = "  ".length();
		ints[8] = 2 ^ 51 ^ (75 ^ 90);
		ints[9] = -" ".length();
		ints[10] = 190 ^ 164;
		ints[11] = 178 ^ 183;
		ints[12] = 96 ^ 114 ^ (73 ^ 93);
		ints[13] = 117 ^ 124;
		ints[14] = 123 ^ 113;
		ints[15] = 97 ^ 106;
		ints[16] = 30 ^ 61 ^ (138 ^ 165);
		ints[17] = 172 ^ 161;
		ints[18] = 114 ^ 62 ^ (28 ^ 94);
		ints[19] = 142 ^ 129;
		ints[20] = 121 ^ 104;
		ints[21] = 239 ^ 139 ^ (247 ^ 129);
		ints[22] = 185 ^ 190 ^ (159 ^ 139);
		ints[23] = 51 ^ 43 ^ (79 ^ 67);
		ints[24] = 59 ^ 72 ^ (103 ^ 1);
		ints[25] = 164 ^ 178;
		ints[26] = 112 ^ 103;
		ints[27] = 192 ^ 134 ^ (234 ^ 180);
		ints[28] = 53 ^ 112 ^ (55 ^ 107);
		ints[29] = 126 ^ 3 ^ (35 ^ 69);
		ints[30] = 218 ^ 159 ^ (30 ^ 71);
	}
}
