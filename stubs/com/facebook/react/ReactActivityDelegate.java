/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Hands the activity's lifecycle, results, back presses and permission results to the manager
 * that the application's ReactNativeHost holds.
 */
public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private PermissionListener permissionListener;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public ReactActivityDelegate(FragmentActivity fragmentActivity, String mainComponentName) {
        this((Activity) fragmentActivity, mainComponentName);
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    /**
     * This is empty in this stub, whereas React Native's delegate builds a root view, starts the
     * main component in it and sets it as the content view.
     */
    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onPause() {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onHostPause();
    }

    protected void onResume() {
        if (getReactNativeHost().hasInstance())
            getReactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
    }

    protected void onDestroy() {
        if (getReactNativeHost().hasInstance()) getReactInstanceManager().onHostDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost().hasInstance())
            getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactNativeHost().hasInstance()
                && getReactInstanceManager().getUseDeveloperSupport()) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    /** No JavaScript is there to take the back press. */
    public boolean onBackPressed() {
        return false;
    }

    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults))
            permissionListener = null;
    }
}
