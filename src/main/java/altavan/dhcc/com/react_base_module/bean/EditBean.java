/*
 * Holds one development-server configuration as string fields, all null until set through the
 * setters.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * One saved configuration of a development server.
 */
public class EditBean extends BaseBean {
    private String name;
    private String eName;
    private String host;
    /**
     * Kept as text, not a number, so it is never parsed or range-checked here.
     */
    private String port;
    private String file;
    private String describe;
    private String mIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Callers must use these accessor names as they stand, geteName/seteName and, below,
     * getmIcon/setmIcon.
     */
    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getmIcon() {
        return mIcon;
    }

    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }
}
