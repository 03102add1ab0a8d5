package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * The save button: its text and whether it is disabled.
 */
public class OrgBean extends BaseBean {
    private String text;
    private boolean disable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
