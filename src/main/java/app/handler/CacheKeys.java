/*
 * Turns a URL into a cache key by hashing its UTF-8 bytes with MD5 and writing the 16-byte digest
 * as 32 lowercase hex characters.
 */
package app.handler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheKeys {
    /** The cache key of a URL: the hex MD5 of its text. */
    public static String forUrl(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads to two digits and prints a negative byte as unsigned, so 0x0a gives
                // "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this wrapping into an unchecked
            // exception is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
