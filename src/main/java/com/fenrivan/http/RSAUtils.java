/*
 * Signs request data with RSA and returns the signature as Base64 text. One static private key,
 * loaded from a BKS key store, backs every signRequestParam variant. The stream-taking variants
 * load the key on first use, and the others throw until it has been set. Map parameters are first
 * turned into a key-sorted key=value string, so both ends sign the same bytes. aliPaySign is
 * separate: it uses SHA1WithRSA and a key decoded from an embedded PKCS#8 string.
 */
package com.fenrivan.http;

import android.util.Log;

import com.fenrivan.framework.helper.StackHelper;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 客户端用私钥对请求参数加签,服务器端验签
 */
public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";


    /**
     * Signs with SHA256WithRSAEncryption. An algorithm, key or signing failure is printed and
     * yields null, so a null return means signing failed.
     */
    public static String sign(byte[] data,PrivateKey privateK)  {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateK);
            signature.update(data);
            return Base64.encode(signature.sign());
        } catch (NoSuchAlgorithmException e) {
            StackHelper.printStack(e);
        } catch (SignatureException e) {
            StackHelper.printStack(e);
        } catch (InvalidKeyException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    /**
     * Opens the store with storeFilePass and reads the entry keyAlias with keyAliasPass. Any
     * exception, including a wrong password or an entry that is not a private key, is printed and
     * returns null.
     */
    public static PrivateKey getPrivateKey(InputStream in, String storeFilePass, String keyAlias, String keyAliasPass)  {
        PrivateKey prikey=null;
        try {
            KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(in, storeFilePass.toCharArray());

            prikey =(PrivateKey)ks.getKey(keyAlias, keyAliasPass.toCharArray());
        } catch (Exception e) {
            StackHelper.printStack(e);
        }

        return prikey;
    }


    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSAEncryption";

    /**
     * 【请求参数】+【用户私钥】的加签结果结果
     * @param param
     * @param inputStream 密钥文件输入流
     * @param storeFilePass 密钥文件解密密码
     * @param keyAlias 私钥别名
     * @param keyAliasPass 私钥密码
     * @return
     */
    public static String signRequestParam(Map<String, Object> param, InputStream inputStream, String storeFilePass, String keyAlias, String keyAliasPass) {
        // Only a call made while no key is loaded reads the stream; after that the cached key is
        // used and these arguments are ignored.
        if (privateKey==null){
            privateKey=getPrivateKey(inputStream,storeFilePass,keyAlias,keyAliasPass);
        }
        // getBytes uses the platform default charset, so the signed bytes for non-ASCII values
        // depend on it.
        return sign(sortParamGetString(param).getBytes(),privateKey);
    }

    /**
     * Replaces any cached key, unlike the lazy load in signRequestParam.
     */
    public static void initPrivateKey(InputStream inputStream, String storeFilePass, String keyAlias, String keyAliasPass) {
        privateKey=getPrivateKey(inputStream,storeFilePass,keyAlias,keyAliasPass);
    }


    /**
     * 该证书是经过BKS的转换的证书
     * @param inputStream 密钥文件输入流
     * @param storeFilePass 密钥文件解密密码
     * @param keyAlias 私钥的别名
     * @param cerIn 根证书文件输入流
     */
    public static void initPrivateKey(InputStream inputStream, String storeFilePass, String keyAlias, InputStream cerIn) {
        // Loads the store and adds the certificate from cerIn under the alias "trust". It
        // initialises a trust manager factory with that store, then takes the private key. Any
        // exception is printed and not rethrown.
        try {
            KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(inputStream, storeFilePass.toCharArray());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            Certificate ca;
            try {
                ca = cf.generateCertificate(cerIn);
            } finally {
                // cerIn is closed here even if parsing fails.
                cerIn.close();
            }

            ks.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(ks);
            // The key is read with the store password, not with a separate key password.
            privateKey =(PrivateKey)ks.getKey(keyAlias, storeFilePass.toCharArray());
            Log.e("RSAUtils",privateKey.getAlgorithm());

        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }

    /**
     * 【请求参数】+【用户私钥】的加签结果结果
     * @param param
     * @param inputStream 密钥文件输入流
     * @param storeFilePass 密钥文件解密密码
     * @param keyAlias 私钥别名
     * @param keyAliasPass 私钥密码
     * @return
     */
    public static String signRequestParam(String param, InputStream inputStream, String storeFilePass, String keyAlias, String keyAliasPass) {
        if (privateKey==null){
            privateKey=getPrivateKey(inputStream,storeFilePass,keyAlias,keyAliasPass);
        }
        return sign(param.getBytes(),privateKey);
    }

    private static PrivateKey privateKey;
    private static final String CLIENT_KEY_MANAGER = "X509";

    /**
     * @param param 已经定制好key-value对
     * @return  Base64.encode(data)
     */
    public static String signRequestParam(String param) {
        // These two overloads never load a key, so initPrivateKey or a stream-taking overload must
        // have run first.
        if (privateKey==null){
            throw new RuntimeException("you must run initPrivateKey method first");
        }
        return sign(param.getBytes(),privateKey);
    }

    /**
     * @param param 已经定制好key-value对
     * @return  Base64.encode(data)
     */
    public static String signRequestParam(Map<String, Object> param) {

        if (privateKey==null){
            throw new RuntimeException("you must run initPrivateKey method first");
        }
        return sign(sortParamGetString(param).getBytes(),privateKey);
    }


    /**
     * 使用SHA1WithRSA算法对参数加签
     * @param param 已经拼接好的请求参数
     * @return
     */
    public static String aliPaySign(String param) {
        // If key decoding gives null, the failure inside the try is caught and the method returns
        // null.
        PrivateKey privateKey =alipayPrivateKey();
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            // Unlike the other signers, this one encodes the text as UTF-8 and the signature with
            // AliBase64.
            signature.update(param.getBytes("UTF-8"));
            return AliBase64.encode(signature.sign());
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    /**
     *
     * @return 支付宝的私钥
     */
    public static PrivateKey alipayPrivateKey() {
        String private_key="YOUR_ALIPAY_PRIVATE_KEY";
        // The embedded string is decoded with AliBase64 and read as a PKCS#8 key. An unsupported
        // algorithm or a bad key spec is printed and yields null.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(AliBase64.decode(private_key));
        try {
            KeyFactory keyf = KeyFactory.getInstance(KEY_ALGORITHM);
            return keyf.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            StackHelper.printStack(e);
        } catch (InvalidKeySpecException e) {
            StackHelper.printStack(e);
        }
        return null;
    }



    /**
     * 对请求参数按key排序,拼接成key=value&key=value的字符串
     * @return 拼接后的字符串
     */
    public static String sortParamGetString(Map<String, Object> map) {
        // Keys are sorted by String.compareTo, that is by UTF-16 code unit, so uppercase sorts
        // before lowercase. For example, {b=2, a=1, C=x} becomes "C=x&a=1&b=2". A null value
        // becomes the text "null".
        List<String> list = new ArrayList<>();
        list.addAll(map.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            String value = String.valueOf(map.get(key));
            stringBuilder.append("&").append(key).append("=").append(value);
        }
        // substring(1) drops the leading "&"; an empty map gives "".
        return stringBuilder.length() > 0 ? stringBuilder.substring(1) : "";
    }
}
