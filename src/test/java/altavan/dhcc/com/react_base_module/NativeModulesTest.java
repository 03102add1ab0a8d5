/*
 * Exercises the React native modules inside an MReactApplication with a HostActivity. Each module
 * is fetched from the current React context and called the way JavaScript would call it, and its
 * Callback results are collected as strings in answers. A local HttpServer on a free port answers
 * /echo with the request body and /photo.jpg with an image, so Ajax results can be checked by
 * their text. With logging switched on, the tests also check that values passed through
 * LocalPersistence and Serializer don't show up in the captured log.
 */
package altavan.dhcc.com.react_base_module;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.fenrivan.framework.Await;
import com.fenrivan.framework.HttpTest;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.http.RSAUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.serializer.DHAndDESKeyUtil;
import altavan.dhcc.com.react_base_module.MainReact.serializer.RSAEncrypt;
import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRActivty;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Ajax;
import altavan.dhcc.com.react_base_module.NativeModule.Program.HardwareDrivers;
import altavan.dhcc.com.react_base_module.NativeModule.Program.LocalPersistence;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Phone;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MReactApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeModulesTest {
    /**
     * Created before and stopped after each test; binding to port 0 lets the system choose a free
     * port, which base then records.
     */
    private HttpServer server;
    private String base;
    private HostActivity activity;
    /**
     * Ajax answers arrive later than the calls that cause them, so that test waits on this list's
     * size before reading it.
     */
    final List<String> answers = new ArrayList<>();

    /** Each answer as JavaScript would see it: the arguments joined by "|". */
    Callback answer() {
        return new Callback() {
            @Override
            public void invoke(Object... args) {
                StringBuilder text = new StringBuilder();
                // Arguments are joined in order with "|", so an error-first answer with no error
                // reads "null|result"; that is why several checks drop the first five characters.
                for (Object arg : args) text.append(text.length() == 0 ? "" : "|").append(arg);
                answers.add(text.toString());
            }
        };
    }

    /**
     * Joins every captured log message, one per line, so a test can search the whole log for a
     * value.
     */
    static String logs() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) text.append(item.msg).append('\n');
        return text.toString();
    }

    <T extends NativeModule> T module(Class<T> type) {
        // Reads the current React context after the activity has been set up in start(), and asks
        // it for the module of the given class.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(type);
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo returns the request body unchanged, so a form post shows its fields in the answer,
        // and an upload shows its file name and bytes.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            HttpTest.reply(exchange, 200, body.toByteArray());
        });
        server.createContext("/photo.jpg", exchange -> HttpTest.reply(exchange, 200, HttpTest.PNG));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // HostActivity's update URL points at port 9, not at this server.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void ajaxPostsUploadsAndDownloads() throws Exception {
        WritableMap params = Arguments.createMap();
        params.putString("user", "li");
        params.putDouble("age", 3);
        // Each call answers through one of its two callbacks, so four calls give four answers;
        // nothing listens on port 9, so the second call fails.
        module(Ajax.class).POST(base + "echo", params, answer(), answer());
        module(Ajax.class).POST("http://127.0.0.1:9/x", params, answer(), answer());
        File photo = new File(activity.getFilesDir(), "up.jpg");
        Files.write(photo.toPath(), "IMAGE".getBytes());
        WritableMap image = Arguments.createMap();
        image.putString("name", "img");
        image.putString("path", "file://" + photo.getPath());
        WritableArray images = Arguments.createArray();
        images.pushMap(image);
        module(Ajax.class).POSTWITHIMGS(base + "echo", params, images, answer(), answer());
        module(Ajax.class).DOWNLOADIMG(base + "photo.jpg", "saved", answer(), answer());
        // Waits until all four asynchronous answers are in; their order isn't fixed, so the checks
        // below search the joined text rather than indexing into it.
        Await.until(() -> answers.size() == 4);
        String all = answers.toString();
        // The echoed form shows the double as "age=3.0"; a failed request puts the message
        // "数据请求异常" in the first slot.
        assertTrue(all, all.contains("null|") && all.contains("age=3.0") && all.contains("user=li"));
        assertTrue(all, all.contains("数据请求异常|"));
        assertTrue(all, all.contains("filename=\"up.jpg\"") && all.contains("IMAGE"));
        assertTrue(all, all.contains("null|图片下载成功"));
        // DOWNLOADIMG saves into the app's files directory with ".jpg" added to the given name,
        // and it also inserts an entry into MediaStore's external images table.
        assertTrue(new File(activity.getFilesDir(), "saved.jpg").exists());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void localPersistenceStoresRemovesAndClears() {
        // Logging is switched on so that the check below would catch a stored value written to the
        // log.
        AttrGet.setShowLog(true);
        LocalPersistence store = module(LocalPersistence.class);
        store.pushData("token", "秘密令牌");
        store.getData("token", answer());
        store.pushData("k", "v");
        store.pushData("other", "w");
        store.getData("k", answer());
        store.remove("k");
        store.getData("k", answer());
        store.clear();
        store.getData("other", answer());
        // A removed or cleared key answers with the error "参数是null对象" first and null second.
        assertEquals("[null|秘密令牌, null|v, 参数是null对象|null, 参数是null对象|null]", answers.toString());
        assertTrue(logs(), !logs().contains("秘密令牌"));
        // Reads BranchID after clear; only the call itself is exercised, and its answer is not
        // checked.
        store.getData("BranchID", answer());
    }

    @Test
    public void deviceTokenEndsWithThePackage() {
        // READ_PHONE_STATE is granted first; the token must be an optional minus sign and digits,
        // followed by the application's package name.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        module(HardwareDrivers.class).deviceToken(answer());
        assertTrue(answers.toString(), answers.get(0).matches("null\\|-?\\d+com\\.fenrivan\\.ygeh\\.biz"));
    }

    /**
     * Contacts provider for the phone test, registered under the "com.android.contacts" authority.
     * A one-column query gets a single row of photo bytes, and any other query gets three rows of
     * four columns.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (projection.length == 1) {
                cursor.addRow(new Object[]{"PHOTO".getBytes()});
                return cursor;
            }
            // Only two of these rows reach the answer: the number with "+86", spaces and hyphens
            // comes out as eleven digits, and the "010" number is left out, as the expected JSON
            // shows.
            cursor.addRow(new Object[]{"张三", "+86 138-0000-0000", 0, "1"});
            cursor.addRow(new Object[]{"李四", "13900000000", 7, "3"});
            cursor.addRow(new Object[]{"Office", "010-12345678", 0, "2"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void phoneCallsWhenAllowedAndListsMobileContacts() throws Exception {
        Phone phone = module(Phone.class);
        // Without CALL_PHONE, the module starts a permission request instead of a call; once the
        // permission is granted, the same call starts ACTION_CALL with the number trimmed.
        phone.makingCalls(" 13800000000 ");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        phone.makingCalls(" 13800000000 ");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        phone.phoneBook(answer());
        File photo = new File(activity.getFilesDir(), "phoneHead/13900000000");
        assertEquals("[null|[{\"name\":\"张三\",\"photo\":\"\",\"phoneNum\":[\"13800000000\"]},{\"name\":\"李四\",\"photo\":\"file://"
                + photo.getPath() + "\",\"phoneNum\":[\"13900000000\"]}]]", answers.toString());
        assertEquals("PHOTO", new String(Files.readAllBytes(photo.toPath())));
    }

    @Test
    public void serializerSignsEncryptsAndAgreesKeys() throws Exception {
        int keystore = activity.getResources().getIdentifier("keystore", "raw", activity.getPackageName());
        // The private key is loaded from the bundled BKS keystore and the public key from the
        // rsa_public_key raw file; the keystore is loaded again below to check the results
        // independently.
        RSAUtils.initPrivateKey(activity.getResources().openRawResource(keystore), "<keystore-password>", "certificatekey", "<key-password>");
        RSAEncrypt.initRSAPublicKey(activity.getResources().openRawResource(
                activity.getResources().getIdentifier("rsa_public_key", "raw", activity.getPackageName())));
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(activity.getResources().openRawResource(keystore), "<keystore-password>".toCharArray());
        Serializer serializer = module(Serializer.class);
        AttrGet.setShowLog(true);

        WritableMap params = Arguments.createMap();
        params.putString("b", "2");
        params.putString("a", "1");
        // The params go in as b and then a, yet the signature verifies over "a=1&b=2", so the keys
        // are sorted before being joined with "&".
        serializer.rsaSerializer(params, answer());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(store.getCertificate("certificatekey").getPublicKey());
        verifier.update("a=1&b=2".getBytes());
        // substring(5) drops the "null|" error slot, leaving the Base64 signature.
        assertTrue(verifier.verify(Base64.getDecoder().decode(answers.get(0).substring(5))));

        // The ciphertext must decrypt with the keystore's private key under RSA/ECB/PKCS1Padding
        // back to the UTF-8 text.
        serializer.rsaEncoding("秘密", answer());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("certificatekey", "<key-password>".toCharArray()));
        assertEquals("秘密", new String(rsa.doFinal(Base64.getDecoder().decode(answers.get(1).substring(5))), "UTF-8"));

        // Before any peer key has been given, asking for the DH private key answers with a
        // non-null first argument.
        serializer.getDHPrivateKey(answer());
        assertTrue(answers.get(2), !answers.get(2).startsWith("null|"));
        final Map<String, String> pub = new HashMap<>();
        serializer.getDHPubMap(new Callback() {
            @Override
            public void invoke(Object... args) {
                // The second argument is a map of hex strings under p, g and pub_key.
                pub.putAll((Map) ((com.facebook.react.bridge.ReadableNativeMap) args[1]).toHashMap());
            }
        });
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        // The peer builds its own key pair on the module's p and g, then derives a DESede secret
        // from the module's public value.
        generator.initialize(new DHParameterSpec(new BigInteger(pub.get("p"), 16), new BigInteger(pub.get("g"), 16)));
        KeyPair peer = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("DH");
        agreement.init(peer.getPrivate());
        agreement.doPhase(java.security.KeyFactory.getInstance("DH").generatePublic(new DHPublicKeySpec(
                new BigInteger(pub.get("pub_key"), 16), new BigInteger(pub.get("p"), 16), new BigInteger(pub.get("g"), 16))), true);
        String peerKey = Base64.getEncoder().encodeToString(agreement.generateSecret("DESede").getEncoded());
        // Sending the peer's public value y in hex must give the module the same secret in Base64;
        // after that, the private key request answers without an error.
        serializer.getDHKeyWith(((javax.crypto.interfaces.DHPublicKey) peer.getPublic()).getY().toString(16), answer());
        assertEquals("null|" + peerKey, answers.get(3));
        serializer.getDHPrivateKey(answer());
        assertTrue(answers.get(4), answers.get(4).startsWith("null|") && answers.get(4).length() > 10);

        // The Base64 output after "null|" is fed back to decoding with the same key and must
        // return the original text.
        serializer.des3Encoding("口令", peerKey, answer());
        serializer.des3decoding(answers.get(5).substring(5), peerKey, answer());
        assertEquals("null|口令", answers.get(6));
        // Neither plaintext may appear in any log line, even with logging on.
        assertTrue(logs(), !logs().contains("秘密") && !logs().contains("口令"));

        // Uses DHAndDESKeyUtil directly: each side combines the other's public key with its own
        // private key, so a message sealed with the peer's public key and our private key opens
        // with our public key and the peer's private key.
        Map<String, Object> ours = DHAndDESKeyUtil.initKey(pub.get("p"), pub.get("g"));
        DHPublicKey ourPublic = (DHPublicKey) ours.get(DHAndDESKeyUtil.PUBLIC_KEY);
        byte[] sealed = DHAndDESKeyUtil.encryptCBC("报文", (DHPublicKey) peer.getPublic(), (DHPrivateKey) ours.get(DHAndDESKeyUtil.PRIVATE_KEY));
        assertEquals("报文", DHAndDESKeyUtil.decryptCBC(sealed, ourPublic, (DHPrivateKey) peer.getPrivate()));
    }

    @Test
    public void scanCodeOpensTheScanner() {
        module(ScanCode.class).show(answer());
        // show starts QRActivty for a result rather than with a plain start.
        assertEquals(QRActivty.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
