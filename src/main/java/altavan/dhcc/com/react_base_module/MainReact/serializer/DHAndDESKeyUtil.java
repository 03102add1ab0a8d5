package altavan.dhcc.com.react_base_module.MainReact.serializer;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 类注释:密钥生成类(C/S对称加密 ：使用DH算法用于密钥的生成，使用3DES进行加解密)
 */

public class DHAndDESKeyUtil {

    private static final int KEY_SIZE = 512;
    private static final String ENCODE = "gbk";
    public static final String ALGORITHM = "DH";//DH算法是一种建立共享密钥的方法

    public static final String PUBLIC_KEY = "DHPublicKey";
    public static final String PRIVATE_KEY = "DHPrivateKey";
    public static final String SECRET_ALGORITHM = "DESede";//3DES，3重-DES(Data Encryption Standard)加密体制
    private static final String ECB_SECRET_ALGORITHM = "DESede/ECB/PKCS5Padding";
    private static final String CBC_SECRET_ALGORITHM = "DESede/CBC/PKCS5Padding";

    public static Map generateMap(String dhPublicKey, String dhPrivateKey) {
        Map keyMap = new HashMap(2);
        keyMap.put(PUBLIC_KEY, dhPublicKey);
        keyMap.put(PRIVATE_KEY, dhPrivateKey);
        return keyMap;
    }

    /**
     * 初始化双方的密钥
     * @param key 由接收方发送过来的公钥（Base64编码的字符串格式），本方用对方的公钥对数据进行加密。
     * @return  Map 返回生成的本方的公钥和私钥，map可以从 {@link #getPrivateKey(Map keyMap)} 和 {@link #getPublicKey(Map keyMap)} 中取出 base64编码的私钥和公钥
     * @throws Exception
     */
    public static Map initKey(String key) throws Exception {
        byte[] decode = Base64.decode(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decode);

        //初始化公钥
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        //由发送方获得D-H参数，专用于用于初始化本方密钥
        DHParameterSpec dhParamSpec = ((DHPublicKey) pubKey).getParams();

        //生成并初始化本方密钥
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance(keyFactory.getAlgorithm());
        keyGen.initialize(dhParamSpec);

        KeyPair keyPair = keyGen.generateKeyPair();//产生密钥对
        //获得本方密钥
        DHPublicKey dhPublicKey = (DHPublicKey) keyPair.getPublic();
        DHPrivateKey dhPrivateKey = (DHPrivateKey) keyPair.getPrivate();

        Map keyMap = new HashMap(2);
        keyMap.put(PUBLIC_KEY, dhPublicKey);
        keyMap.put(PRIVATE_KEY, dhPrivateKey);

        return keyMap;
    }

    /**
     * 通过D-H参数，初始化本方密钥
     * @param p 由发送方获得
     * @param g 由发送方获得
     * @return Map 返回生成的本方的公钥和私钥
     * @throws Exception
     */
    public static Map initKey(String p, String g) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        Map keyMap = null;
        //由发送方获得D-H参数，专用于用于初始化本方密钥
        if (p != null && !p.isEmpty() && g != null && !g.isEmpty()) {
            //D-H参数
            DHParameterSpec dhParamSpec = new DHParameterSpec(new BigInteger(p, 16), new BigInteger(g, 16));

            //生成并初始化本方密钥
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance(keyFactory.getAlgorithm());
            keyGen.initialize(dhParamSpec);
            KeyPair keyPair = keyGen.generateKeyPair();//产生密钥对
            //获得本方密钥
            DHPublicKey dhPublicKey = (DHPublicKey) keyPair.getPublic();
            DHPrivateKey dhPrivateKey = (DHPrivateKey) keyPair.getPrivate();

            keyMap = new HashMap(2);
            keyMap.put(PUBLIC_KEY, dhPublicKey);
            keyMap.put(PRIVATE_KEY, dhPrivateKey);
        }

