/*
 * Form bean for a password field, holding its text value, label, clear-button flag and hint.
 */
package altavan.dhcc.com.beanview.form;

import com.fenrivan.framework.beanview.FormBean;

public class PasswordBean extends FormBean {


    /**
     * Starts empty, so getValue returns text even before setValue is called.
     */
    private String value = "";

    private String label;

    private boolean canClear;

    private String hint;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setValue(Object value) {
        // Any object is turned into text with String.valueOf; for example, 1234 becomes "1234",
        // and null becomes the text "null".
        this.value = String.valueOf(value);
    }

    public boolean isCanClear() {
        return canClear;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
