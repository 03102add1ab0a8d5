/*
 * Exposes message cryptography to JavaScript under the name "Serializer". It offers RSA signing of
 * parameter maps, RSA encryption, 3DES ECB encryption and decryption, and a Diffie-Hellman
 * exchange that yields a 3DES key. The constructor creates one SocketSession with DHCoder.initKey,
 * and getDHPubMap and getDHKeyWith share its DH parameters and key pair for the module's lifetime.
 * getDHPubMap also runs makeDHSwap and stores the result in dhMap, which getDHPrivateKey reads, so
 * getDHPubMap must succeed first. Each JS method answers through one callback as (null, value) or
 * (message, null).
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import altavan.dhcc.com.react_base_module.MainReact.serializer.Base64;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHAndDESKeyUtil;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHCoder;
import altavan.dhcc.com.react_base_module.MainReact.serializer.Des3;
import altavan.dhcc.com.react_base_module.MainReact.serializer.MDHPublicKey;
import altavan.dhcc.com.react_base_module.MainReact.serializer.RSAEncrypt;
import altavan.dhcc.com.react_base_module.MainReact.serializer.SocketSession;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.RSAUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * 报文加密
 */

public class Serializer extends ReactContextBaseJavaModule {

    /**
     * 响应式接口加密规则：
     * 获取DH密钥，然后在加密
     *
     */
    private Map<String,String> dhMap;

    /**
     * Created once in the constructor and never reassigned; p, g and the client key pair all come
     * from it.
     */
    private SocketSession session;
    /**
     * p, g and y hold the values from the most recent getDHPubMap call as base-16 strings.
     */
    private String p;
    private String g;
    private String y;

    public Serializer(ReactApplicationContext reactContext) {
        super(reactContext);
        session = DHCoder.initKey();
    }

    @Override
    public String getName() {
        return "Serializer";
    }

    /**
     * 对参数进行RSA签名
     * @param params
     * @param callback
     */
    @ReactMethod
    public void rsaSerializer(ReadableMap params, final Callback callback) {

        ReadableNativeMap nativeMap = (ReadableNativeMap) params;                //使用json进行接受
        // Nested JS values become Java maps and lists, and RSAUtils.signRequestParam receives the
        // whole map.
        Map<String, Object> param = nativeMap.toHashMap();                     //对json进行反序列化

        try {

            callback.invoke(null, RSAUtils.signRequestParam(param));
        } catch (Exception e) {

            callback.invoke(e.getMessage(), null);
        }

    }

