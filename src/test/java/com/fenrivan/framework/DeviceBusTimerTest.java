/*
 * Runs three Robolectric checks on device and helper utilities. The first fills a PhoneBean from
 * the application after granting phone-state permission. The second has BusProvider deliver a
 * worker thread's post on the main looper, and drop posts once it is destroyed. The third has
 * TimerHelper stop once its callback returns true. The bus test puts the private static BUS field
 * back after destroy, so later tests still see the live bus. The timer test blocks on
 * CountDownLatches until its callbacks have run.
 */
package com.fenrivan.framework;

import android.Manifest;
import android.os.Looper;

import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.TimerHelper;
import com.fenrivan.phone_message.PhoneBean;
import com.fenrivan.phone_message.PhoneMessageUtil;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceBusTimerTest {

    @Test
    public void phoneMessageFillsThePhoneBean() {
        // The permission is granted before the call so that reading phone state is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhoneBean bean = new PhoneMessageUtil().getPhoneMessage(RuntimeEnvironment.getApplication());
        assertEquals(android.os.Build.MODEL, bean.getPhoneModel());
        assertEquals(android.os.Build.VERSION.RELEASE, bean.getRelease());
        // The internet type must be WIFI, 2G to 5G, MOBILE or NONE. The value itself is the
        // failure message.
        assertTrue(bean.getInternetType(), bean.getInternetType().matches("WIFI|[2345]G|MOBILE|NONE"));
    }

    public static class Listener {
        final List<Boolean> onMain = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            // Records, for each event, whether the subscriber ran on the main looper.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void busDeliversPostsFromOtherThreadsOnTheMainThread() throws Exception {
        Listener listener = new Listener();
        BusProvider.register(listener);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                BusProvider.post("from worker");
            }
        });
        worker.start();
        worker.join();
        // Nothing has arrived while the main looper is not idled, so the worker's post was handed
        // to the main thread rather than run on the worker.
        assertTrue(listener.onMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, exactly one event has arrived, and it arrived on the main looper.
        assertEquals("[true]", listener.onMain.toString());
        BusProvider.unregister(listener);

        // Keeps the live bus from the private static field so it can be restored after destroy;
        // the finally block puts it back even if a call below throws.
        Field bus = BusProvider.class.getDeclaredField("BUS");
        bus.setAccessible(true);
        Object live = bus.get(null);
        BusProvider.destroy();
        try {
            BusProvider.register(listener);
            // After destroy, register, post and unregister must not throw and must not reach the
            // listener, which the last assertion checks by the unchanged list.
            BusProvider.post("after destroy");
            BusProvider.unregister(listener);
        } finally {
            bus.set(null, live);
        }
        assertEquals("[true]", listener.onMain.toString());
    }

    @Test
    public void timerStopsWhenItsCallbackSaysSo() throws Exception {
        final List<Exception> failures = new ArrayList<>();
        final CountDownLatch closed = new CountDownLatch(1);
        TimerHelper.startTimer(new TimerHelper.TimerCallBack() {
            @Override
            public boolean run(Closeable closeable, long pastMillis) {
                try {
                    closeable.close();
                    // Closing twice checks that a repeated close does not throw; any exception
                    // lands in failures, which must stay empty.
                    closeable.close();
                } catch (Exception e) {
                    failures.add(e);
                }
                closed.countDown();
                return true;
            }
        }, 10);
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        assertEquals("[]", failures.toString());

        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch third = new CountDownLatch(3);
        TimerHelper.startTimer(new TimerHelper.TimerCallBack() {
            @Override
            public boolean run(Closeable closeable, long pastMillis) {
                runs.incrementAndGet();
                third.countDown();
                // Returns true only on the third run, asking the timer to stop there.
                return runs.get() == 3;
            }
        }, 10);
        assertTrue(third.await(5, TimeUnit.SECONDS));
        // The pause leaves time for more ticks, so runs staying at 3 shows the timer stopped after
        // the callback returned true.
        Thread.sleep(100);
        assertEquals(3, runs.get());
    }
}
