/*
 * Generates a fresh Diffie-Hellman key pair on each call and wraps its public and private halves
 * in a SocketSession.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Makes the client's Diffie-Hellman key pair.
 */
public class DHCoder {
    /**
     * Bit length of the prime modulus the generator is initialised with.
     */
    private static final int KEY_SIZE = 512;

    public static SocketSession initKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(DHAndDESKeyUtil.ALGORITHM);
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            return new SocketSession((DHPublicKey) pair.getPublic(), (DHPrivateKey) pair.getPrivate());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
