package cn.sinata.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the request parameters (the backend's protocol): DES/ECB/PKCS5Padding with the fixed key
 * that the server decrypts with, as Base64 text on one line.
 */
public class DES {
    private static final String KEY = "jaDsc#18";

    public static String encryptDES(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("DES", "encryptDES", e);
            return "";
        }
    }
}
