/*
 * Holds the data for a two-button row, with a title and a query code for each side. Titles default
 * to empty strings and the codes to "lrLeftClick" and "lrRightClick", so an unconfigured bean
 * still gives the two sides distinct codes.
 */
package altavan.dhcc.com.beanview.form;

import com.fenrivan.framework.beanview.BaseBean;

public class LeftRightBtn extends BaseBean {

    private String leftTitle = "";
    private String leftQueryCode = "lrLeftClick";

    public String getLeftQueryCode() {
        return leftQueryCode;
    }

    public void setLeftQueryCode(String leftQueryCode) {
        this.leftQueryCode = leftQueryCode;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightQueryCode() {
        return rightQueryCode;
    }

    public void setRightQueryCode(String rightQueryCode) {
        this.rightQueryCode = rightQueryCode;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * Field initializers run before the constructor body wherever they are declared, so these
     * defaults apply even though they follow the accessors.
     */
    private String rightTitle = "";
    private String rightQueryCode = "lrRightClick";
}
