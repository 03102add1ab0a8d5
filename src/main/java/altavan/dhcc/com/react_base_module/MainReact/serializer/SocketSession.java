/*
 * Holds one connection's Diffie-Hellman material: the client key pair, the server public key and
 * the p and g values. The constructor copies p and g once from the client public key, and
 * setClientPubKey does not refresh them. setServerPubKey builds the server key from a hex Y and
 * takes its parameters from whatever client key is set at that moment.
 */
package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

public class SocketSession {
    private long lastOpTime;

    private String machineIndex;//机器码

    private DHPublicKey serverPubKey;//服务器公钥
    private DHPublicKey clientPubKey;//客户端公钥
    private DHPrivateKey clientPriKey;//客户端私钥

    public BigInteger paramP;
    public BigInteger paramG;

    public SocketSession(DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey){
        this.clientPubKey = dhPublicKey;
        this.clientPriKey = dhPrivateKey;

        // The constructor needs a non-null public key, because getParams is called on it straight
        // away.
        DHParameterSpec dhParamSpec = dhPublicKey.getParams();
        this.paramP = dhParamSpec.getP(); //P的值是android端生成的D-H密钥中相关参数P
        this.paramG = dhParamSpec.getG();//G的值是android端生成的D-H密钥中相关参数G
    }

    public String getMachineIndex() {
        return machineIndex;
    }

    public void setMachineIndex(String machineIndex) {
        this.machineIndex = machineIndex;
    }

    public DHPublicKey getServerPubKey() {
        return serverPubKey;
    }

    /**
     * The new MDHPublicKey keeps a reference to the current client key. Replacing the client key
     * later does not change a server key that was already built.
     */
    public void setServerPubKey(String bigNumY) {
        this.serverPubKey = new MDHPublicKey(clientPubKey,bigNumY);
    }

    public DHPrivateKey getClientPriKey() {
        return clientPriKey;
    }

    public void setClientPriKey(DHPrivateKey clientPriKey) {
        this.clientPriKey = clientPriKey;
    }

    public DHPublicKey getClientPubKey() {
        return clientPubKey;
    }

    public void setClientPubKey(DHPublicKey clientPubKey) {
        this.clientPubKey = clientPubKey;
    }

    public long getLastOpTime() {
        return lastOpTime;
    }

    public void setLastOpTime(long lastOpTime) {
        this.lastOpTime = lastOpTime;
    }

    public BigInteger getParamP() {
        return paramP;
    }

    public void setParamP(BigInteger paramP) {
        this.paramP = paramP;
    }

    public BigInteger getParamG() {
        return paramG;
    }

    public void setParamG(BigInteger paramG) {
        this.paramG = paramG;
    }
}
