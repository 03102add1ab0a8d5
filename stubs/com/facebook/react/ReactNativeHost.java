/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Holds the application's ReactInstanceManager, made from getPackages when first asked for. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setUseDeveloperSupport(getUseDeveloperSupport());
            for (ReactPackage reactPackage : getPackages()) builder.addPackage(reactPackage);
            reactInstanceManager = builder.build();
        }
        return reactInstanceManager;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
