/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The context of the running app: the resumed activity, the native modules and the activity
 * event listeners. A JavaScript module's calls are logged, since no JavaScript runs.
 */
public class ReactContext extends ContextWrapper {
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public List<ActivityEventListener> getActivityEventListeners() {
        return activityEventListeners;
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) if (moduleInterface.isInstance(module)) return moduleInterface.cast(module);
        return null;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostPause() {
        currentActivity = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + " "
                                + (args == null ? "[]" : Arrays.deepToString(args)));
                        return null;
                    }
                }));
    }
}
