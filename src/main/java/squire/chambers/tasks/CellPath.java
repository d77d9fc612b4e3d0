/*
 * Keeps an ordered list of PathCell objects and turns it into text. toPathString joins each cell's
 * symbol in insertion order, and toCleanText runs two regex replacements over that string, using
 * patterns and replacements from the static strings table. The static block must fill constants
 * before strings, because initStrings indexes by constants and both decrypt helpers read it.
 * findCell searches the same list by cell index.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CellPath {
   /**
    * Two pattern and replacement pairs, filled once at class load by initStrings.
    */
   private static String[] strings;
   /**
    * Index and size values: entries 0 to 4 hold 0, 1, 2, 3 and 4, and entry 5 holds 8, the DES key
    * length in bytes.
    */
   private static int[] constants;
   private final List<PathCell> cells = new ArrayList<>();

   private static void initConstants() {
      constants = new int[6];
      // Always zero, since 0 AND any value is 0.
      constants[0] = 0 & ~(0x28 ^ 0x2F ^ (0x57 ^ 0x4C));
      constants[1] = " ".length();
      constants[2] = "  ".length();
      constants[3] = "   ".length();
      constants[4] = 4;
      constants[5] = 8;
   }

   static {
      // Has to run first, because initStrings sizes its array from constants[4] and the decrypt
      // loops start at constants[0].
      initConstants();
      initStrings();
   }

   private static boolean isEqual(int n, int n2) {
      return n == n2;
   }

   public String toCleanText() {
      // replaceAll reads strings[0] as a regex and strings[1] as a replacement that may use group
      // references.
      String text = this.toPathString().replaceAll(strings[constants[0]], strings[constants[1]]);
      // The second pass runs on the output of the first, so swapping the two passes can change the
      // result.
      return text.replaceAll(strings[constants[2]], strings[constants[3]]) ;
   }

   private static boolean isNonZero(int n) {
      return n != 0;
   }

   /**
    * Linear scan in insertion order that returns the earliest cell with a matching index, or null
    * when none matches or the list is empty.
    */
   public PathCell findCell(int index) {
      Iterator iterator = this.cells.iterator();

      while (isNonZero(iterator.hasNext() ? 1 : 0)) {
         PathCell cell = (PathCell)iterator.next();
         if (isEqual(cell.getIndex(), index)) {
              return cell;
         }
      }

      return null;
   }

   private static void initStrings() {
      strings = new String[constants[4]];
      strings[constants[0]] = decryptDes("", "");
      strings[constants[1]] = decryptDes("", "");
      strings[constants[2]] = decryptXor("", "");
      strings[constants[3]] = decryptXor("", "");
   }

   private static boolean isLess(int n, int n2) {
      return n < n2;
   }

   // Base64-decodes the text and XORs it with the repeating key.
   private static String decryptXor(String encryptedText, String key) {
      encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decryptedText = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = constants[0];
      char[] textChars = encryptedText.toCharArray();
      int length = textChars.length;
      int i = constants[0];

      while(isLess(i, length)) {
         char ch = textChars[i];
         // The key repeats through the modulo: with a 3-char key, text char 3 uses key char 0
         // again, because 3 % 3 = 0.
         decryptedText.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++i;
      }

       return decryptedText.toString();
   }

   // Base64-decodes the text and decrypts it with DES under a key taken from the digest of the given key.
   private static String decryptDes(String encryptedText, String key) {
      try {
         // Arrays.copyOf cuts the digest to 8 bytes, or pads it with zeros if shorter, to fit the
         // DES key size.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[5]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // Mode 2 is Cipher.DECRYPT_MODE.
         cipher.init(constants[2], keySpec);
         byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
         byte[] decryptedBytes = cipher.doFinal(decodedBytes);
          return new String(decryptedBytes, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
          return null;
      }
   }

   /**
    * Returns the live list, so changes made through it affect findCell and toPathString.
    */
   public List<PathCell> getCells() {
       return this.cells;
   }

   /**
    * Duplicate indexes are accepted, and findCell then returns the one added first.
    */
   public void addCell(PathCell cell) {
      this.cells.add(cell);
   }

   public String toPathString() {
      StringBuilder builder = new StringBuilder();
      Iterator iterator = this.cells.iterator();

      while(isNonZero(iterator.hasNext() ? 1 : 0)) {
         PathCell cell = (PathCell)iterator.next();
         builder.append(cell.getSymbol());
      }

       return builder.toString();
   }
}
