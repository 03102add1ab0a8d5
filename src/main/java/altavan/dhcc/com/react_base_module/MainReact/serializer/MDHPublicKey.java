/*
 * Wraps a Diffie-Hellman public value Y, given as hexadecimal text, as a DHPublicKey. The
 * algorithm name and the p and g parameters come from another key passed in, so the result can
 * enter a key agreement alongside that key's pair.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * 类说明:以十六进制字符串表示的Y值构造公钥，D-H参数沿用客户端公钥的参数
 */

public class MDHPublicKey implements DHPublicKey {
    private DHPublicKey clientPubKey;
    private BigInteger Y;
    public MDHPublicKey(DHPublicKey clientPublicKey, String hexY) {
        this.clientPubKey = clientPublicKey;
        // Parsed as base 16, so "ff" gives 255; a non-hex string throws NumberFormatException.
        this.Y=new BigInteger(hexY, 16);
    }

    @Override
    public BigInteger getY() {
        return this.Y;
    }

    @Override
    public String getAlgorithm() {
        return this.clientPubKey.getAlgorithm();
    }

    @Override
    public String getFormat() {
        // getEncoded gives the bare bytes of Y.
        return "RAW";
    }

    @Override
    public byte[] getEncoded() {
        return this.Y.toByteArray();
    }

    @Override
    public DHParameterSpec getParams() {
        return this.clientPubKey.getParams();
    }

}
