/*
 * A dialog that shows a numbered horizontal progress bar with a text label and does not close on
 * outside taps. setText stores the label, and onCreateContentView applies it. setMax and setValue
 * write directly to the progress bar, which exists only after the content view is created, so they
 * must be called after show().
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.view.HorizontalProgressBarWithNumber;

public class ProcessDialog extends BaseDialog {
    private HorizontalProgressBarWithNumber progressBarWithNumber;
    private TextView textView;

    public ProcessDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setCanNotAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.process_layout_bar);
        progressBarWithNumber = (HorizontalProgressBarWithNumber) findViewById(R.id.id_progressbar01);
        textView = (TextView) findViewById(R.id.id_text_view);
        // Shows whatever setText stored before the first show.
        textView.setText(title);
    }

    public void setMax(int max) {
        progressBarWithNumber.setMax(max);
    }

    public void setValue(int value) {
        progressBarWithNumber.setProgress(value);
    }

    /**
     * title is read once when the view is built, so calling setText after show does not update the
     * label.
     */
    private String title;

    public void setText(String text) {
        this.title = text;

    }
}
