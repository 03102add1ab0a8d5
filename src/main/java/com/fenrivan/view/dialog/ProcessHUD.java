/*
 * A loading indicator: a centred dialog with a rotating spinner image and an optional label. When
 * the content view is built, the text from setText is applied, the rotate_spinner animation is
 * started on the spinner, and the dialog stops dismissing on outside taps and swallows the first
 * Back press.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class ProcessHUD extends BaseDialog {
    private String text;
	public ProcessHUD(Context context) {
		super(context);
	}
	protected  ProcessHUD(Context context, boolean cancelable, OnCancelListener cancelListener){
		super(context,cancelable,cancelListener);
	}
	public ProcessHUD(Context context, int themeResId) {
		super(context,themeResId);
	}

    /**
     * init is empty, so until onCreateContentView runs the dialog keeps BaseDialog's closeable
     * default.
     */
    @Override
    protected void init() {

    }

    /**
     * Returns this for chaining, and takes effect only if called before the first show.
     */
    public ProcessHUD setText(String text){
		this.text = text;
		return this;
	}

    private ImageView spinnerView; //loading
	private TextView textView;
	@Override
	protected AnimType onShowAnim(){
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_process_hud);
        spinnerView =  (ImageView)findViewById(R.id.icon_spinner);
		textView = (TextView)findViewById(R.id.id_label_text);
        // With no text set, the label keeps the text from the layout.
        if(this.text!=null)textView.setText(this.text);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_spinner);
        spinnerView.startAnimation(animation);
        setCanNotAutoClose();
    }
}
