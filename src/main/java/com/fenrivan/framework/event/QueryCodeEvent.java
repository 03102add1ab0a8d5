/*
 * Carries a query code and its parameter, tagged either with a form name or with a sign object
 * depending on the constructor; the identifier not passed stays null.
 */
package com.fenrivan.framework.event;

public class QueryCodeEvent {
    private String formName;
    private String queryCode;
    private Object param;
    private Object signObj;

    public QueryCodeEvent(String formName, String queryCode, Object param) {
        this.formName = formName;
        this.queryCode = queryCode;
        this.param = param;
    }

    /**
     * A String first argument resolves to the form-name constructor, so a string meant as a sign
     * object needs a cast to Object.
     */
    public QueryCodeEvent(Object signObj, String queryCode, Object param) {
        this.signObj = signObj;
        this.queryCode = queryCode;
        this.param = param;
    }

    public String getFormName() {
        return formName;
    }

    public String getQueryCode() {
        return queryCode;
    }

    public Object getSignObj() {
        return signObj;
    }

    public Object getParam() {
        return param;
    }
}
