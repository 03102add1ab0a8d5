/*
 * Registers one route map view manager with React Native and no native or JavaScript modules.
 */
package com.fenrivan.baidumap.reactnative;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands React Native the route map view, after initialising the map SDK with the context.
 */
public class BaiduMapPackage implements ReactPackage {
    /**
     * Kept from construction and used to initialise the SDK instead of the React context passed to
     * createViewManagers.
     */
    private final Context context;

    public BaiduMapPackage(Context context) {
        this.context = context;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new view manager is made and initialised on every call, so the SDK is initialised once
        // per call.
        BaiduRouteView routeView = new BaiduRouteView();
        routeView.initSDK(context);
        return Collections.<ViewManager>singletonList(routeView);
    }
}
