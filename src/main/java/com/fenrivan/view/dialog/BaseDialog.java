/*
 * Provides a shared base for dialogs that span the display width. Each constructor calls onInit,
 * which fetches the WindowManager, drops the title bar, sizes the window and runs the subclass
 * init hook. Subclasses build their views in onCreateContentView, which onCreate calls, and choose
 * an entrance style through onShowAnim. show() lets the platform show the window first, then
 * applies the animation, a transparent background, dimming, gravity and the display width.
 * onSetLayoutParam gets the last word before the attributes are committed. setCanAutoClose and
 * setCanNotAutoClose switch between dismissing on an outside tap and a key listener that swallows
 * Back and Search.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenrivan.customviews.R;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {
	protected enum AnimType{
		Bottom(0),Alert(1);
		int type;
		
		AnimType(int type){
			this.type = type;
		}
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		 // Returning true consumes the event, so the first Back press (repeat count 0) and any
		 // Search press never reach the dialog, while other keys fall through. This only applies
		 // while setCanNotAutoClose has registered this class as the key listener.
		 if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	                || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
	            return true;
	        } else {
	            return false;
	        }
	}
	protected WindowManager windowManager;

	public BaseDialog(Context context) {
		super(context,R.style.InputDialogStyle);
		// onInit runs inside the superclass constructor, so a subclass init() runs before that
		// subclass's own field initializers and constructor body, which can then overwrite
		// whatever init() assigned.
		onInit();
	}
	protected  BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
		super(context,cancelable,cancelListener);
		onInit();
	}
	public BaseDialog(Context context, int themeResId) {
		super(context,themeResId);
		onInit();
	}
	protected void onInit(){
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// The dialog is closeable by default, and a subclass init() that runs next may switch it
		// to setCanNotAutoClose.
		setCanAutoClose();
		init();
	}
	/**
	 * 外部初始化
	 * */
	protected abstract void init();

	/**
	 * 外部设置点击外边能消失
	 * */
	protected void setCanAutoClose(){
		setCanceledOnTouchOutside(true);
		// Clearing the key listener lets Back dismiss the dialog in the usual way.
		setOnKeyListener(null);
	}
	/**
	 * 外部设置点击外边不能消失
	 * */
	protected void setCanNotAutoClose(){
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);
	}
	abstract protected void  onCreateContentView();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉自带的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Subclasses inflate and wire their layout here, so every view lookup they make happens on
		// first show and not at construction.
		onCreateContentView();
	}
	abstract protected AnimType onShowAnim();

	/**
	 * 外部设置自己布局参数，在提交前情况
	 * */
	protected void onSetLayoutParam(WindowManager.LayoutParams layoutParam,Rect rect){

	}
	public void show() {
		// super.show() must come first, because it creates the window and triggers onCreate and
		// onCreateContentView, and the attribute changes below act on that window.
		super.show();
		Window dialogWindow = getWindow();
		Rect frame = new Rect();    // The Rect to fill with frame coordinates
		dialogWindow.getDecorView().getWindowVisibleDisplayFrame(frame);
		// When the visible frame reports a top of 0, the status bar height is read from the
		// platform status_bar_height dimen resource instead, so onSetLayoutParam still receives a
		// top offset.
		if(frame.top == 0){
			frame.top = getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
		}
		AnimType type = onShowAnim();
		if(type==AnimType.Bottom){
			dialogWindow.setWindowAnimations(R.style.bottomDialog);
		}else{
			dialogWindow.setWindowAnimations(R.style.alertDialog);
		}
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount=0.5f;
		lp.horizontalMargin = 0f;
		if(type==AnimType.Bottom){
			lp.gravity = Gravity.BOTTOM;
		}else{
			lp.gravity = Gravity.CENTER;
		}
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The width is the full display width in pixels, replacing the MATCH_PARENT width that
		// onInit set, while the height keeps the value that onInit's setLayout gave it.
		lp.width =dm.widthPixels;
		// The hook runs after all defaults are set, so a subclass override takes precedence, and
		// frame carries the visible area computed above.
		onSetLayoutParam(lp,frame);
		dialogWindow.setAttributes(lp);
	}
}
