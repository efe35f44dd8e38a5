package app.util;

import java.security.MessageDigest;

/**
 * Encodes a device id the way the SDK's server protocol takes it: the SHA-256 of its UTF-8 bytes
 * in lower-case hex. A null id (none available) gives "".
 */
public class IdEncoder {
    public static String encode(String deviceId) {
        if (deviceId == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
