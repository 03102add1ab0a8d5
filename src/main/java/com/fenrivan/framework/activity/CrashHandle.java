/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * that was there before. On a crash it builds a header line of package name, device model, Android
 * release and thread name, adds the stack trace, and passes the text to the subclass's LogError.
 * The same exception then goes on to the earlier handler. init must have run before a crash for
 * any of this to happen.
 */
package com.fenrivan.framework.activity;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches the app's uncaught exceptions: LogError gets the crash text, then the handler that was
 * installed before runs.
 */
public abstract class CrashHandle implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public CrashHandle init(Context appContext) {
        context = appContext;
        // Saved before replacing it, so that uncaughtException can pass the crash on and destroy
        // can put the earlier handler back.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        return this;
    }

    public void destroy() {
        // Restores only while this object is still the default; a handler installed after init
        // stays in place.
        if (Thread.getDefaultUncaughtExceptionHandler() == this)
            Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        text.append(context == null ? "" : context.getPackageName()).append(' ')
                .append(Build.MODEL).append(" Android ").append(Build.VERSION.RELEASE)
                .append(" thread ").append(thread.getName()).append('\n');
        ex.printStackTrace(new PrintWriter(text));
        LogError(text.toString());
        // With no earlier handler, the crash ends here after LogError.
        if (previous != null) previous.uncaughtException(thread, ex);
    }

    protected abstract void LogError(String errorText);
}
