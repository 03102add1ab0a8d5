package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * An image button that can be disabled.
 */
public class LinkBtnBean extends BaseBean {
    private boolean disable;

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
