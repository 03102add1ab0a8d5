/*
 * Shows a vertical strip of 28 one-character rows (an up arrow, A to Z, then '#') and turns the Y
 * position of a touch into the character of the row under it. The constructors read the styled
 * attributes into fields first, then init builds the rows from those fields and registers the view
 * as its own touch listener. During a gesture the listener gets onStateChange(true) once, then
 * onSelect for each in-range event, and onStateChange(false) when the touch ends or leaves the
 * rows. The currentState field carries this on/off state from one touch event to the next.
 */
package com.fenrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

/**
 * Listens to its own touches, so a touch on any row reaches onTouch here.
 */
public class CharacterSelView extends LinearLayout implements View.OnTouchListener {
    public void setOnCharacterSelListener(OnCharacterSelListener onCharacterSelListener) {
        this.onCharacterSelListener = onCharacterSelListener;
    }

    /**
     * onSelect can fire many times with the same character while a finger rests or moves inside
     * one row.
     */
    public interface OnCharacterSelListener{
        void onSelect(char c);
        void onStateChange(boolean on);
    }
    private OnCharacterSelListener onCharacterSelListener;
    private int onTouchBgColor;
    private int textColor;
    private float textSize ;
    /**
     * True from the first in-range touch event until up, cancel or an out-of-range position. It
     * lets onStateChange(true) fire once per gesture instead of on every move. It changes on
     * in-range events only when a listener is set.
     */
    private boolean currentState;
    public CharacterSelView(Context context) {
        super(context);
        setAttrs(context, null);
        init(context);
    }
    public CharacterSelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setAttrs has to run before init, because addTextView reads textColor and textSize when
        // it builds each row. Without attributes it gives the defaults.
        setAttrs(context, attrs);
        init(context);
    }
    public CharacterSelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(context, attrs);
        init(context);
    }

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CharacterSelView);
        // The defaults are a translucent black highlight and opaque black text.
        onTouchBgColor= typedArray.getColor(R.styleable.CharacterSelView_onTouchBgColor, 0x44000000);
        textColor= typedArray.getColor(R.styleable.CharacterSelView_textColor, 0xff000000);
        // getDimension returns pixels, which addTextView applies as pixels. The default is 12sp.
        textSize = typedArray.getDimension(R.styleable.CharacterSelView_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // One LayoutParams object is shared by all rows. Weight 1 splits the strip's spare height
        // equally among them.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addTextView('\u2191', layoutParams, context);
        // Loops over char codes as ints. With the arrow and '#', this gives 28 children.
        for (int i = 'A'; i <= 'Z'; i++) {
            addTextView((char) i, layoutParams, context);
        }
        addTextView('#', layoutParams, context);
        setOnTouchListener(this);
    }

    private void addTextView(char c, LayoutParams layoutParams, Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(c + "");
        textView.setGravity(Gravity.CENTER);
        // The tag carries the character, and onTouch casts it back, so the row's text is never
        // parsed.
        textView.setTag(c);
        addView(textView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Row index is the Y offset scaled by the row count. For example, with a height of 560 and
        // 28 rows, y = 100 gives 100 * 28 / 560 = 5, which is 'E' (index 0 is the arrow). The cast
        // truncates toward zero, so a small negative y still maps to row 0. A y at or past the
        // bottom edge gives 28, which has no child.
        int selIndex = (int) (event.getY() * getChildCount() / getHeight());
        View childAt = getChildAt(selIndex);
        // The touch is past the last row. The highlight is cleared and the state is reported off,
        // even when it already was off, and the event is reported unhandled.
        if (childAt == null){
            setBackgroundColor(Color.TRANSPARENT);
            currentState = false;
            if (onCharacterSelListener != null) {
                onCharacterSelListener.onStateChange(currentState);
            }
            return false;
        }else {
            switch (action) {
                // Covers down, move and every other action except up and cancel. Each such event
                // highlights the strip and reports the character again.
                default:
                    setBackgroundColor(onTouchBgColor);
                    char c = (char) childAt.getTag();
                    if (onCharacterSelListener != null){
                        if (!currentState){
                            currentState = true;
                            onCharacterSelListener.onStateChange(currentState);
                        }
                        onCharacterSelListener.onSelect(c);
                    }
                    break;
                // The end of a gesture clears the highlight. It sends onStateChange(false) only if
                // the state was on, so a single gesture never sends two offs.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setBackgroundColor(Color.TRANSPARENT);
                    if (onCharacterSelListener != null && currentState){
                        currentState = false;
                        onCharacterSelListener.onStateChange(currentState);
                    }
                    break;
            }
        }
        return true;
    }
}
