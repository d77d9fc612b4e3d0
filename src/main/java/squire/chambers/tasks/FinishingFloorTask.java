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

@TaskDesc(name = "Finishing floor", priority = 10000, blocking = true)
public class FinishingFloorTask extends ChamberTask {

  private static int[] intConstants;
  private static String[] decodedStrings;

  private RoomTile room;

  protected boolean interactFloorObject() {
    TileObject obj = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[intConstants[4]]) && object.hasAction(new String[]{decodedStrings[intConstants[5]]}) && room.containsLocatable(object));
    if (isNull(obj)) {
      return intConstants[1] != 0;
    }

    if (isGreater(Movement.getRunEnergy(), intConstants[2])) {
      return intConstants[1] != 0;
    }

    obj.interact(decodedStrings[intConstants[3]]);

    return intConstants[0] != 0;
  }

  @Override
  public boolean canRun() {
    if (!LevelStateHelper.hasLeaderStarted()) {
      return intConstants[1] != 0;
    }

    room = plugin.getCurrentRoom();

    return isSame(room.room, BossType.END) ? intConstants[0] != 0 : intConstants[1] != 0;
  }

  @Override
  public boolean canContinue() {
    TileObject target = TileObjects.getNearest(object -> object.getName().contains(decodedStrings[intConstants[8]]) && object.hasAction(new String[]{decodedStrings[intConstants[9]]}) && room.containsLocatable(object));
    if (isNonNull(target) && isNonZero(Reachable.isInteractable(target) ? 1 : 0)) {
      if (isNonZero(interactFloorObject() ? 1 : 0)) {
        return intConstants[0] != 0;
      }

      if (isZero(Movement.shouldWalk() ? 1 : 0)) {
        return intConstants[0] != 0;
      }

      target.interact(decodedStrings[intConstants[1]]);

      return intConstants[0] != 0;
    }

    TileObject fallbackTarget = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[intConstants[6]]) && object.hasAction(new String[]{decodedStrings[intConstants[7]]}) && room.containsLocatable(object));
    if (isNull(fallbackTarget)) {
      return intConstants[1] != 0;
    }

    fallbackTarget.interact(decodedStrings[intConstants[0]]);

    return intConstants[0] != 0;
  }

  @Override
  public EquipmentSetup getEquipmentSetup() {
    return null;
  }

  @Inject
  protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
    super(plugin, config, client);
  }

  @Override
  public List<Prayer> getPrayers() {
    return null;
  }

  private static boolean isGreater(int n, int n2) {
    return n > n2;
  }

  private static boolean isZero(int n) {
    return n == 0;
  }

  private static boolean isLess(int n, int n2) {
    return n < n2;
  }

  private static boolean isSame(Object object, Object object2) {
    return object == object2;
  }

  private static boolean isNull(Object object) {
    return object == null;
  }

  private static boolean isNonZero(int n) {
    return n != 0;
  }

  private static boolean isNonNull(Object object) {
    return object != null;
  }

  private static void initIntConstants() {
    intConstants = new int[11];
    FinishingFloorTask.intConstants[0] = " ".length();
    FinishingFloorTask.intConstants[1] = (0x43 ^ 0x2e ^ (0x31 ^ 0x1d)) & (0x9e ^ 0xbb ^ (0x7b ^ 0x1f) ^ -" ".length());
    FinishingFloorTask.intConstants[2] = 0x15 ^ 8 ^ (0x4d ^ 0x6c);
    FinishingFloorTask.intConstants[3] = "  ".length();
    FinishingFloorTask.intConstants[4] = "   ".length();
    FinishingFloorTask.intConstants[5] = 0x46 ^ 0x6f ^ (0xbe ^ 0x93);
    FinishingFloorTask.intConstants[6] = 0xbb ^ 0x9f ^ (0x28 ^ 9);
    FinishingFloorTask.intConstants[7] = 0x7b ^ 0x7d;
    FinishingFloorTask.intConstants[8] = 0x55 ^ 6 ^ (0x4c ^ 0x18);
    FinishingFloorTask.intConstants[9] = 0x94 ^ 0x9c;
    FinishingFloorTask.intConstants[10] = 0x32 ^ 0x3b;
  }

  private static void initDecodedStrings() {
    decodedStrings = new String[FinishingFloorTask.intConstants[10]];
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[1]] = decryptCipher("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[0]] = decodeXor("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[3]] = decodeXor("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[4]] = decodeXor("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[5]] = decryptDes("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[6]] = decryptCipher("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[7]] = decryptDes("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[8]] = decodeXor("", "");
    FinishingFloorTask.decodedStrings[FinishingFloorTask.intConstants[9]] = decryptCipher("", "");
  }

  // Base64-decodes the input, then XORs it with the repeating key.
  private static String decodeXor(String encodedStr, String keyStr) {
    encodedStr = new String(Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder decodedStr = new StringBuilder();
    char[] keyChars = keyStr.toCharArray();
    int keyPos = FinishingFloorTask.intConstants[1];
    char[] arrc = encodedStr.toCharArray();
    int n = arrc.length;
    int n2 = FinishingFloorTask.intConstants[1];
    while (isLess(n2, n)) {
      char c = arrc[n2];
      decodedStr.append((char)(c ^ keyChars[keyPos % keyChars.length]));
      ++keyPos;
      ++n2;
    }
    return String.valueOf(decodedStr);
  }

  private static String decryptDes(String encodedData, String keyString) {
    try {
      SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), FinishingFloorTask.intConstants[9]), "DES");
      Cipher desCipher = Cipher.getInstance("DES");
      desCipher.init(FinishingFloorTask.intConstants[3], key);
      byte[] decrypted = desCipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)));
      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private static String decryptCipher(String encodedData, String keyString) {
    try {
      SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(FinishingFloorTask.intConstants[3], key);
      byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)));
      return new String(decrypted, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  static {
    initIntConstants();
    initDecodedStrings();
  }
}
