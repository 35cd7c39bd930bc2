/*
 * Stand-in for the app's REST server (stub server, stubs/): the ciphers it shares with the app.
 *
 * Everything here mirrors how the app's utils/AesCrypto encrypts and decrypts, but on the plain JDK:
 * AES/CBC/PKCS5Padding (the JDK name of the app's PKCS7Padding), the key's bytes as the AES key, the
 * first 16 key bytes as the IV, Base64 without line breaks. Keys come from the shared stand-in
 * com.contentkey.encoder.ContentEncoder, so both sides derive the same ones.
 */
package stubserver;

import com.contentkey.encoder.ContentEncoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PayloadCrypto {

    /** The salt the app passes for audio and PDF files (AesCrypto.decryptFileStream). */
    public static final String CONTENT_SALT = "CONTENT_KEY_SALT_PLACEHOLDER";
    /** The salt the app passes for the HTML files inside an EPUB package (BookLoadTask). */
    public static final String BOOK_HTML_SALT = "KEY_SALT_PLACEHOLDER";

    private PayloadCrypto() {
    }

    /** The API payload key: request fields and the "data" of every JSON answer. */
    public static String payloadKey() {
        return ContentEncoder.getSecretKey();
    }

    /**
     * Key of an audio or PDF file as the app decrypts it: deriveKey(itemId, userName,
     * CONTENT_SALT, deviceIdentifier, reqTime), all as sent in the audiodata request.
     */
    public static String contentKey(String itemId, String userName, String deviceIdentifier, String reqTime) {
        return new ContentEncoder().deriveKey(itemId, userName, CONTENT_SALT, deviceIdentifier, reqTime);
    }

    /**
     * Key of each .htm/.html/.xhtml file inside an EPUB package: deriveKey(bookId, userName,
     * BOOK_HTML_SALT, deviceIdentifier, reqTime), all as sent in the audiodata request.
     */
    public static String bookHtmlKey(String bookId, String userName, String deviceIdentifier, String reqTime) {
        return new ContentEncoder().deriveKey(bookId, userName, BOOK_HTML_SALT, deviceIdentifier, reqTime);
    }

    /**
     * Password of an EPUB package zip: Base64 (NO_WRAP) of the UTF-8 bytes of
     * deviceIdentifier + userName + reqTime without '-', ' ' and ':' (AppUtils.stripSeparators).
     */
    public static String zipPassword(String deviceIdentifier, String userName, String reqTime) {
        String stripped = reqTime.replace("-", "").replace(" ", "").replace(":", "");
        byte[] raw = (deviceIdentifier + userName + stripped).getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(raw);
    }

    /** Encrypts a payload string with the API key: AesCrypto.encrypt. */
    public static String encrypt(String plain) {
        return encryptToBase64(plain.getBytes(StandardCharsets.UTF_8), payloadKey());
    }

    /** Decrypts a payload string with the API key: AesCrypto.decrypt. Returns null when it fails. */
    public static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] plain = decryptFromBase64(base64, payloadKey());
            return new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** AES-encrypts bytes with a key string and returns the Base64 text (AesCrypto.encryptWithKey). */
    public static String encryptToBase64(byte[] plain, String key) {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, plain, key));
    }

    /** Reverses encryptToBase64 (AesCrypto.decryptBytes / decryptWithKey / decryptFileStream). */
    public static byte[] decryptFromBase64(String base64, String key) {
        return crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(base64.trim()), key);
    }

    private static byte[] crypt(int mode, byte[] input, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            byte[] iv = Arrays.copyOf(keyBytes, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES failed: " + e.getMessage(), e);
        }
    }
}
