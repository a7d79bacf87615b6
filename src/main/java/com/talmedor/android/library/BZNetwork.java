/*
 * Reversible string encoding. encodeStringWithKey XORs each UTF-8 byte with the key's characters
 * in turn, wrapping to the start of the key, and writes each result as two hex digits.
 * decodeStringWithKey undoes this with the same key. The one-argument methods use the built-in
 * default key, and null or empty input gives an empty string.
 */
package com.talmedor.android.library;

/* Encode string by XOR with a repeating key, output as hex pairs.
 */
public class BZNetwork {

  private static final String DEFAULT_KEY_STRING = "TalmeDor";
  
  public static String encodeString(String originalString) {
    return encodeStringWithKey(originalString, DEFAULT_KEY_STRING);
  }

  public static String encodeStringWithKey(String originalString, String keyString) {
    String result = "";
    if (originalString == null || originalString.length() == 0) return result;

    StringBuilder output = new StringBuilder();

    try {
      byte[] byteContent = originalString.getBytes("UTF-8");
      int i;
      int k = 0;
      for (i = 0;i < byteContent.length;i++) {
        if (k >= keyString.length()) k = 0;

        // (256 + b) % 256 turns the signed byte into the range 0-255, so -1 becomes 255, before
        // the XOR. For example, byte 0x41 with key character 0x20 gives 0x61, which is written as
        // "61".
        char xor = (char) ((256 + byteContent[i]) % 256 ^ keyString.charAt(k));
        k++;

        String value = Integer.toHexString(xor);
        // Values below 16 are zero-padded so that every byte takes exactly two characters, which
        // decoding depends on.
        if (value.length() == 1)
          value = "0" + value; 

        output.append(value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    result = output.toString();

    return result;
  }

  public static String decodeString(String encodedContent) {
    return decodeStringWithKey(encodedContent, DEFAULT_KEY_STRING);
  }

  public static String decodeStringWithKey(String encodedContent, String keyString) {
    if (encodedContent == null || encodedContent.length() == 0) return "";
    char [] cArray = encodedContent.toCharArray();
    // Two hex characters make one byte; an odd trailing character is ignored.
    byte [] byteArray = new byte[cArray.length / 2]; 
    int k = 0;
    for (int i = 0;i < byteArray.length;i++ ) {
      if (k >= keyString.length()) k = 0;
      int highNibble = Character.digit(cArray[i * 2], 16);
      int lowNibble = Character.digit(cArray[i * 2 + 1], 16);

      byteArray[i] = (byte) (((highNibble << 4) | lowNibble) ^ keyString.charAt(k));
 
      k++;
    }
    // The string is built with the platform default charset, which on Android is UTF-8, matching
    // the encoding side.
    return new String(byteArray);
  }
}
