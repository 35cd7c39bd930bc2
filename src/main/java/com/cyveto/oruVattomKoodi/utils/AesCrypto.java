/*
 * Encrypts and decrypts strings, byte arrays and content files with AES in CBC mode with PKCS7
 * padding, and carries the ciphertext as Base64 without line breaks. Every method turns its key
 * string into key bytes with the platform default charset. It uses the first 16 of those bytes as
 * the IV, zero-filled if the key is shorter. As a result, a given key string always gives the same
 * IV, and an encrypt method only pairs with the decrypt method that uses the same key string.
 * decryptFileStream derives its key from the book, user, device and a database timestamp, while
 * the other methods take the key from ContentEncoder or from the caller. Failures are caught,
 * printed and returned as null.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Base64InputStream;

import com.cyveto.oruVattomKoodi.application.ReaderApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Returns a stream that Base64-decodes and then decrypts the file at filePath as the caller
     * reads it, so nothing is decrypted up front; the caller owns the stream and must close it. A
     * type of "1" takes the request timestamp from the audio DAO, and any other value takes it
     * from the book DAO; both are looked up by bookId and the stored username, and a null type
     * throws. Key derivation runs outside the try, so its exceptions reach the caller instead of
     * producing null.
     */
    public static InputStream decryptFileStream(String bookId, String filePath, String type) {

        com.contentkey.encoder.ContentEncoder contentEncoder = new com.contentkey.encoder.ContentEncoder();
        String uuid_key;

        // Derive the key for this book and user
        uuid_key = contentEncoder.deriveKey(
                bookId,
                ReaderApp.getPreferences().getUsername(),
                "CONTENT_KEY_SALT_PLACEHOLDER",
                ReaderApp.getPreferences().getDeviceUuid(),
                type.contentEquals("1") ? ReaderApp.getDatabase().getAudioDao().getRequestTimeStamp(bookId, ReaderApp.getPreferences().getUsername()) : ReaderApp.getDatabase().getBookDao().getRequestTimeStamp(bookId, ReaderApp.getPreferences().getUsername())
        );

        try {
            byte[] keyBytes = uuid_key.getBytes();

            // Prepare the file input stream
            FileInputStream fis = new FileInputStream(new File(filePath));
            // The file holds Base64 text, so it is decoded before the cipher sees it; the cipher
            // stream wraps this decoder.
            Base64InputStream base64in = new Base64InputStream(fis, Base64.NO_WRAP);

            // Initialize the cipher for AES decryption
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length makes cipher.init throw,
            // and the catch then returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(uuid_key.getBytes(), "AES");

            // Prepare the initialization vector (IV)
            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            // The IV is the first 16 key bytes: a 32-byte key gives its first half, and a 16-byte
            // key gives the key itself.
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

            // Return a CipherInputStream to handle the decryption of the file
            return new CipherInputStream(base64in, cipher);
        } catch (Exception e) {
            // Reached for I/O or cipher setup errors; null is the only failure signal the caller
            // gets.
            System.out.println("EncryptionDecryption.decryptReturnByteArray Exception");
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Shared key for encrypt and decrypt; both call it twice, once for the IV bytes and once for
     * the key spec, and rely on it returning the same string each time.
     */
    public static String getSecretKey() {
        return com.contentkey.encoder.ContentEncoder.getSecretKey();
    }

    /**
     * Encrypts the default-charset bytes of message with the getSecretKey key and returns the
     * ciphertext as Base64 text; returns null if anything fails, including a null message.
     */
    @SuppressLint("TrulyRandom")
    public static String encrypt(String message) {
        String encryptedMessage = null;
        try {
            String secretKey = getSecretKey();
            byte[] keyBytes = secretKey.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(getSecretKey().getBytes(), "AES");

            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,iv);
            byte[] cipherText = cipher.doFinal(message.getBytes());

            encryptedMessage = new String(Base64.encode(cipherText, Base64.NO_WRAP) , "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedMessage;
    }

    /**
     * Same as encrypt but with a caller-supplied key, whose default-charset bytes must be 16, 24
     * or 32 long; decryptWithKey with the same key reverses it.
     */
    @SuppressLint("TrulyRandom")
    public static String encryptWithKey(String message,String key) {
        String encryptedMessage = null;
        try {
            byte[] keyBytes = key.getBytes();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");

            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,iv);
            byte[] cipherText = cipher.doFinal(message.getBytes());

            encryptedMessage = new String(Base64.encode(cipherText, Base64.NO_WRAP) , "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedMessage;
    }

    /**
     * Takes the Base64 bytes of the ciphertext, not raw ciphertext, and returns the plain bytes.
     * Returns null on a bad key length, invalid Base64, or padding that does not check out.
     */
    public static byte[] decryptBytes(byte[] cipherText,String uuid_key) {
        byte[] decryptedBytes;
        try {
            byte[] keyBytes = uuid_key.getBytes();
            // Reassigns only the local parameter, so the caller's array is left unchanged.
            cipherText = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(uuid_key.getBytes(), "AES");


            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            decryptedBytes = cipher.doFinal(cipherText);
        } catch (Exception e) {
            System.out.println("EncryptionDecryption.decryptReturnByteArray Exception");
            e.printStackTrace();
            return null;
        }
        return decryptedBytes;
    }

    /**
     * Reverses encrypt: decodes the Base64 input, decrypts with getSecretKey, and builds the
     * string with the default charset; returns null on any failure.
     */
    public static String decrypt(String input) {
        String decryptedMessage = null;
        try {
            String secretKey = getSecretKey();
            byte[] keyBytes = secretKey.getBytes();

            byte[] message = Base64.decode(input.getBytes("UTF-8"), Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(getSecretKey().getBytes(), "AES");

            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,iv);
            byte[] cipherText = cipher.doFinal(message);
            decryptedMessage = new String(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedMessage;
    }

    /**
     * Reverses encryptWithKey for the same key string; returns null on failure.
     */
    public static String decryptWithKey(String input,String key) {
        String decryptedMessage = null;
        try {
            byte[] keyBytes = key.getBytes();

            byte[] message = Base64.decode(input.getBytes("UTF-8"), Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");

            byte[] ivBytes = new byte[16]; // 16 bytes for AES CBC
            int length = Math.min(keyBytes.length, ivBytes.length);
            System.arraycopy(keyBytes, 0, ivBytes, 0, length);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,iv);
            byte[] cipherText = cipher.doFinal(message);
            decryptedMessage = new String(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedMessage;
    }
}
