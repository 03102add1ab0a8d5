/*
 * Overrides LogError so that error text from the CrashHandle base class is written to SuperLog's
 * error log.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.helper.SuperLog;

public class BlpAcmCrashHandle extends CrashHandle {

    @Override
    protected void LogError(String errorFormat) {
        SuperLog.e(errorFormat);
    }

    private void quitFunction(){
    }
}
