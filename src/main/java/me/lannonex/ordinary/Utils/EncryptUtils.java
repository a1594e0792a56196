package me.lannonex.ordinary.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密：发送验证码时手机号用 AES 加密后以 Base64 文本传给服务器
 */
public class EncryptUtils {
    /**
     * 与服务器约定的 16 位密钥
     */
    public static final String AES_KEY = "lannexordinary16";
    public static final String AES_MODE = "AES/ECB/PKCS5Padding";

    public static String AES_Encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(AES_MODE);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
