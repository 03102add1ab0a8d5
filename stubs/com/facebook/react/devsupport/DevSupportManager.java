/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the custom developer options; the dialog lists them and runs the one picked. */
public class DevSupportManager {
    private final Map<String, DevOptionHandler> customOptions = new LinkedHashMap<>();
    private Activity currentActivity;

    public void addCustomDevOption(String optionName, DevOptionHandler optionHandler) {
        customOptions.put(optionName, optionHandler);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void showDevOptionsDialog() {
        if (currentActivity == null) return;
        final String[] names = customOptions.keySet().toArray(new String[0]);
        new AlertDialog.Builder(currentActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customOptions.get(names[which]).onOptionSelected();
            }
        }).show();
    }
}