        return keyMap;

    }

    /**
     * 加密
     * @param data 待加密的数据
     * @param dhPublicKey 对方公钥，用对方的公钥对数据进行加密
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encrypt(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        byte[] toEncrypt = data.getBytes(ENCODE);
        return encrypt(toEncrypt, dhPublicKey, dhPrivateKey);
    }

    public static byte[] encryptCBC(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        byte[] toEncrypt = data.getBytes(ENCODE);
        return encryptCBC(toEncrypt, dhPublicKey, dhPrivateKey);
    }

    public static byte[] encryptECB(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        byte[] toEncrypt = data.getBytes(ENCODE);
        return encryptECB(toEncrypt, dhPublicKey, dhPrivateKey);
    }

    /**
     *
     * @param data 待加密的数据
     * @param dhPublicKey 对方公钥，用对方的公钥对数据进行加密
     * @param dhPrivateKey 本方私钥，本方用自己的私钥对数据加密
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);

        //数据加密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher.doFinal(data);
    }

    /**
     *
     * @param data 待加密的数据
     * @param dhPublicKey 对方公钥，用对方的公钥对数据进行加密
     * @param dhPrivateKey 本方私钥，本方用自己的私钥对数据加密
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encryptECB(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);

        //数据加密
        Cipher cipher = Cipher.getInstance(ECB_SECRET_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher.doFinal(data);
    }

    /**
     *
     * @param data 待加密的数据
     * @param dhPublicKey 对方公钥，用对方的公钥对数据进行加密
     * @param dhPrivateKey 本方私钥，本方用自己的私钥对数据加密
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encryptCBC(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //生成本地密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);

        //数据加密
        Cipher cipher = Cipher.getInstance(CBC_SECRET_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // The random IV goes in front of the ciphertext, where decryptCBC reads it back.
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data);
        byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
        return result;
    }

    /**
     * 使用指定的密钥生成密钥加密,加密方式为{@link #SECRET_ALGORITHM}
     * @param secretKey 共享密钥
     * @param data 待加密的数据
     * @return byte[] 加密数据
     * @throws Exception
     */
    public static byte[] encrypt(SecretKey secretKey, byte[] data) throws Exception {

        //数据加密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        return cipher.doFinal(data);
    }

    /**
     * 使用共享密钥解密数据，解密方式为{@link #SECRET_ALGORITHM}
     * @param secretKey 共享密钥
     * @param data 待解密的数据
     * @return decryptData 解密的数据
     * @throws Exception
     */
    public static byte[] decrypt(SecretKey secretKey, byte[] data) throws Exception {

        //数据解密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        return cipher.doFinal(data);
    }



    /**
     * 解密
     * @param data  待解密数据，base64编码的数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decrypt(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {

        //默认base64加密和解密
        byte[] decode = Base64.decode(data);

        return decrypt(decode, dhPublicKey, dhPrivateKey);
    }


    /**
     * 解密
     * @param data  待解密数据，base64编码的数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decryptECB(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {

        //默认base64加密和解密
        byte[] decode = Base64.decode(data);

        return decryptECB(decode, dhPublicKey, dhPrivateKey);
    }

    /**
     * 解密
     * @param data  待解密数据，base64编码的数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decryptCBC(String data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {

        //默认base64加密和解密
        byte[] decode = Base64.decode(data);

        return decryptCBC(decode, dhPublicKey, dhPrivateKey);
    }


    /**
     *
     * @param data  待解密数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decrypt(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //解密密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);
        //数据解密
        Cipher cipher = Cipher.getInstance(secretKey.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decryptData = cipher.doFinal(data);
        return new String(decryptData, ENCODE);
    }

    /**
     *
     * @param data  待解密数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decryptECB(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //解密密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);
        //数据解密
        Cipher cipher = Cipher.getInstance(ECB_SECRET_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decryptData = cipher.doFinal(data);
        return new String(decryptData, ENCODE);
    }

    /**
     *
     * @param data  待解密数据
     * @param dhPublicKey  对方公钥，用对方的公钥对数据进行解密
     * @param dhPrivateKey  本方私钥，本方用自己的私钥对数据解密
     * @return String        解密的数据
     * @throws Exception
     */
    public static String decryptCBC(byte[] data, DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception {
        //解密密钥
        SecretKey secretKey = getSecretKey(dhPublicKey, dhPrivateKey);
        //数据解密
        Cipher cipher = Cipher.getInstance(CBC_SECRET_ALGORITHM);
        // The first block is the IV that encryptCBC put in front of the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(data, 0, 8));

        byte[] decryptData = cipher.doFinal(data, 8, data.length - 8);
        return new String(decryptData, ENCODE);
    }

    /**
     * 根据对方公钥和本方私钥获取共享密钥
     * @param dhPublicKey 对方的公钥
     * @param dhPrivateKey 本方私钥
     * @return SecretKey 共享密钥
     * @throws Exception
     */
    public static SecretKey getSecretKey(DHPublicKey dhPublicKey, DHPrivateKey dhPrivateKey) throws Exception{
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);

        //生成本地密钥
        KeyAgreement keyAgree = KeyAgreement.getInstance(keyFactory.getAlgorithm());
        keyAgree.init(dhPrivateKey);
        keyAgree.doPhase(dhPublicKey, true);//只包含一个密钥的情况
        return keyAgree.generateSecret(SECRET_ALGORITHM);//生成本地密钥
    }



    public static String getPrivateKey(Map keyMap) throws Exception{
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        //Base64
        return Base64.encode(key.getEncoded());
    }

    /**
     * 取得公钥，base64字符串格式
     * @param keyMap
     * @return String
     * @throws Exception
     */
    public static String getPublicKey(Map keyMap) throws Exception{
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        //Base64
        return Base64.encode(key.getEncoded());
    }

}
