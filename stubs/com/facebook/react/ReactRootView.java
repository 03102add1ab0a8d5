/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The root of a JavaScript app: starting it starts the host; it shows the app's name. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = manager;
        this.moduleName = moduleName;
        manager.createReactContextInBackground((Activity) getContext());
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(moduleName);
        addView(label);
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    public String getJSModuleName() {
        return moduleName;
    }
}
