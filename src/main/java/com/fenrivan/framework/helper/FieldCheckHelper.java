/*
 * Validates an object against the @FieldCheck annotations on its fields. get collects the
 * annotated fields once, declared fields first and then public ones, keeping each field and its
 * annotation at the same index in two parallel lists. checkFields walks them in that order, stops
 * at the first failing field and stores its message for getErrMsg. A public field declared in the
 * object's own class appears in both arrays and so is checked twice.
 */
package com.fenrivan.framework.helper;

import com.fenrivan.framework.iface.FieldCheck;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FieldCheckHelper {
    private static final String NoErrMsg = "无错误";
    private Object obj;
    private List<Field> fieldList = new ArrayList<>();
    private List<FieldCheck> fieldCheckList = new ArrayList<>();
    /**
     * Null until checkFields runs.
     */
    private String errMsg;

    public static FieldCheckHelper get(Object obj) {
        return new FieldCheckHelper(obj);
    }

    private FieldCheckHelper(Object obj) {
        this.obj = obj;
        addFields(obj.getClass().getDeclaredFields());
        addFields(obj.getClass().getFields());
    }

    private void addFields(Field[] fields) {
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            FieldCheck fieldCheck = field.getAnnotation(FieldCheck.class);
            if (fieldCheck != null) {
                fieldList.add(field);
                fieldCheckList.add(fieldCheck);
            }
        }
    }

    /**
     * Rules by value type: null fails only under NOT_NULL or NOT_EMPTY; a Boolean must match
     * checkBoolean when that is TRUE or FALSE; a Number must lie within the inclusive
     * minValue..maxValue range; a String fails when NOT_EMPTY and blank, or when a non-empty
     * RegExp does not match. Values of any other type pass. For example, an Integer 0 with
     * minValue 1 fails.
     */
    private boolean checkField(Field field, FieldCheck fieldCheck) {
        field.setAccessible(true);
        Object value = null;
        try {
            // A read failure is only logged and leaves value null, which then passes unless
            // NOT_NULL or NOT_EMPTY is set.
            value = field.get(obj);
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
        if (fieldCheck.NOT_NULL() || fieldCheck.NOT_EMPTY()) {
            if (value == null) {
                return false;
            }
        }

        if (value instanceof Boolean) {
            if (fieldCheck.checkBoolean() == FieldCheck.CheckBoolean.TRUE) {
                if (value.equals(false)) {
                    return false;
                }
            } else if (fieldCheck.checkBoolean() == FieldCheck.CheckBoolean.FALSE) {
                if (value.equals(true)) {
                    return false;
                }
            }
        } else if (value instanceof Number) {
            // Goes through the string form, which BigDecimal reads exactly for whole and decimal
            // numbers alike. The minValue..maxValue range is inclusive.
            BigDecimal v = new BigDecimal(String.valueOf(value));
            if (v.compareTo(BigDecimal.valueOf(fieldCheck.minValue())) < 0 || v.compareTo(BigDecimal.valueOf(fieldCheck.maxValue())) > 0) {
                return false;
            }
        } else if (value instanceof String) {

            String v = String.valueOf(value);
            // Blank means empty after trimming, so "  " fails NOT_EMPTY.
            if ((fieldCheck.NOT_EMPTY()&&(value == null || v.trim().isEmpty()))
                    || (!fieldCheck.RegExp().isEmpty() && !RegExp.test(v,
                    fieldCheck.RegExp()))) {
                return false;
            }
        }
        return true;
    }

    public boolean checkFields() {
        // Reset first, so after a full pass getErrMsg returns the no-error text.
        errMsg = NoErrMsg;
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);
            FieldCheck fieldCheck = fieldCheckList.get(i);
            if (!checkField(field, fieldCheck)) {
                errMsg = fieldCheck.errmsg();
                return false;
            }
        }
        return true;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
