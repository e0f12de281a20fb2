/*
 * Encrypts and decrypts configuration strings with AES and carries the ciphertext as single-line
 * Base64 text. The constructor builds the key once from a seed string, and both methods reuse it.
 * A value can therefore be decrypted only by an instance built from the same seed.
 */
package apps.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置值的加密与解密：AES，结果为 Base64 文字
 */
public class CryptoTool {
    private final SecretKeySpec key;

    public CryptoTool() {
        this("cn.threeplus.selnorex.pedometer");
    }

    public CryptoTool(String seed) {
        byte[] bytes;
        try {
            bytes = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            bytes = seed.getBytes(StandardCharsets.UTF_8);
        }
        // Arrays.copyOf keeps the first 16 bytes of the 32-byte digest, which gives an AES-128
        // key. In the fallback path, a seed shorter than 16 bytes is padded with zero bytes and a
        // longer one is cut.
        key = new SecretKeySpec(Arrays.copyOf(bytes, 16), "AES");
    }

    public String getEncString(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String getDecString(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The input must be NO_WRAP Base64 from getEncString. With a different key or altered
        // text, the padding check usually fails and a GeneralSecurityException is thrown.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
