/*
 * Logs a throwable at error level under the tag StackHelper, with its text as the message and its
 * stack trace attached.
 */
package com.fenrivan.framework.helper;

import android.util.Log;

public class StackHelper {

    public static void printStack(Throwable e) {
        Log.e("StackHelper", String.valueOf(e), e);
    }
}
