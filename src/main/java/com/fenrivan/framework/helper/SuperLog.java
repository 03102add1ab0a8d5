package com.fenrivan.framework.helper;

import android.util.Log;

/**
 * Error-level logging, on while AttrGet.isShowLog() is set. The tag names the caller, n frames
 * further up the stack.
 */
public class SuperLog {

    public static void e(Object msg) {
        e(msg, 0);
    }

    public static void e(Object msg, int n) {
        if (!AttrGet.isShowLog()) return;
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int at = Math.min(stack.length - 1, (stack[1].getClassName().equals(SuperLog.class.getName()) ? 2 : 1) + n);
        Log.e(stack[at].getClassName() + "." + stack[at].getMethodName(), String.valueOf(msg));
    }
}