    /**
     * 对明文进行RSA加密
     * @param src 明文
     * @param callback
     */
    @ReactMethod
    public void rsaEncoding( String src,final Callback callback) {
        SuperLog.e("JS公开的RSA加密");
        try {
            SuperLog.e("明文长度" + src.length());
            callback.invoke(null, rsasEncoding(src));
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);

        }
    }

    /**
     * 对明文进行3DES加密
     * @param str 明文
     * @param key 秘钥
     * @param callback
     */
    @ReactMethod
    public void des3Encoding( String str, String key,final Callback callback) {

        SuperLog.e("JS公开的3DES加密");
        try {

            // Any exception from Des3, for example one caused by a key it rejects, is reported
            // through the callback's first argument.
            callback.invoke(null,Des3.encryptThreeDESECB(str,key));

        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    /**
     * 对密文进行3DES解密
     * @param str 密文
     * @param key 秘钥
     * @param callback
     */
    @ReactMethod
    public void des3decoding( String str, String key,final Callback callback) {
        try {
            SuperLog.e("JS公开的3DES解密");
            callback.invoke(null,Des3.decryptThreeDESECB(str,key));

        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }


    /**
     * 获取DH公钥
     * @param callback
     */
    @ReactMethod
    public void getDHPubMap(final Callback callback) {
        SuperLog.e("DH 方法获取发送秘钥");
        try {

            // BigInteger.toString(16) gives lowercase hex with no prefix (255 becomes "ff"), so
            // the peer must parse p, g and pub_key as base 16.
            p = session.getParamP().toString(16);
            g = session.getParamG().toString(16);
            y = session.getClientPubKey().getY().toString(16);
            try {
                if (p != null && g != null && y != null) {
                    // makeDHSwap builds a second key pair on the same p and g and agrees with this
                    // session's public y. If it fails, the error is only logged, dhMap keeps its
                    // previous value (null on the first call), and JS still receives p, g and
                    // pub_key.
                    dhMap = makeDHSwap(p, g, y);

                }

            } catch (Exception e) {

                StackHelper.printStack(e);
            }

            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("p", p);
            writableMap.putString("g", g);
            // pub_key is the session's client public value, not the second public key created
            // inside makeDHSwap.
            writableMap.putString("pub_key", y);

            callback.invoke(null,writableMap);
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null);
        }
    }

    /**
     * 用接口返回的公钥与本地私钥协商出3DES秘钥
     * @param key 接口返回的公钥
     * @param callback
     */
    @ReactMethod
    public void getDHKeyWith(String key,final Callback callback) {
        SuperLog.e("DH 方法getDHKeyWith");
        try {
            // The peer key is built from the session's public key together with the server's key
            // string, and the agreement uses the session's private key. Both sides reach the same
            // secret only if the server used the p and g sent by getDHPubMap.
            DHPublicKey peerPubKey = new MDHPublicKey(session.getClientPubKey(), key);
            SecretKey desKey = DHAndDESKeyUtil.getSecretKey(peerPubKey, session.getClientPriKey());
            // The agreed 3DES key bytes are Base64 encoded so that JS can carry them as a string.
            callback.invoke(null,Base64.encode(desKey.getEncoded()));
        } catch (Exception e) {
            callback.invoke(e.getMessage(),null);
        }
    }

    /**
     * 获取getDHPubMap时本地协商出的3DES秘钥
     * @param callback
     */
    @ReactMethod
    public void getDHPrivateKey(final Callback callback) {
        SuperLog.e("DH 方法getDHPrivateKey");
        try {
            // If getDHPubMap was never called, or its first makeDHSwap failed, dhMap is null; the
            // resulting NullPointerException is caught and its message is sent as the error.
            callback.invoke(null,dhMap.get("3DESKey").toString());
        } catch (Exception e) {
            callback.invoke(e.getMessage(),null);
        }
    }

    /**
     * 对明文进行RSA加密
     *
     * @param plain 明文
     * @return Base64编码的密文
     * @throws Exception 加密过程中的异常信息
     */
    public static  String  rsasEncoding(String plain) throws Exception {
        SuperLog.e("明文长度" + plain.length());
        // The logged length counts Java chars, while RSAEncrypt receives UTF-8 bytes; a Chinese
        // character takes three bytes, so a 10-character Chinese string becomes 30 bytes.
        byte[] res = RSAEncrypt.encrypt(plain.getBytes("UTF-8"));
        // Base64 turns the binary ciphertext into text that can cross the bridge as a JS string.
        String result = Base64.encode(res);
        SuperLog.e(result);
        return result;
    }


    /**
     * 用p、g生成DH密钥对，并与公钥peerY协商出3DES秘钥
     */
    public static Map<String,String> makeDHSwap(String p,String g,String peerY) throws Exception {
        Map<String,String> map = new HashMap<>();
        // initKey produces a fresh DH key pair on the group given by p and g, separate from the
        // session's own pair.
        Map<String, Object> keyMap = DHAndDESKeyUtil.initKey(p,g);
        DHPublicKey pubKey = (DHPublicKey) keyMap.get(DHAndDESKeyUtil.PUBLIC_KEY);
        DHPrivateKey priKey = (DHPrivateKey) keyMap.get(DHAndDESKeyUtil.PRIVATE_KEY);
        DHPublicKey peerPubKey = new MDHPublicKey(pubKey,peerY);
        SecretKey desKey = DHAndDESKeyUtil.getSecretKey(peerPubKey,priKey);
        // HD_Y stores the new public value in hex and 3DESKey stores the agreed secret Base64
        // encoded; this class reads only 3DESKey.
        map.put("HD_Y",pubKey.getY().toString(16));
        map.put("3DESKey",Base64.encode(desKey.getEncoded()));
        return map;
    }
}
