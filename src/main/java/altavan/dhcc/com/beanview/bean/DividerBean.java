/*
 * Describes a divider as a height plus flags for a top and a bottom border, with both borders on
 * by default.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.helper.AttrGet;

public class DividerBean extends BaseBean {
    private int height;
    private boolean showTopBorder;
    private boolean showBottomBorder;

    public DividerBean() {
        showTopBorder = true;
        showBottomBorder = true;
        // The default of 10 is stored as given, without the AttrGet.dp2px conversion that the
        // setter applies.
        height = 10;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        // Stores AttrGet.dp2px of the argument, so getHeight does not return the value passed in
        // here.
        this.height = AttrGet.dp2px(height);
    }

    public boolean isShowBottomBorder() {
        return showBottomBorder;
    }

    public void setShowBottomBorder(boolean showBottomBorder) {
        this.showBottomBorder = showBottomBorder;
    }

    public boolean isShowTopBorder() {
        return showTopBorder;
    }

    public void setShowTopBorder(boolean showTopBorder) {
        this.showTopBorder = showTopBorder;
    }
}
