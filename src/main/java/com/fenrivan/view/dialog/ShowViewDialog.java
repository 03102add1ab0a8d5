/*
 * Shows the view held in Options under a title, with left and right buttons whose clicks go to a
 * ConfirmDialog.OnSelectListener. onCreateContentView reads every Options field without a null
 * check, so setOptions must come before the content is built. The right button uses this class's
 * own onClick, and the two left buttons use inline listeners. Options is a chained builder with
 * default left and right titles.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

/***
 * 在对话框里显示自定义的view，支持取消和确定按钮
 */
public class ShowViewDialog extends BaseDialog implements View.OnClickListener {

    public ShowViewDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, and this method never hides the dialog itself.
        if(onSelectListener!=null){
            onSelectListener.onRightBtnClick(this);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_show_view);
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.id_content);
        TextView cancel = (TextView) findViewById(R.id.id_cancel);
        TextView confirm = (TextView) findViewById(R.id.id_ok);
        TextView bigCancel = (TextView) findViewById(R.id.id_big_cancel);

        // With oneBtn true, only the wide cancel button shows and the sub_btn row is hidden. With
        // false, the wide button is hidden. Both cancel buttons take the left title and report a
        // left click.
        if(options.isOneBtn()){
            findViewById(R.id.sub_btn).setVisibility(View.GONE);
        }
        else {
            bigCancel.setVisibility(View.GONE);
        }
        bigCancel.setText(options.getLeftTitle());
        cancel.setText(options.getLeftTitle());
        confirm.setText(options.getRightTitle());
        title.setText(options.getTitle());

        // Options.content is added as it is, so it must not already have a parent: Android throws
        // IllegalStateException when a view that has a parent is added to another.
        contentView.addView(options.content);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectListener!=null){
                    onSelectListener.onLeftBtnClick(ShowViewDialog.this);
                }
            }
        });
        bigCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectListener!=null){
                    onSelectListener.onLeftBtnClick(ShowViewDialog.this);
                }
            }
        });
        // Only the confirm button goes through this class's onClick, which reports a right click.
        confirm.setOnClickListener(this);
    }

    /**
     * While this is null, all three buttons ignore clicks.
     */
    private ConfirmDialog.OnSelectListener onSelectListener;
    private Options options;

    public ShowViewDialog setOnSelectListener(ConfirmDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }
    /**
     * Must be called before the dialog builds its content, since onCreateContentView reads options
     * directly.
     */
    public ShowViewDialog setOptions(Options options){
        this.options = options;
        return this;
    }

    /**
     * Each setter returns this so calls can be chained. content and title start as null, and
     * oneBtn false means the two-button row is shown.
     */
    public static class Options{
        private View content;
        private String title;
        /**
         * These button labels are used unless setRightTitle or setLeftTitle replaces them.
         */
        private String rightTitle="确定";
        private boolean oneBtn;

        private String leftTitle="取消";

        public String getTitle() {
            return title;
        }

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

        public View getContent() {
            return content;
        }

        public Options setContent(View content) {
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
}
