/*
 * Implements React Native's red box handler with no effect: handleRedbox and reportRedbox ignore
 * their arguments, and isReportEnabled returns false, so red box reporting stays switched off
 * whenever this handler is installed.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.StackTraceHelper;

public class MRedBoxHandler implements RedBoxHandler
{
        @Override
        public void handleRedbox (String title, StackTraceHelper.StackFrame[] stack, ErrorType errorType)
        {
        }

        @Override
        public boolean isReportEnabled ()
        {
                return false;
        }

        @Override
        public void reportRedbox (String title, StackTraceHelper.StackFrame[] stack, String sourceUrl, ReportCompletedListener reportCompletedListener)
        {
        }
}
