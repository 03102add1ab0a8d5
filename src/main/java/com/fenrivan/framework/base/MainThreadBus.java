package com.fenrivan.framework.base;

import android.os.Handler;
import android.os.Looper;

import com.fenrivan.framework.helper.StackHelper;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Otto bus that always dispatches posts and registrations on the main thread. It also keeps its
 * own list of registered objects so destroy() can unregister them all.
 */
public class MainThreadBus extends Bus {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> registered = new ArrayList<>();

    @Override
    public void post(final Object event) {
        try {
            // A post from the main thread is delivered at once. From any other thread the event is
            // queued on the main looper and delivered later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            StackHelper.printStack(e);
        }
    }

    @Override
    public void unregister(final Object object) {
        // Off the main thread the call is queued like register, so it follows a registration
        // queued before it and the list is only changed on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unregister(object);
                }
            });
            return;
        }
        // Only objects in the local list reach Otto. Unknown or repeated unregister calls are
        // ignored.
        if (registered.contains(object)) {
            registered.remove(object);
            super.unregister(object);
        }
    }

    final private void onRegister(Object object) {
        if (!registered.contains(object)) {
            registered.add(object);
            super.register(object);
        }
    }

    /**
     * Unregisters every tracked object and empties the list, so the bus can be reused afterwards.
     */
    public void destroy() {
        for (int i = 0; i < registered.size(); i++) {
            super.unregister(registered.get(i));
        }
        registered.clear();
    }

    @Override
    public void register(final Object object) {
        try {
            // Off the main thread the object is tracked only once the queued runnable runs. An
            // unregister() from another thread is queued behind it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onRegister(object);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRegister(object);
                    }
                });
            }
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
    }
}
