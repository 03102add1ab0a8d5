/*
 * Registers one React Native module, RNViewShot, and no JavaScript modules or view managers. Its
 * takeSnapshot draws the current activity's window into a bitmap and writes it as a PNG in the
 * app's cache directory. It answers through a callback with the error first and the file path
 * second.
 */
package com.fenrivan.ygeh.biz.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * The RNViewShot module: a PNG of the current screen.
 */
public class RNViewShotPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is made for each React context.
        return Collections.<NativeModule>singletonList(new RNViewShot(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public static class RNViewShot extends ReactContextBaseJavaModule {

        public RNViewShot(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            // JavaScript looks the module up under this name.
            return "RNViewShot";
        }

        /**
         * Draws the current activity's content into a PNG file and answers (null, path).
         */
        @ReactMethod
        public void takeSnapshot(Callback callback) {
            try {
                // This is null when no activity is current; the exception that follows is caught
                // below and sent through the callback.
                Activity activity = getCurrentActivity();
                View view = activity.getWindow().getDecorView().getRootView();
                // A full-window bitmap at 4 bytes per pixel, so 1080 by 1920 takes about 8.3 MB. A
                // view that has not been laid out yet has width 0, and createBitmap then throws.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // The timestamp keeps repeated snapshots from overwriting one another.
                File file = new File(activity.getCacheDir(), "ReactNative-snapshot-" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // A null error argument signals success.
                callback.invoke(null, file.getAbsolutePath());
            } catch (Exception e) {
                // Any failure answers with the exception's message and no path.
                callback.invoke(e.getMessage(), null);
            }
        }
    }
}
