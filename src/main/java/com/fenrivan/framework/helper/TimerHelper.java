package com.fenrivan.framework.helper;

import java.io.Closeable;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {

    /**
     * Each call starts its own Timer thread. The first run is immediate and later runs follow
     * every period ms. The callback returning true stops that timer.
     */
    public static void startTimer(TimerCallBack callBack, long period){
        new TimerClose(new Timer(), callBack, period);
    }

    public interface TimerCallBack {
        /**
         *
         * @param closeable 定时器对象
         * @param pastMillis 过去多少毫秒
         * @return 是否关闭
         */
        boolean run(Closeable closeable, long pastMillis);
    }

    private static class TimerClose extends TimerTask implements Closeable {
        /**
         * The start time is taken at construction, so pastMillis on the first run is about 0.
         */
        private long startTime = System.currentTimeMillis();

        private Timer timer;
        private TimerCallBack callBack;

        public TimerClose(Timer timer, TimerCallBack callBack, long period) {
            this.callBack = callBack;
            this.timer = timer;
            timer.schedule(this, 0, period);
        }

        @Override
        public void close() throws IOException {
            // Cancels the whole Timer, which runs only this one task. A second close, such as the
            // one after a callback that closed the timer itself and returned true, does nothing.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        @Override
        public void run() {
            // Runs on the Timer's background thread, not the main thread.
            if (callBack.run(this, System.currentTimeMillis() - startTime)) {
                try {
                    close();
                } catch (IOException e) {
                    //不处理
                }
            }
        }
    }
}
