package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Farming (Top Floor)", priority = 10000, blocking = true)
public class FarmingTopFloorTask extends ChamberTask {

  private static String[] decodedStrings;
  private int roomIndex = FarmingTopFloorTask.intConstants[0];
  private RoomTile room;
  private static int[] intConstants;
  private RoomTile nextRoom;

  @Override
  public boolean canRun() {
    if (isNotEqual(localPlayer.getPlane(), FarmingTopFloorTask.intConstants[3])) {
      return FarmingTopFloorTask.intConstants[2] != 0;
    }
    room = plugin.getCurrentRoom();
    roomIndex = plugin.getRoomIndex();
    nextRoom = plugin.getNextRoom();
    return isSame(room.room, BossType.FARMING) ? FarmingTopFloorTask.intConstants[1] != 0 : FarmingTopFloorTask.intConstants[2] != 0;
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }

  @Inject
  protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }

  @Override
  public List<Prayer> getPrayers() {
    String[] npcNames = new String[FarmingTopFloorTask.intConstants[1]];
    npcNames[FarmingTopFloorTask.intConstants[2]] = FarmingTopFloorTask.decodedStrings[FarmingTopFloorTask.intConstants[4]];
    NPC nearestNpc = NPCs.getNearest(npcNames);
    if (isNull(nearestNpc)) {
      return null;
    }
    if (isLess(localPlayer.distanceTo(nearestNpc), FarmingTopFloorTask.intConstants[5])) {
      return List.of(Prayer.PROTECT_FROM_MELEE);
    }
    return null;
  }

  private static boolean isLess(int n, int n2) {
    return n < n2;
  }

  private static boolean isNotEqual(int n, int n2) {
    return n != n2;
  }

  private static boolean isSame(Object object, Object object2) {
    return object == object2;
  }

  @Override
  public boolean canContinue() {
    if (isNonZero(interactWithObject(room) ? 1 : 0)) {
      return FarmingTopFloorTask.intConstants[1] != 0;
    }
    if (isNonZero(Reachable.isWalkable(room.endPoint) ? 1 : 0)) {
      Movement.setDestination(nextRoom.point);
      System.out.println(FarmingTopFloorTask.decodedStrings[FarmingTopFloorTask.intConstants[2]]);
      return FarmingTopFloorTask.intConstants[1] != 0;
    }
    if (isNonZero(Reachable.isWalkable(room.point) ? 1 : 0)) {
      Movement.setDestination(room.endPoint);
      System.out.println(FarmingTopFloorTask.decodedStrings[FarmingTopFloorTask.intConstants[1]]);
      return FarmingTopFloorTask.intConstants[1] != 0;
    }
    return FarmingTopFloorTask.intConstants[2] != 0;
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static boolean isNonZero(int n) {
    return n != 0;
  }

  private static void initDecodedStrings() {
    decodedStrings = new String[intConstants[3]];
    decodedStrings[FarmingTopFloorTask.intConstants[2]] = decryptDes("", "");
    decodedStrings[FarmingTopFloorTask.intConstants[1]] = decryptDes("", "");
    decodedStrings[FarmingTopFloorTask.intConstants[4]] = decodeXor("", "");
  }

  static {
    initIntConstants();
    initDecodedStrings();
  }

  private static String decryptDes(String encodedData, String keyString) {
    try {
      SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
      Cipher desCipher = Cipher.getInstance("");
      desCipher.init(FarmingTopFloorTask.intConstants[4], key);
      byte[] decrypted = desCipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)));
      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static void initIntConstants() {
    intConstants = new int[6];
    FarmingTopFloorTask.intConstants[0] = -(" ".length());
    FarmingTopFloorTask.intConstants[1] = " ".length();
    FarmingTopFloorTask.intConstants[2] = (0x9a ^ 0x94) & ~(0x5c ^ 0x52);
    FarmingTopFloorTask.intConstants[3] = "   ".length();
    FarmingTopFloorTask.intConstants[4] = "  ".length();
    FarmingTopFloorTask.intConstants[5] = 0x67 ^ 0x62;
  }

  private static String decodeXor(String encodedStr, String keyStr) {
    encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder decodedStr = new StringBuilder();
    char[] keyChars = keyStr.toCharArray();
    int keyPos = FarmingTopFloorTask.intConstants[2];
    char[] arrc = encodedStr.toCharArray();
    int n = arrc.length;
    int n2 = FarmingTopFloorTask.intConstants[2];
    while (isLess(n2, n)) {
      char c = arrc[n2];
      decodedStr.append((char)(c ^ keyChars[keyPos % keyChars.length]));
      ++keyPos;
      ++n2;
    }
    return String.valueOf(decodedStr);
  }
}
