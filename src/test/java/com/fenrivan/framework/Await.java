package com.fenrivan.framework;

import android.os.Looper;

import com.fenrivan.framework.base.TPromise;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until the condition holds, for work that other threads post to it. */
public class Await {
    /** Adds what the promise resolves with, or the Exception it rejects with, to results. */
    public static TPromise collect(TPromise promise, final List<Object> results) {
        return promise.then(new TPromise.OnResolve<Object>() {
            @Override
            public Object onResolve(Object value) {
                results.add(value);
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        });
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
