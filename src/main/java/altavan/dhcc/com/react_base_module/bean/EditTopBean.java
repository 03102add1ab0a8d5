/*
 * Holds the page header's title, image address and delete settings as plain fields, null or false
 * until set.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * The page header: title, image and whether it offers delete.
 */
public class EditTopBean extends BaseBean {
    private String title;
    private String imgUrl;
    /**
     * False by default, so a header has no delete until setDelete(true) is called.
     */
    private boolean delete;
    /**
     * Stays null unless a caller sets it; the bean only stores the code and never acts on it.
     */
    private String deleteQueryCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getDeleteQueryCode() {
        return deleteQueryCode;
    }

    public void setDeleteQueryCode(String deleteQueryCode) {
        this.deleteQueryCode = deleteQueryCode;
    }
}
