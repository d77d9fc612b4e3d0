/*
 * Builds a text rendering of a string-keyed map whose fixed punctuation pieces come from a static
 * table filled once at class load. The static block fills an index table before the string table,
 * because each string slot is addressed through those indices. Values are added through setEntry,
 * and toString walks the entries, writing each key and then a value formatted according to its
 * runtime type. Nested maps render recursively, and arrays are expanded element by element.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureStringMap {

	/**
	 * Eight slots, decoded once at class load; toString reads them as opening, separators and
	 * closing pieces.
	 */
	private static String[] stringTable;
	/**
	 * Slot i holds the value i, so intConstants[3] is 3; every other index and count in the class
	 * is read from here.
	 */
	private static int[] intConstants;
	private final HashMap<String, Object> values;
	
	
	static {
		
		// Must run first: initStrings sizes and indexes its table through intConstants.
		SecureStringMap.initConstants();
		SecureStringMap.initStrings();
	}
	
	public SecureStringMap () {
		
		this.values = new HashMap<String, Object> ();
	}
	
	private String quote (String s) {
		
		return "" + s + "";
	}
	
	/**
	 * Null values are dropped, so toString never meets a null value; a repeated key replaces its
	 * earlier value.
	 */
	void setEntry (String key, Object value) {
	
		if (SecureStringMap.isNotNull(value)) {
			
			this.values.put(key, value);
			"".length();
		}
	}
	
	@Override
	public String toString () {
		
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, Object>> entries = this.values.entrySet();
		"".length();
		
		// Opening piece; for an empty map this is the only piece appended.
		sb.append(stringTable[intConstants[0]]);
		"".length();
		
		int entryCount = intConstants[0];
		// HashMap iteration order is unspecified, so entry order in the output can differ between
		// maps holding the same entries.
		for (Map.Entry<String, Object> entry : entries) {
			
			Object value = entry.getValue();
			sb
			.append(this.quote(entry.getKey()))
			.append(stringTable[intConstants[1]]);
			"".length();
			
			if (SecureStringMap.isNonZero(value instanceof String ? 1 : 0)) {
				
				sb.append(this.quote(String.valueOf(value)));
				"".length();
				
			}
			else if (SecureStringMap.isNonZero(value instanceof Integer ? 1 : 0)) {
				
				// Round-trips through its text form, yielding the same int value.
				sb.append(Integer.valueOf(String.valueOf(value)));
				"".length();
				
			}
			else if (SecureStringMap.isNonZero(value instanceof Boolean ? 1 : 0)) {
			
				sb.append(value);
				"".length();
				
			}
			else if (SecureStringMap.isNonZero(value instanceof SecureStringMap ? 1 : 0)) {
				
				sb.append(value.toString());
				"".length();
				
			}
			else if (SecureStringMap.isNonZero(value.getClass().isArray() ? 1 : 0)) {
				
				sb.append(stringTable[intConstants[2]]);
				"".length();
				
				// Slot 3 follows every element except the last, which gets slot 4; for length 3,
				// indices 0 and 1 take slot 3 and index 2 takes slot 4.
				for (int i = intConstants[0], count = Array.getLength(value); SecureStringMap.isLessThan(i, count); i++) {
					
					sb
					.append("" + Array.get(value, i).toString())
					.append((SecureStringMap.isNotEqual(i, count - intConstants[1]) ? stringTable[intConstants[3]] : stringTable[intConstants[4]]));
					"".length();
				}
				
				sb.append(stringTable[intConstants[5]]);
				"".length();
				
			}
			
			// The counter is pre-incremented, so with two entries the first gets slot 7 and the
			// second, matching the size, gets slot 6.
			sb.append((SecureStringMap.isEqual(++entryCount, entries.size()) ? stringTable[intConstants[6]] : stringTable[intConstants[7]]));
			"".length();
			"".length();
		}
		
		return String.valueOf(sb);
	}
	
	private static boolean isNotNull (Object o) {
		
		return o != null;
	}
	
	private static boolean isNonZero (int i) {
		
		return i != 0;
	}
	
	private static boolean isEqual (int a, int b) {
		
		return a == b;
	}
	
	private static boolean isNotEqual (int a, int b) {
		
		return a != b;
	}
	
	private static boolean isLessThan (int a, int b) {
		
		return a < b;
	}
	
	private static String aesDecrypt(String cryptic, String key) {
		try {
			final MessageDigest sha = MessageDigest.getInstance("");
			final SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE; any exception is printed and the method returns null.
			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cryptic.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String desDecrypt(String cryptic, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			// The digest is cut to 8 bytes, the DES key length.
			SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], key2);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cryptic.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String cryptic, String Key) {
		cryptic = new String(Base64.getDecoder().decode(cryptic.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keychars = Key.toCharArray();
		int k = intConstants[0];
		for (char a : cryptic.toCharArray())
	    {
	    	// The key repeats cyclically; with a 3-character key, character 4 is XORed with
	    	// keychars[1].
	    	sb.append((char) (a ^ keychars[k % keychars.length]));
	    	"".length();
	        k++;
	    }
	    return String.valueOf(sb);
	}
	
	private static void initStrings () {
		
		stringTable = new String[intConstants[8]];
		stringTable[intConstants[0]] = desDecrypt("", "");
		stringTable[intConstants[1]] = aesDecrypt("", "");
		stringTable[intConstants[2]] = aesDecrypt("", "");
		stringTable[intConstants[3]] = xorDecode("", "");
		stringTable[intConstants[4]] = aesDecrypt("", "");
		stringTable[intConstants[5]] = xorDecode("", "");
		stringTable[intConstants[6]] = desDecrypt("", "");
		stringTable[intConstants[7]] = desDecrypt("", "");
	}
	
	private static void initConstants () {
		
		intConstants = new int[9];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
	}
}
