package com.fenrivan.framework.base;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * An async chain. start() runs execute() on this worker thread. resolve and reject settle the
 * promise once, from any thread (also when a subclass replaced start()); the then-callbacks run in
 * order on the thread that resolves, each getting what the previous one returned. A TPromise
 * returned from a callback is started, and the chain goes on with its value when it resolves.
 * The error handlers get the Exception and end the chain. onEnd() runs once when the chain ends.
 */
public abstract class TPromise extends Thread {

    public static abstract class OnResolve<T> {
        public abstract Object onResolve(T value);
    }

    public interface OnError {
        void onError(Exception e);
    }

    private final List<OnResolve> resolves = new ArrayList<>();
    private final List<OnError> errors = new ArrayList<>();
    private boolean settled;
    private boolean ended;
    private volatile boolean cancelled;
    private Object lastValue;
    private Exception failure;
    private TPromise outer;
    private int outerIndex;

    protected TPromise() {
    }

    public TPromise then(OnResolve callback) {
        resolves.add(callback);
        return this;
    }

    public TPromise error(OnError handler) {
        errors.add(handler);
        return this;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            reject(e);
        }
    }

    /**
     * Cancels: later resolve and reject calls are ignored, the worker is interrupted and onEnd
     * runs once, posted to the main looper so that it never runs inside the caller.
     */
    @Override
    public void interrupt() {
        synchronized (this) {
            if (cancelled) return;
            cancelled = true;
            settled = true;
        }
        super.interrupt();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                end();
            }
        });
    }

    protected void resolve(Object value) {
        if (settle()) next(0, value);
    }

    protected void reject(Exception e) {
        if (settle()) fail(e);
    }

    private synchronized boolean settle() {
        if (settled) return false;
        settled = true;
        return true;
    }

    private void next(int index, Object value) {
        for (int i = index; i < resolves.size(); i++) {
            if (cancelled) return;
            Object result;
            try {
                result = resolves.get(i).onResolve(value);
            } catch (Exception e) {
                fail(e);
                return;
            }
            if (result instanceof TPromise) {
                TPromise inner = (TPromise) result;
                inner.outer = this;
                inner.outerIndex = i + 1;
                inner.start();
                return;
            }
            value = result;
        }
        lastValue = value;
        end();
    }

    private void fail(Exception e) {
        failure = e;
        if (!cancelled) {
            for (OnError handler : errors) handler.onError(e);
        }
        end();
    }

    private void end() {
        synchronized (this) {
            if (ended) return;
            ended = true;
        }
        onEnd();
        // A promise returned from a callback hands its end on to the chain that waits for it.
        if (outer != null && !cancelled) {
            if (failure != null) outer.fail(failure);
            else outer.next(outerIndex, lastValue);
        }
    }

    protected abstract void execute();

    protected abstract void onEnd();
}
