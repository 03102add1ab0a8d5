/*
 * Carries the state of a loading row as two flags, a message and a click listener, all set by
 * callers through the setters.
 */
package altavan.dhcc.com.beanview.bean;

import android.view.View;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * The state of the loading row: loading, error or success, its message and its click listener.
 */
public class LoadingBean extends BaseBean {
    /**
     * With error and success both false, which is the default, the bean stands for a load still in
     * progress; setting one flag does not clear the other.
     */
    private boolean error;
    private boolean success;
    private String msg;
    private View.OnClickListener onClickListener;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
