/*
 * Robolectric tests that boot the application and its ReactMain activity, then reach native
 * modules through the ReactInstanceManager of the app's ReactNativeHost. Module callbacks are
 * captured by answer as "args[0]|args[1]"; a null first argument prints as "null", so successful
 * answers start with "null|" and substring(5) strips that prefix. Native graphics mode lets the
 * screen snapshot render real pixels.
 */
package com.fenrivan.ygeh.biz;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.WritableMap;
import com.fenrivan.framework.Await;
import com.fenrivan.ygeh.biz.page.RNViewShotPackage;
import com.fenrivan.ygeh.biz.page.SavePicPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    final List<String> answers = new ArrayList<>();

    Callback answer() {
        // Only the first two callback arguments are kept, joined by "|".
        return args -> answers.add(args[0] + "|" + args[1]);
    }

    static ReactInstanceManager host() {
        // The cast fails unless the application implements ReactApplication.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    static <T extends NativeModule> T module(Class<T> type) {
        // The React context is null until a ReactMain has started React, so calling this first
        // throws.
        return host().getCurrentReactContext().getNativeModule(type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartLoadsKeysAndShowsTheIntroOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // Robolectric already ran onCreate once, and that started the intro; a second onCreate
        // starts nothing, so the intro shows only on the first start.
        assertEquals(AppIntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(ReactMain.class).setup();
        WritableMap params = Arguments.createMap();
        params.putString("a", "1");
        // The map {a: 1} is signed as the text "a=1", which is checked below with SHA256withRSA
        // against the certificate key in the bundled BKS keystore.
        module(Serializer.class).rsaSerializer(params, answer());
        // The text is encrypted with RSA PKCS#1 padding, so the keystore's private key must
        // decrypt it back to the same UTF-8 string.
        module(Serializer.class).rsaEncoding("明文", answer());
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(app.getResources().openRawResource(R.raw.keystore), "<keystore-password>".toCharArray());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(store.getCertificate("certificatekey").getPublicKey());
        verifier.update("a=1".getBytes());
        assertTrue(verifier.verify(Base64.getDecoder().decode(answers.get(0).substring(5))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("certificatekey", "<key-password>".toCharArray()));
        assertEquals("明文", new String(rsa.doFinal(Base64.getDecoder().decode(answers.get(1).substring(5))), "UTF-8"));
    }

    @Test
    public void introShowsThreeSlidesAndCloses() {
        ActivityController<AppIntroActivity> intro = Robolectric.buildActivity(AppIntroActivity.class).setup();
        // There are three slides with the skip and done labels; both skip and onDonePressed finish
        // the activity.
        assertEquals(3, intro.get().getSlides().size());
        assertEquals("跳过", ((TextView) intro.get().findViewById(R.id.skip)).getText().toString());
        assertEquals("立即体验", ((TextView) intro.get().findViewById(R.id.done)).getText().toString());
        intro.get().findViewById(R.id.skip).performClick();
        assertTrue(intro.get().isFinishing());
        AppIntroActivity done = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        done.onDonePressed();
        assertTrue(done.isFinishing());
    }

    @Test
    public void releaseStartRunsTheBundleWithEveryPackage() throws Exception {
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        // The React root view is the first child of the content view and runs the JS module ygeh.
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ygeh", root.getJSModuleName());
        assertNotNull(module(Serializer.class));
        assertNotNull(module(RNViewShotPackage.RNViewShot.class));
        assertNotNull(host().getViewManager("RCTBMRouteView"));
        // BranchID is set to "1001" at startup, and with no patch file the bundle loads from
        // assets.
        assertEquals("1001", MSetting.get().getData("BranchID"));
        assertEquals("assets://index.android.bundle", host().getJSBundleFile());

        // Once a bundle file exists under filesDir/patches/bundle, the next ReactMain start loads
        // it instead; it must be written before that activity is built.
        File bundle = new File(main.getFilesDir(), "patches/bundle/index.android.jsbundle");
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "js".getBytes());
        Robolectric.buildActivity(ReactMain.class).setup();
        assertEquals(bundle.getAbsolutePath(), host().getJSBundleFile());
    }

    @Test
    public void pushRegistersAndSpeaksMessages() {
        ReactMain main = Robolectric.buildActivity(ReactMain.class).setup().get();
        idle();
        // Startup already stored a registration token longer than 8 characters; the registration
        // broadcast then replaces it with the id it carries.
        assertTrue(MSetting.get().getData("gtToken").length() > 8);
        main.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "rid-2"));
        idle();
        assertEquals("rid-2", MSetting.get().getData("gtToken"));
        // The text of a message broadcast is spoken through TextToSpeech.
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "您有新订单"));
        idle();
        assertEquals("您有新订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // A message with no text and a connection broadcast must speak nothing new, so every
        // spoken text is still the first message.
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        main.sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION"));
        idle();
        for (String spoken : shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList())
            assertEquals("您有新订单", spoken);
    }

    @Test
    public void backLeavesAndModulesShotAndSaveTheScreen() {
        ActivityController<ReactMain> controller = Robolectric.buildActivity(ReactMain.class).setup();
        // The snapshot answers with the path to a non-empty PNG file, read by stripping "null|".
        module(RNViewShotPackage.RNViewShot.class).takeSnapshot(answer());
        String png = answers.get(0).substring(5);
        assertTrue(png, png.endsWith(".png") && new File(png).length() > 0);
        module(SavePicPackage.SavePic.class).saveImage("file://" + png, answer());
        assertTrue(answers.get(1), answers.get(1).startsWith("null|"));
        assertEquals(1, shadowOf(controller.get().getContentResolver()).getInsertStatements().size());

        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // A full back press, DOWN then UP, finishes ReactMain.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(up);
        assertTrue(controller.get().isFinishing());
    }
}
