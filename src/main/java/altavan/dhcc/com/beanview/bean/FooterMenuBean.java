/*
 * Describes one footer menu tab: a label, icons for the selected and unselected states, a message
 * count and flag, and the name of the PageDataMaker that supplies the tab's page. The maker
 * instance is built from that name on first request and then cached. It is excluded from fastjson
 * serialization, so only the name is written out.
 */
package altavan.dhcc.com.beanview.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.beanview.BaseBean;

public class FooterMenuBean extends BaseBean {
    private boolean select;
    private String text;
    private String unSelIcon;
    private String selIcon;
    private int msgNum;
    private boolean noNumMsg;
    private String pageDataMaker;
    /**
     * Cache for the maker built from pageDataMaker.
     */
    private PageDataMaker pageDataMakerInstance;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String selIcon) {
        this.selIcon = selIcon;
    }

    public String getUnSelIcon() {
        return unSelIcon;
    }

    public void setUnSelIcon(String unSelIcon) {
        this.unSelIcon = unSelIcon;
    }

    public boolean isNoNumMsg() {
        return noNumMsg;
    }

    public void setNoNumMsg(boolean noNumMsg) {
        this.noNumMsg = noNumMsg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPageDataMaker() {
        return pageDataMaker;
    }

    public void setPageDataMaker(String pageDataMaker) {
        this.pageDataMaker = pageDataMaker;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        // Only this setter calls forceUpdate; the other fields change without it.
        forceUpdate();
    }

    /**
     * Kept out of fastjson output; the name field carries the maker's identity instead.
     */
    @JSONField(serialize = false)
    public PageDataMaker getPageDataMakerInstance() {
        // Built from the name on the first call; changing the name afterwards does not rebuild the
        // cached instance.
        if (pageDataMakerInstance == null)
            pageDataMakerInstance = PageDataMaker.getPageDataMaker(pageDataMaker);
        return pageDataMakerInstance;
    }

    /**
     * Setting an instance directly bypasses the name lookup.
     */
    public void setPageDataMakerInstance(PageDataMaker pageDataMakerInstance) {
        this.pageDataMakerInstance = pageDataMakerInstance;
    }
}
