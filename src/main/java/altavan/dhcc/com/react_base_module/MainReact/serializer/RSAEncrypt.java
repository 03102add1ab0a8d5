/*
 * Loads one RSA public key from PEM text into a shared static field and encrypts byte arrays with
 * it; initRSAPublicKey must run before encrypt.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import com.fenrivan.framework.helper.StackHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption (RSA/ECB/PKCS1Padding) with the PEM public key read at start.
 */
public class RSAEncrypt {
    private static PublicKey publicKey;

    public static void initRSAPublicKey(InputStream in) {
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            in.close();
            // Strips the BEGIN/END armour lines and all whitespace, leaving only the Base64 body
            // of the X.509 key.
            String pem = text.toString("UTF-8").replaceAll("-----[A-Z ]+-----|\\s", "");
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem)));
        } catch (Exception e) {
            // A failed load is only logged, so publicKey keeps its earlier value, null on first
            // use, and encrypt then throws.
            StackHelper.printStack(e);
        }
    }

    public static byte[] encrypt(byte[] plain) throws Exception {
        if (publicKey == null) throw new IllegalStateException("you must run initRSAPublicKey method first");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes, so plain may be at most the key's byte length minus
        // 11, e.g. 245 bytes for a 2048-bit key.
        return cipher.doFinal(plain);
    }
}
