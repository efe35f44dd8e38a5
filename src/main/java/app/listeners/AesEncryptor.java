/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the Base64 ciphertext and
 * the Base64 IV joined by a colon. The caller supplies both the key and the IV as text. The key is
 * forced to 16 characters, and any failure is rethrown unchecked.
 */
package app.listeners;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * The IV must encode to exactly 16 bytes, the AES block size, or cipher init throws, which
     * reaches the caller as a RuntimeException.
     */
    public static String encrypt(String keyString, String ivString, String plainText) {
        try {
            byte[] ivBytes = ivString.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

            // The key is padded with '0' or cut to exactly 16 characters.
            String keyUsed = keyString;
            // Example: key "abc" becomes "abc0000000000000", and a 20-character key keeps only its
            // first 16 characters.
            if (keyString.length() < 16) {
                int numberOfPadding = 16 - keyString.length();
                for (int i = 0; i < numberOfPadding; i++) {
                    keyUsed += "0";
                }
            } else if (keyString.length() > 16) {
                keyUsed = keyString.substring(0, 16);
            }
            // The length is fixed in chars, not bytes, so multibyte characters give a longer byte
            // key, which picks another AES size or throws.
            byte[] keyBytes = keyUsed.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes());
            // Base64.DEFAULT wraps lines and ends with a newline, so the result holds newline
            // characters before the colon and at the end.
            String cipherTextBase64 = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);

            // Convert IV bytes to Base64 string.
            String ivBase64 = Base64.encodeToString(ivString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            // Concatenate the cipherText and IV Base64 strings with a colon separator.
            return cipherTextBase64 + ":" + ivBase64;
        } catch (Exception e) {
            // Wraps the checked crypto exceptions so the method signature needs no throws clause.
            throw new RuntimeException(e);
        }
    }
}
