/*
 * Carries one keyed value change from a form, tagged either with a form name or with a sign
 * object, depending on which constructor built it; the identifier not passed stays null. Typed
 * getters convert the raw value on demand.
 */
package com.fenrivan.framework.event;

public class FormEvent {
    private String formName;
    private String key;
    private Object value;
    private Object signObj;

    public FormEvent(String formName, String key, Object value) {
        this.formName = formName;
        this.key = key;
        this.value = value;
    }

    public FormEvent(Object signObj, String key, Object value) {
        this.signObj = signObj;
        this.key = key;
        this.value = value;
    }

    public String getFormName() {
        return formName;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }

    /**
     * True only for a Boolean true; any other type, the string "true" included, gives false.
     */
    public boolean getBooleanValue() {
        return value instanceof Boolean && (Boolean) value;
    }

    /**
     * Parses the string form of the value, and null, non-numeric or out-of-range values give 0;
     * for example a Double 12.0 has the string "12.0", which does not parse as an int, so 0 is
     * returned.
     */
    public int getIntegerValue() {
        int result = 0;
        try {
            result = Integer.valueOf(getStringValue());
        } catch (Exception e) {

        }
        return result;
    }

    public Object getSignObj() {
        return signObj;
    }

    @Override
    public String toString() {
        // The sign object is left out of this text.
        return "FormEvent{" +
                "formName='" + formName + '\'' +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
