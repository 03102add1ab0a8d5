/*
 * Shows a score as five star images in a row: full stars, an optional half star, then empty or
 * hidden stars. Images load through Glide, or are set directly when the layout is previewed in
 * edit mode. The constructors read attributes first, then init builds the five stars and renders
 * them; setScore and setHideNoScore re-render after each change. Once a score listener is set,
 * touching a star sets the score to that star's number and notifies the listener.
 */
package com.fenrivan.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenrivan.customviews.R;
import com.fenrivan.view.rate.RateImageView;

public class StarScoreView extends LinearLayout implements View.OnTouchListener{


    /**
     * The number of full stars, including any fraction. The attribute default is 1. The
     * one-argument constructor skips attrSet, so all fields keep their Java defaults there.
     */
    private float score;
    private int selStar;
    private int unSelStar;
    private int halfSelStar;
    private ImageView[] imageViews;

    private OnScoreChangeListener onScoreChangeListener;

    /**
     * When true, stars beyond the score are hidden (GONE) instead of shown empty.
     */
    private boolean hideNoScore;

    /**
     * Right margin in pixels after every star except the last.
     */
    private float paddingSpace;

    /**
     * When the score is at or below this value, full stars use the halfSelStar image instead of
     * selStar. The default of -1 never triggers for scores of zero or above.
     */
    private int lowScoreUnHappy;

    public StarScoreView(Context context) {
        super(context);
        init(context);
    }

    public StarScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
        init(context);
    }

    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init(context);
    }

    private void attrSet(Context context, AttributeSet attrs) {
        // Any failure is printed, and the fields already assigned keep their values.
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarScoreView);
            score = typedArray.getFloat(R.styleable.StarScoreView_score, 1);
            hideNoScore = typedArray.getBoolean(R.styleable.StarScoreView_hideNoScore, false);
            selStar = typedArray.getResourceId(R.styleable.StarScoreView_selStar, R.drawable.ico_rankstar_f);
            unSelStar = typedArray.getResourceId(R.styleable.StarScoreView_unSelStar, R.drawable.ico_rankstar_e);
            halfSelStar = typedArray.getResourceId(R.styleable.StarScoreView_halfSelStar, R.drawable.ico_rankstar_h);
            paddingSpace = typedArray.getDimension(R.styleable.StarScoreView_paddingSpace, 0);
            lowScoreUnHappy = typedArray.getInt(R.styleable.StarScoreView_lowScoreUnHappy, -1);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image setters do not re-render. A new image shows on the next setScore or
     * setHideNoScore.
     */
    public void setHalfSelStar(int halfSelStar) {
        this.halfSelStar = halfSelStar;
    }

    public void setSelStar(int selStar) {
        this.selStar = selStar;
    }

    public void setUnSelStar(int unSelStar) {
        this.unSelStar = unSelStar;
    }

    public void setLowScoreUnHappy(int lowScoreUnHappy) {
        this.lowScoreUnHappy = lowScoreUnHappy;
    }

    private void init(Context context) {
        try {
            setOrientation(HORIZONTAL);
            imageViews = new ImageView[5];
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            layoutParams.setMargins(0, 0, (int) paddingSpace, 0);
            // The last star gets no right margin, so gaps appear only between stars.
            LayoutParams lastParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            lastParams.setMargins(0, 0, 0, 0);


            for (int i = 0; i < imageViews.length; i++) {
                ImageView imageView = new RateImageView(context).setRate(1).setBaseHeight(true);
                imageViews[i] = imageView;
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (i == imageViews.length - 1) {
                    imageView.setLayoutParams(lastParams);
                } else {
                    imageView.setLayoutParams(layoutParams);
                }
                // The layout preview sets the drawable directly instead of loading it through
                // Glide.
                if (isInEditMode()) {
                    imageView.setImageResource(unSelStar);
                } else {
                    Glide.with(context).load(unSelStar).into(imageView);
                }
                addView(imageView);
            }
            renderScore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setScore(float score) {
        this.score = score;
        renderScore();
    }

    public void setHideNoScore(boolean hideNoScore) {
        this.hideNoScore = hideNoScore;
        renderScore();
    }

    public float getScore() {
        return score;
    }

    /**
     * The score must not exceed 5, or imageViews is indexed past its five elements. The method
     * runs three passes, with fin as the index of the last full star. For example, score 3.5 gives
     * fin 2.5: stars 0 to 2 become full, stars 4 and 3 become empty or hidden, and star 3 is then
     * overwritten with a visible half star.
     */
    private void renderScore() {
        // not render the anim while in IDE
        float fin = score - 1;
        for (int i = 0; i <= fin; i++) {
            ImageView imageView = imageViews[i];
            imageView.setVisibility(VISIBLE);
            if (isInEditMode()) {
                if (score <= lowScoreUnHappy) {
                    imageView.setImageResource(halfSelStar);
                } else {
                    imageView.setImageResource(selStar);
                }
            } else {
                if (score <= lowScoreUnHappy) {
                    Glide.with(getContext()).load(halfSelStar).into(imageView);
                } else {
                    Glide.with(getContext()).load(selStar).into(imageView);
                }
            }
        }
        // Clears every star above fin. The half-star pass that follows may redraw one of them.
        for (int i = 4; i > fin; i--) {
            ImageView imageView = imageViews[i];
            if (isInEditMode()) {
                if (hideNoScore) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(unSelStar);
                }
            } else {
                if (hideNoScore) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    Glide.with(getContext()).load(unSelStar).into(imageView);
                }
            }
        }
        // Only the first decimal digit decides the half star. For example, 3.05 gives fin 2.05, so
        // (int) 20.5 = 20 and 20 % 10 = 0, and no half star is drawn. The half star ignores
        // lowScoreUnHappy.
        int scoreInt = (int) (fin * 10);
        scoreInt = scoreInt % 10;
        if (scoreInt != 0) {
            ImageView imageView = imageViews[(int) Math.floor(fin) + 1];
            imageView.setVisibility(VISIBLE);
            if (isInEditMode()) {
                imageView.setImageResource(halfSelStar);
            } else {
                Glide.with(getContext()).load(halfSelStar).into(imageView);
            }
        }
    }

    /**
     * Setting a listener attaches this view to every star as its touch listener. Passing null
     * detaches it, which makes the stars ignore touches.
     */
    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
        if (onScoreChangeListener != null) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setOnTouchListener(this);
            }
        } else {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setOnTouchListener(null);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // findId is 0-based, so id is the star's number from 1 to 5.
        int id = findId(v)+1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Compares an int with the float score. Tapping star 3 at score 3.5 changes it;
                // tapping star 3 at score 3 does nothing and sends no callback.
                if (id != score) {
                    setScore(id);
                    if (onScoreChangeListener != null) {
                        onScoreChangeListener.onScoreChange(id);
                    }
                }
                // Only the down event is reported as handled, which is what lets later events of
                // the gesture reach this listener.
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (id != score) {
                    setScore(id);
                    if (onScoreChangeListener != null) {
                        onScoreChangeListener.onScoreChange(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        return result;
    }

    /**
     * A linear search by view identity. It returns -1 for a view that is not one of the stars.
     */
    private int findId(View v) {
        int id = -1;
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] == v) {
                id = i;
                break;
            }
        }
        return id;
    }

    public interface OnScoreChangeListener {
        void onScoreChange(int newScore);
    }

}
