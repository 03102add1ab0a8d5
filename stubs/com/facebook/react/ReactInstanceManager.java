/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host: when a root view starts, it makes the ReactApplicationContext and keeps the native
 * modules and view managers of every package. Activity events reach the modules' listeners.
 */
public class ReactInstanceManager {
    private final Builder builder;
    private final DevSupportManager devSupportManager = new DevSupportManager();
    private ReactApplicationContext reactContext;
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private LifecycleState lifecycleState;

    private ReactInstanceManager(Builder builder) {
        this.builder = builder;
        lifecycleState = builder.initialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public void showDevOptionsDialog() {
        if (builder.useDeveloperSupport) devSupportManager.showDevOptionsDialog();
    }

    /** Starts the host once: makes the context, asks every package for its modules and views. */
    void createReactContextInBackground(Activity activity) {
        if (reactContext != null) return;
        // The bundle source is only logged and no JavaScript is loaded; everything runs on the
        // calling thread, unlike React Native, which builds the context in the background.
        Log.i("ReactNative", "running " + builder.jsMainModuleName + " from "
                + (builder.jsBundleFile != null ? builder.jsBundleFile : builder.bundleAssetName));
        reactContext = new ReactApplicationContext(activity.getApplicationContext());
        reactContext.onHostResume(activity);
        for (ReactPackage reactPackage : builder.packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext))
                reactContext.addNativeModule(module);
            viewManagers.addAll(reactPackage.createViewManagers(reactContext));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public ViewManager getViewManager(String name) {
        for (ViewManager manager : viewManagers) if (manager.getName().equals(name)) return manager;
        return null;
    }

    public boolean getUseDeveloperSupport() {
        return builder.useDeveloperSupport;
    }

    public String getJSBundleFile() {
        return builder.jsBundleFile;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        devSupportManager.setCurrentActivity(activity);
        lifecycleState = LifecycleState.RESUMED;
        if (reactContext != null) reactContext.onHostResume(activity);
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (reactContext != null) reactContext.onHostPause();
    }

    /**
     * Unlike React Native, the context and its lifecycle listeners are not told of the destroy;
     * only the state and the back handler are reset.
     */
    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        backBtnHandler = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (reactContext == null) return;
        for (ActivityEventListener listener : reactContext.getActivityEventListeners())
            listener.onActivityResult(activity, requestCode, resultCode, data);
    }

    /** No JavaScript takes the back press, so the activity's default runs. */
    public void onBackPressed() {
        if (backBtnHandler != null) backBtnHandler.invokeDefaultOnBackPressed();
    }

    public static class Builder {
        private final List<ReactPackage> packages = new ArrayList<>();
        private String jsBundleFile;
        private String bundleAssetName;
        private String jsMainModuleName;
        private boolean useDeveloperSupport;
        private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;

        /**
         * The application is ignored, and build needs none, unlike React Native's builder, which
         * asserts that one was set.
         */
        public Builder setApplication(Application application) {
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            this.bundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            this.jsMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            this.jsBundleFile = jsBundleFile;
            return this;
        }

        /**
         * The handler is dropped, so nothing guards module calls here.
         */
        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            packages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            this.useDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState initialLifecycleState) {
            this.initialLifecycleState = initialLifecycleState;
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
