/*
 * Tests TPromise chains using a Value promise. Value settles with its given value or exception,
 * tries to resolve and reject again, and logs when it ends. The logs check four things: callbacks
 * run in order, and a promise returned from a then callback is run and waited on before the next
 * callback. An error skips the remaining then callbacks and reaches every error handler. onEnd
 * runs once. Each test waits on the onEnd latch before reading the log.
 */
package com.fenrivan.framework;

import com.fenrivan.framework.base.TPromise;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TPromiseTest {

    static class Value extends TPromise {
        final List<String> log;
        final Object value;
        final CountDownLatch ended = new CountDownLatch(1);

        Value(List<String> log, Object value) {
            this.log = log;
            this.value = value;
        }

        @Override
        protected void execute() {
            if (value instanceof Exception) reject((Exception) value);
            else resolve(value);
            // These later calls must have no effect; the logs show one callback and one end per
            // promise.
            resolve("again");
            reject(new Exception("again"));
        }

        @Override
        protected void onEnd() {
            log.add("end " + value);
            ended.countDown();
        }
    }

    static TPromise.OnResolve<Object> add(final List<String> log, final String tag, final Object result) {
        return new TPromise.OnResolve<Object>() {
            @Override
            public Object onResolve(Object value) {
                log.add(tag + " " + value);
                // Whatever a callback returns is the next callback's input; when that is a
                // TPromise, it is run and its own value is passed on instead.
                return result;
            }
        };
    }

    static TPromise.OnError error(final List<String> log) {
        return new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                log.add("error " + e.getMessage());
            }
        };
    }

    @Test
    public void callbacksRunInOrderAndWaitForReturnedPromises() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        Value inner = new Value(log, "inner");
        Value outer = new Value(log, "outer");
        outer.then(add(log, "a", "x")).then(add(log, "b", inner)).then(add(log, "c", null)).error(error(log));
        outer.start();
        assertTrue(outer.ended.await(5, TimeUnit.SECONDS));
        // inner ends before c sees its value, and outer ends last, after the whole chain.
        assertEquals("[a outer, b x, end inner, c inner, end outer]", log.toString());
    }

    @Test
    public void anErrorStopsTheChainAndEndsOnce() throws Exception {
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        Value failing = new Value(log, new Exception("boom"));
        // Both error handlers run in order, and the then callback is skipped.
        failing.then(add(log, "a", null)).error(error(log)).error(error(log));
        failing.start();
        assertTrue(failing.ended.await(5, TimeUnit.SECONDS));
        assertEquals("[error boom, error boom, end java.lang.Exception: boom]", log.toString());

        List<String> thrown = Collections.synchronizedList(new ArrayList<String>());
        Value value = new Value(thrown, "v");
        value.then(new TPromise.OnResolve<String>() {
            @Override
            public Object onResolve(String s) {
                // A throw inside a callback becomes a rejection with that exception. The "never"
                // callback is skipped and the message reaches the error handler.
                throw new IllegalStateException("bad " + s);
            }
        }).then(add(thrown, "never", null)).error(error(thrown));
        value.start();
        assertTrue(value.ended.await(5, TimeUnit.SECONDS));
        assertEquals("[error bad v, end v]", thrown.toString());
    }
}
