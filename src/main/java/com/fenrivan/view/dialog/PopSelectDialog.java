/*
 * A bottom sheet that lists the strings from setArray as tappable rows and returns the one that
 * was tapped. onCreateContentView adds one centred TextView per entry to the container, tags each
 * with its own text, and puts a divider one pixel high between rows. Every row shares this
 * dialog's onClick, which hands the tag back as a string and then dismisses. setArray must be
 * called before the first show, because the array is read when the content view is built.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class PopSelectDialog extends BaseDialog implements View.OnClickListener{
    public interface OnSelectListener{
        public void onSelect(String text);
    }
    @Override
    public void onClick(View v) {
        // String.valueOf on the tag yields the row's text, and the dialog dismisses whether or not
        // a listener is set.
        if(onSelectListener!=null)onSelectListener.onSelect(String.valueOf(v.getTag()));
        dismiss();
    }

    private String[]arr;
    private OnSelectListener onSelectListener;
    public PopSelectDialog(Context context) {
        super(context);
    }
    protected PopSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PopSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PopSelectDialog setArray(String[] arr){
        this.arr = arr;
        return this;
    }
    public PopSelectDialog setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
        return this;
    }
    @Override
    protected void init() {
        // This keeps BaseDialog's default, so an outside tap or Back also closes the sheet without
        // calling the listener.
        setCanAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Bottom;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.layout_bottom_switch);
        findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.id_text_container);
        // arr must be set before this runs; an empty array produces no rows and no dividers.
        int l = arr.length;
        for(int i=0;i<l;i++){
            TextView textView = new TextView(getContext());
            textView.setText(arr[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getContext().getResources().getColor(R.color.bottom_switch_text_color));
            // The size is 20 in scaled pixels, the default unit of TextView.setTextSize.
            textView.setTextSize(20);
            textView.setBackgroundResource(R.drawable.bottom_switch_bg);
            textView.setClickable(true);
            textView.setOnClickListener(this);
            textView.setTag(arr[i]);
            linearLayout.addView(textView);
            // Dividers go only between rows: with three entries, i=0 and i=1 each add one and i=2
            // adds none, giving two dividers.
            if(i!=l-1){
                View v = new View(getContext());
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                v.setBackgroundResource(R.color.border_color);
                linearLayout.addView(v);
            }
        }
    }
}
