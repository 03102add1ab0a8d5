/*
 * Holds one entry of a letter-grouped city list, where type tells a city row (0, the default of a
 * new bean) from a letter header (1).
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A city of the city list, or (type 1) the header of a letter group.
 */
public class CityBean extends BaseBean {
    private String name;
    private String pinyin;
    private int type;

    public CityBean() {
    }

    /**
     * A header keeps its letter in both name and pinyin, e.g. new CityBean("B") gives name "B",
     * pinyin "B" and type 1.
     */
    public CityBean(String letter) {
        name = letter;
        pinyin = letter;
        type = 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
