/*
 * Sends crash text from the framework crash handler to SuperLog's error log.
 */
package com.fenrivan.ygeh.biz;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.helper.SuperLog;

public class BlpAcmCrashHandle extends CrashHandle{

    @Override
    protected void LogError(String exception) {
        SuperLog.e(exception);
    }

    private void quitFunction()
    {
    }
}
