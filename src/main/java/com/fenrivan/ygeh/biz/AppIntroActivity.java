/*
 * Three-slide welcome carousel built on the AppIntro library. init adds the slides and labels, and
 * the text-setter overrides restyle the library's skip and done buttons. Skip and done both only
 * finish this activity, which returns the user to whatever screen lies beneath it.
 */
package com.fenrivan.ygeh.biz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.github.paolorotolo.appintro.AppIntro;

public class AppIntroActivity extends AppIntro {
    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        addSlide(SlideFragment.newInstance(R.layout.welcome1));
        addSlide(SlideFragment.newInstance(R.layout.welcome2));
        addSlide(SlideFragment.newInstance(R.layout.welcome3));
        setSeparatorColor(Color.parseColor("#00000000")); //transparent
        setSkipText("跳过");
        setDoneText("立即体验");
        showPagerIndicator(true);
    }

    @Override
    public void setSkipText(@Nullable CharSequence text) {
        // Replaces the library's setter so the label is also sized at 18sp. It relies on a view
        // with id skip existing in the inflated layout.
        TextView skipText = (TextView) findViewById(R.id.skip);
        skipText.setTextSize(18);
        skipText.setText(text);
    }

    @Override
    public void setDoneText(@Nullable CharSequence text) {
        // Same restyling as setSkipText, applied to the done button.
        TextView doneText = (TextView) findViewById(R.id.done);
        doneText.setTextSize(18);
        doneText.setText(text);
    }

    @Override
    public void onSkipPressed() {
        goMain();
    }

    @Override
    public void onNextPressed() {

    }

    @Override
    public void onDonePressed() {
        goMain();
    }

    @Override
    public void onSlideChanged() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so later getIntent() calls return it instead of the one that
        // first created the activity.
        setIntent(intent);
    }

    /**
     * Shows or hides the library's page indicator.
     */
    public void showPagerIndicator(boolean show) {
        // GONE removes the indicator's space from the layout, not just its visibility.
        findViewById(R.id.indicator_container).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void goMain(){
        // Nothing new is started; finishing reveals the activity underneath.
        this.finish();
    }
}
