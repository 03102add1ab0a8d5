/*
 * Holds one text field of a form as three strings, null until set; key tells which field the value
 * belongs to.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A text field of the configuration form: its key, hint and value.
 */
public class EditInputBean extends BaseBean {
    private String key;
    private String hint;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
