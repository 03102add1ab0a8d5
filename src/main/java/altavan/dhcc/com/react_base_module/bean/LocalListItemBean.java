/*
 * Holds one row of a label/value list as plain fields set through setters.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A label and value row; the label shows when titleDisplay is set.
 */
public class LocalListItemBean extends BaseBean {
    /**
     * False by default, so on a fresh row titleDisplay is unset and its title is not meant to
     * show.
     */
    private boolean titleDisplay;
    private String title;
    private String content;

    public boolean isTitleDisplay() {
        return titleDisplay;
    }

    public void setTitleDisplay(boolean titleDisplay) {
        this.titleDisplay = titleDisplay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
