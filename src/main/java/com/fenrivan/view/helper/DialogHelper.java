/*
 * Static helpers that build and show the app's dialogs, each from the caller's Context. The
 * loading HUD is the only dialog kept: it lives in one static field, so showLoading and
 * hideLoading work as a pair across the whole app. Every other method makes a new dialog on each
 * call, wires its options and listener, and shows it at once. The pop-select, confirm, view,
 * password and date helpers keep no reference, while showProcessDialog and showContentViewDialog
 * return theirs so the caller can close it later.
 */
package com.fenrivan.view.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.dialog.DatePicker;
import com.fenrivan.view.dialog.PopSelectDialog;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.dialog.ProcessHUD;
import com.fenrivan.view.dialog.PwdInputDialog;
import com.fenrivan.view.dialog.ShowContentView;
import com.fenrivan.view.dialog.ShowViewDialog;

/**
 * 对弹窗进行处理
 */

public class DialogHelper {

    /**
     * The single loading HUD shared by every caller; it is null whenever no HUD is being tracked.
     */
    private static Dialog dialog;

    /**
     * A call while the HUD is already showing does nothing, so loadText is ignored until
     * hideLoading() runs. A HUD left by a screen that is finishing or destroyed is let go, so this
     * screen gets its own.
     */
    public static void showLoading(Context context, String loadText){
        // Walks down through ContextWrapper layers until it reaches the Activity that owns the
        // current HUD, or null if there is none.
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // isDestroyed() exists only from API 17, so older devices check isFinishing() alone. The
        // stale HUD is dropped without dismiss().
        if (owner instanceof Activity && (((Activity) owner).isFinishing() || Build.VERSION.SDK_INT >= 17 && ((Activity) owner).isDestroyed())) dialog = null;
        if(dialog == null) {
            // The new HUD is bound to the caller's context, so later screens never reuse one tied
            // to an old owner.
            dialog = new ProcessHUD(context).setText(loadText);
            dialog.show();
        }
    }

    /**
     * Dismisses and clears the shared HUD. When nothing is showing this does nothing, so extra
     * calls are harmless.
     */
    public static void hideLoading(){
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 选择的PopOver
     */
    public static void showPopSelect(@NonNull Context context, @NonNull String[] arr, @NonNull PopSelectDialog.OnSelectListener onSelectListener)
    {
        // A fresh dialog per call; nothing is stored, so only the dialog itself or its listener
        // can close it.
        PopSelectDialog popSelectDialog = new PopSelectDialog(context);
        popSelectDialog.setArray(arr).setOnSelectListener(onSelectListener);
        popSelectDialog.show();
    }

    /**
     * 确认弹框
     */
    public static void showConfirm(@NonNull Context context, @NonNull ConfirmDialog.Options opts, @NonNull ConfirmDialog.OnSelectListener onSelectListener)
    {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setOptions(opts).setOnSelectListener(onSelectListener);
        confirmDialog.show();
    }

    /**
     * 直接显示输入框弹窗
     */
    public static void showViewDialog(@NonNull Context context, @NonNull ShowViewDialog.Options opts, ConfirmDialog.OnSelectListener onSelectListener)
    {
        ShowViewDialog showViewDialog = new ShowViewDialog(context);
        showViewDialog.setOptions(opts).setOnSelectListener(onSelectListener);
        showViewDialog.show();
    }

    /**
     * 显示密码输入框
     */
    public static void showPwdInput(@NonNull Context context, PwdInputDialog.PwdInputListener pwdInputListener)
    {
        PwdInputDialog pwdInputDialog = new PwdInputDialog(context);
        pwdInputDialog.setPwdInputListener(pwdInputListener);
        pwdInputDialog.show();
    }

    /**
     * 显示密码输入框，有一个输入框
     */
    public static void showPwdInputWithBox(@NonNull Context context, PwdInputDialog.PwdNoInputListener pwdInputListener)
    {
        PwdInputDialog pwdInputDialog = new PwdInputDialog(context);
        pwdInputDialog.setPwdNoInputListener(pwdInputListener);
        pwdInputDialog.show();
    }

    /**
     * 选择时间弹框
     */
    public static void showDatePicker(@NonNull Context context, DatePicker.Option option, DatePicker.OnSelectDateListener onSelectDateListener){
        // The listener is set before the option, and both calls chain on the same DatePicker
        // before it is shown.
        DatePicker datePicker = new DatePicker(context);
        datePicker.setOnSelectDateListener(onSelectDateListener).setOption(option);
        datePicker.show();
    }

    /**
     * Unlike showLoading, this keeps no static reference and returns the dialog, so the caller
     * owns dismissing it.
     */
    public static ProcessDialog showProcessDialog(@NonNull Context context, String showText){
        ProcessDialog processDialog = new ProcessDialog(context);
        processDialog.setText(showText);
        processDialog.show();
        return processDialog;
    }

    /**
     * 显示一个View
     */
    public static ShowContentView showContentViewDialog(@NonNull Context context, @NonNull View dialogView, @NonNull View backView){
        // The returned dialog lets the caller hide the content view later.
        ShowContentView showViewDialog = new ShowContentView(context);
        showViewDialog.setDialogView(dialogView, backView);
        showViewDialog.show();
        return showViewDialog;
    }

    /**
     * 显示一个View
     */
    public static ShowContentView showContentViewDialog(@NonNull Context context, @NonNull View dialogView, @NonNull View backView, ShowContentView.OnHideListener onHideListener){
        // The hide listener is attached before setDialogView and show(), so it is already in place
        // once the dialog can appear.
        final ShowContentView showViewDialog = new ShowContentView(context);
        showViewDialog.setOnHideListener(onHideListener);
        showViewDialog.setDialogView(dialogView, backView);
        showViewDialog.show();
        return showViewDialog;
    }

}
