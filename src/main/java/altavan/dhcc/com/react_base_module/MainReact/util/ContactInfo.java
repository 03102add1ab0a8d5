/*
 * Holds one phone-book contact as plain fields, filled through setters and null until set.
 */
package altavan.dhcc.com.react_base_module.MainReact.util;

import java.util.List;

/**
 * A contact of the phone book: name, mobile numbers and photo.
 */
public class ContactInfo {
    private String name;
    /**
     * A contact may carry several numbers, so this is a list, not a single string.
     */
    private List<String> phoneNum;
    private String photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(List<String> phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
