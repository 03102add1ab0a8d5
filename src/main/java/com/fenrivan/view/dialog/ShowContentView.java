/*
 * Shows a caller-supplied view in a dialog that sits just under an anchor view and stretches to
 * the bottom of the screen, with almost no dimming. setDialogView stores the content and the
 * anchor. onCreateContentView puts the content into the container, or setDialogView swaps it in if
 * the container already exists. A tap on the outer panel hides the dialog and calls the hide
 * listener, and onDismiss calls the same listener.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenrivan.customviews.R;

public class ShowContentView extends BaseDialog implements View.OnClickListener,DialogInterface.OnDismissListener {
    private View dialogView;
    private View baseView;
    private LinearLayout container;
    private OnHideListener onHideListener;

    public OnHideListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(onHideListener!=null){
            onHideListener.onHide();
        }
    }

    public ShowContentView(Context context) {
        super(context);
    }

    protected ShowContentView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShowContentView(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void init() {
        // Registering this object as the dismiss listener is what routes a dismissal to
        // onHideListener through onDismiss.
        setCanAutoClose();
        setOnDismissListener(this);
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_show_content_view);
        findViewById(R.id.parentPanel).setOnClickListener(this);
        container = (LinearLayout)findViewById(R.id.contentContainer);
        // The content may be set after this runs, so a null dialogView adds nothing here and
        // setDialogView adds it later.
        if(dialogView!=null){
            container.addView(dialogView);
        }
    }
    public void setDialogView(View dialogView,View baseView){
        this.dialogView = dialogView;
        this.baseView = baseView;
        // Before onCreateContentView the container is null, so only the fields are stored. After
        // it, the old content is removed first so that only one view is shown.
        if(container!=null){
            container.removeAllViews();
            container.addView(dialogView);
        }
    }

    // Places the dialog directly below baseView and fills the rest of the screen
    @Override
    protected void onSetLayoutParam(WindowManager.LayoutParams params, Rect rect) {
        Rect globalVisibleRect = new Rect();
        // baseView must already have been given through setDialogView, because layout reads its
        // position on screen.
        baseView.getGlobalVisibleRect(globalVisibleRect);
        // The offset is measured from rect.top. With rect.top 50, an anchor bottom of 300 and
        // rect.bottom 1920, y is 250 and the height is 1920-250-50 = 1620, so the dialog ends at
        // rect.bottom.
        params.y = globalVisibleRect.bottom-rect.top;
        Log.e("blpapp_test",params.y+","+globalVisibleRect+","+rect);
        // A near-zero dim amount leaves the screen behind the dialog almost unchanged.
        params.dimAmount = 0.01f;
        params.height = rect.bottom - params.y - rect.top;
        params.gravity = Gravity.TOP;
    }

    @Override
    public void onClick(View v) {
        hide();
        if(onHideListener!=null){
            onHideListener.onHide();
        }
    }

    public interface OnHideListener{
        void onHide();
    }
}
