/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
