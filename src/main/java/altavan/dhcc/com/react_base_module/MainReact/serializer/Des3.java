package altavan.dhcc.com.react_base_module.MainReact.serializer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) with Base64 text. The key is the Base64 text of its bytes, as
 * Serializer.getDHKeyWith hands keys out.
 */
public class Des3 {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(Base64.decode(key))));
        return cipher;
    }

    public static String encryptThreeDESECB(String plain, String key) throws Exception {
        return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
    }

    public static String decryptThreeDESECB(String cipherText, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText)), "UTF-8");
    }
}
