/*
 * Shows a title, a message and one or two buttons, all taken from an Options object that must be
 * passed to setOptions before the first show. init turns off dismissal on outside taps and makes
 * Back presses get swallowed. onCreateContentView inflates the layout, hides either the two-button
 * row or the single big button, fills in the texts and connects the buttons to the listener. Both
 * left buttons report onLeftBtnClick, and the right button reports onRightBtnClick through this
 * class's onClick. No button dismisses the dialog by itself; the listener receives the dialog so
 * it can close it.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This listener is optional: every click path checks it for null, so with no listener set the
     * buttons do nothing.
     */
    private OnSelectListener onSelectListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setCanNotAutoClose();
    }

    /**
     * options is read only in onCreateContentView, which runs once on the first show, so calling
     * setOptions later does not refresh a view that already exists.
     */
    private Options options;

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    public interface OnSelectListener {
        public void onLeftBtnClick(Dialog dialog);

        public void onRightBtnClick(Dialog dialog);
    }

    /**
     * Text and layout choices, read once when the content view is created. Buttons default to "确定"
     * (right) and "取消" (left). oneBtn true means a single button.
     */
    public static class Options {
        private String leftTitle;
        private String content;
        private String title;
        private String rightTitle;
        /**
         * oneBtn defaults to false, which gives the two-button layout.
         */
        private boolean oneBtn;

        public Options() {
            rightTitle = "确定";
            leftTitle = "取消";
        }

        public String getTitle() {
            return title;
        }

        /**
         * Each setter returns this so calls can be chained, for example new
         * Options().setTitle(t).setContent(c).setOneBtn(true).
         */
        public Options setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getRightTitle() {
            return rightTitle;
        }

        public Options setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Options setContent(String content) {
            this.content = content;
            return this;
        }

        public String getLeftTitle() {
            return leftTitle;
        }

        public Options setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
            return this;
        }

        public boolean isOneBtn() {
            return oneBtn;
        }

        public Options setOneBtn(boolean oneBtn) {
            this.oneBtn = oneBtn;
            return this;
        }
    }

    @Override
    protected void onCreateContentView() {
        // setOptions() must be called before the first show. With options null, isOneBtn() throws.
        setContentView(R.layout.dialog_confim);
        TextView titleView = (TextView) findViewById(R.id.title),
                contentView = (TextView) findViewById(R.id.content),
                cancelBtn = (TextView) findViewById(R.id.id_cancel), okBtn = (TextView) findViewById(R.id.id_ok),
                bigCancelBtn = (TextView) findViewById(R.id.id_big_cancel);
        // In one-button mode the sub_btn view is hidden and bigCancelBtn stays visible, still
        // reporting onLeftBtnClick; in two-button mode bigCancelBtn is hidden instead.
        if (options.isOneBtn()) {
            findViewById(R.id.sub_btn).setVisibility(View.GONE);
        } else {
            bigCancelBtn.setVisibility(View.GONE);
        }
        // Both left buttons get the left title, so whichever of them is visible shows it.
        bigCancelBtn.setText(options.getLeftTitle());
        cancelBtn.setText(options.getLeftTitle());
        okBtn.setText(options.getRightTitle());
        titleView.setText(options.getTitle());
        contentView.setText(options.getContent());
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) onSelectListener.onLeftBtnClick(ConfirmDialog.this);
            }
        });
        bigCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) onSelectListener.onLeftBtnClick(ConfirmDialog.this);
            }
        });

        // The right button reports through onClick below, with this instance acting as its click
        // listener.
        okBtn.setOnClickListener(this);
    }


    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    /**
     * Returns this so the call can be chained with setOptions before show.
     */
    public ConfirmDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public ConfirmDialog setOptions(Options options) {
        this.options = options;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onSelectListener != null) onSelectListener.onRightBtnClick(this);
    }
}
