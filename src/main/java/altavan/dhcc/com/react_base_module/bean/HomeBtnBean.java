/*
 * Holds the label text of one button, null until setText is called.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A text button.
 */
public class HomeBtnBean extends BaseBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
