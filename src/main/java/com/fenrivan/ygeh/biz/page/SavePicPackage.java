package com.fenrivan.ygeh.biz.page;

import android.provider.MediaStore;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The SavePic module: adds an image file to the media store.
 */
public class SavePicPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new SavePic(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public static class SavePic extends ReactContextBaseJavaModule {

        public SavePic(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "SavePic";
        }

        /**
         * Answers (null, the media store entry), or (the error, null).
         */
        @ReactMethod
        public void saveImage(String path, Callback callback) {
            try {
                String file = path.replace("file://", "");
                // Uses the file's base name as the title and passes no description. insertImage
                // returns the new content URI as a string, or null if storing failed, and throws
                // FileNotFoundException for a missing file.
                String uri = MediaStore.Images.Media.insertImage(getReactApplicationContext().getContentResolver(),
                        file, new File(file).getName(), null);
                callback.invoke(null, uri);
            } catch (Exception e) {
                // Any failure answers with the exception's message and no entry.
                callback.invoke(e.getMessage(), null);
            }
        }
    }
}
