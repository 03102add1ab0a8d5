/*
 * A PIN pad with six cells, shown from the bottom of the screen. Each keypad button calls
 * pwdInputListener with a digit or a back press. In the default mode the caller's listener handles
 * the input itself. setPwdNoInputListener swaps in ownPwdInputListener, which collects digits in
 * stringBuilder, redraws the cells and reports the current string to the PwdNoInputListener. The
 * cancel and close buttons dismiss the dialog, and onDismiss then tells the listeners that the pad
 * was hidden. The mode must be chosen before the first show, because onCreateContentView reads
 * showInput only once.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class PwdInputDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Raw keypad callbacks: onInput gets one digit as a string, onBack gets a delete press, and
     * onHide gets the dismissal.
     */
    public interface PwdInputListener {
        public void onInput(String text);
        public void onBack();
        public void onHide();
    }

    /**
     * Higher-level callbacks: onPwd gets the whole entered string after each change together with
     * the dialog, and onHide gets the dismissal.
     */
    public interface PwdNoInputListener {
        public void onPwd(String pwd, Dialog dialog);
        public void onHide();
    }

    /**
     * Receives every key press from the pad; after setPwdNoInputListener it is
     * ownPwdInputListener.
     */
    PwdInputListener pwdInputListener;
    PwdNoInputListener pwdNoInputListener;
    /**
     * Holds the entered digits, at most six in the collector mode; only onBack removes characters
     * from it.
     */
    private StringBuilder stringBuilder;
    private TextView[] textViews;
    private static final String pwdText = "●";
    private static final String pwdNoText = "";

    public PwdInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        stringBuilder = new StringBuilder(6);
        // Routes dismissal to onDismiss below, which passes the onHide callbacks on.
        setOnDismissListener(this);
        // Outside taps do not dismiss and the first Back press is swallowed, so the cancel and
        // close buttons are the ways out.
        setCanNotAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Bottom;
    }

    /**
     * Shared by the cancel and close buttons.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    public PwdInputDialog setPwdInputListener(PwdInputListener pwdInputListener) {
        this.pwdInputListener = pwdInputListener;
        return this;
    }

    /**
     * This replaces any PwdInputListener set earlier with ownPwdInputListener and forces showInput
     * to true. A later call to setPwdInputListener would replace the internal collector again.
     */
    public PwdInputDialog setPwdNoInputListener(PwdNoInputListener pwdInputListener) {
        this.pwdNoInputListener = pwdInputListener;
        setPwdInputListener(ownPwdInputListener);
        showInput = true;
        return this;
    }

    private PwdInputListener ownPwdInputListener = new PwdInputListener() {
        @Override
        public void onInput(final String text) {
            // Input beyond six characters is ignored: with six digits entered, a seventh press
            // neither appends nor notifies.
            if (stringBuilder.length() < 6) {
                stringBuilder.append(text);
                setLength(stringBuilder.length());

                // The listener receives the full string on every change, for example "12" and then
                // "123", along with this dialog so that it can dismiss when done.
                if (pwdNoInputListener != null)
                    pwdNoInputListener.onPwd(stringBuilder.toString(), PwdInputDialog.this);
            }
        }

        @Override
        public void onBack() {
            // Back on an empty buffer does nothing and sends no callback.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                setLength(stringBuilder.length());

                if (pwdNoInputListener != null)
                    pwdNoInputListener.onPwd(stringBuilder.toString(), PwdInputDialog.this);
            }
        }

        @Override
        public void onHide() {
            if (pwdNoInputListener != null)
                pwdNoInputListener.onHide();
        }
    };
    /**
     * showInput only decides which container onCreateContentView shows, and setPwdNoInputListener
     * sets it to true.
     */
    private boolean showInput;
    public  void setShowInput(boolean showInput){
        this.showInput = showInput;
    }

    /**
     * Redraws all six cells. For a len of 2, cells 0 and 1 get pwdText and cells 2 to 5 get
     * pwdNoText. textViews exists only after onCreateContentView.
     */
    private void setLength(int len) {
        for (int i = 0; i < 6; i++) {
            if (i < len) {
                textViews[i].setText(pwdText);
            } else {
                textViews[i].setText(pwdNoText);
            }
        }
    }

    @Override
    protected void onCreateContentView(){
        setContentView(R.layout.dialog_pwd_input);
        // In the collector mode the close button is hidden and the input container is shown;
        // otherwise the layout's own visibility applies.
        if (showInput) {
            findViewById(R.id.id_close_pwd_dialog).setVisibility(View.GONE);
            findViewById(R.id.id_pwd_input_container).setVisibility(View.VISIBLE);
        }
        textViews = new TextView[6];
        textViews[0] = (TextView) findViewById(R.id.id_text_1);
        textViews[1] = (TextView) findViewById(R.id.id_text_2);
        textViews[2] = (TextView) findViewById(R.id.id_text_3);
        textViews[3] = (TextView) findViewById(R.id.id_text_4);
        textViews[4] = (TextView) findViewById(R.id.id_text_5);
        textViews[5] = (TextView) findViewById(R.id.id_text_6);
        // All six cells start out showing pwdNoText.
        setLength(0);
        findViewById(R.id.id_cancel).setOnClickListener(this);
        findViewById(R.id.id_close_pwd_dialog).setOnClickListener(this);
        findViewById(R.id.id_click_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("1");
                }
            }
        });
        findViewById(R.id.id_click_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("2");
                }
            }
        });
        findViewById(R.id.id_click_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("3");
                }
            }
        });
        findViewById(R.id.id_click_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("4");
                }
            }
        });
        findViewById(R.id.id_click_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("5");
                }
            }
        });
        findViewById(R.id.id_click_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("6");
                }
            }
        });
        findViewById(R.id.id_click_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("7");
                }
            }
        });
        findViewById(R.id.id_click_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("8");
                }
            }
        });
        findViewById(R.id.id_click_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("9");
                }
            }
        });
        // The tenth key sends "0".
        findViewById(R.id.id_click_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null) {
                    pwdInputListener.onInput("0");
                }
            }
        });
        // A delete press goes to the listener's onBack, which in the collector mode removes the
        // last digit.
        findViewById(R.id.id_click_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwdInputListener != null)
                    pwdInputListener.onBack();
            }
        });
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.hide();
        // In the default mode this reaches the caller's PwdInputListener directly.
        if (pwdInputListener != null) {
            pwdInputListener.onHide();
        }
        // With setPwdNoInputListener, pwdInputListener is the dialog's own, which has already
        // passed onHide on.
        if (pwdNoInputListener != null && pwdInputListener != ownPwdInputListener) {
            pwdNoInputListener.onHide();
        }
    }
}
