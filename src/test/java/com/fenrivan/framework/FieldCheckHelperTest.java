/*
 * Checks FieldCheckHelper against one annotated Form that covers NOT_NULL, NOT_EMPTY, min and max
 * ranges on int and double, a regular expression and a required boolean. Each check builds a fresh
 * helper over the form. The tests change one field at a time, so the message returned names the
 * first failing field in the helper's order.
 */
package com.fenrivan.framework;

import com.fenrivan.framework.helper.FieldCheckHelper;
import com.fenrivan.framework.iface.FieldCheck;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FieldCheckHelperTest {

    static class Form {
        @FieldCheck(NOT_NULL = true, errmsg = "name null")
        Object name = "a";
        @FieldCheck(NOT_EMPTY = true, errmsg = "nick empty")
        String nick = "b";
        @FieldCheck(errmsg = "count any")
        Integer count = 123456;
        @FieldCheck(minValue = 1, maxValue = 10, errmsg = "age range")
        int age = 5;
        @FieldCheck(RegExp = "^1\\d{10}$", errmsg = "phone pattern")
        String phone = "13800000000";
        @FieldCheck(checkBoolean = FieldCheck.CheckBoolean.TRUE, errmsg = "agree")
        boolean agree = true;
        @FieldCheck(minValue = 1, maxValue = 10, errmsg = "price range")
        double price = 1.0;
    }

    static String check(Form form) {
        FieldCheckHelper helper = FieldCheckHelper.get(form);
        // On success the helper's message gets an "ok " prefix, which keeps a passing result apart
        // from any failure message.
        return helper.checkFields() ? "ok " + helper.getErrMsg() : helper.getErrMsg();
    }

    @Test
    public void reportsTheFirstFailingField() {
        Form form = new Form();
        assertEquals("ok 无错误", check(form));
        form.count = -99;
        assertEquals("ok 无错误", check(form));
        form.name = null;
        assertEquals("name null", check(form));
        form.name = "a";
        // A string of only whitespace counts as empty for NOT_EMPTY.
        form.nick = "  ";
        assertEquals("nick empty", check(form));
        form.nick = "b";
        form.age = 11;
        assertEquals("age range", check(form));
        // 1 is the minimum and still passes, since the next failure reported is the phone.
        form.age = 1;
        form.phone = "12345";
        assertEquals("phone pattern", check(form));
        form.phone = "13800000000";
        // 10.5 is above maxValue 10, so doubles are range-checked as well as ints; 9.99 passes
        // next.
        form.price = 10.5;
        assertEquals("price range", check(form));
        form.price = 9.99;
        form.agree = false;
        assertEquals("agree", check(form));
        // Both nick and agree now fail and the nick message is returned, so nick is checked before
        // agree.
        form.nick = "";
        assertEquals("nick empty", check(form));
    }

    @Test
    public void nullPassesWhenNotRequired() {
        Form form = new Form();
        form.nick = null;
        // A null nick fails NOT_EMPTY, so that check also rejects null.
        assertFalse(FieldCheckHelper.get(form).checkFields());
        form.nick = "x";
        // A null phone passes although it has a RegExp, so the pattern is not applied to null.
        form.phone = null;
        assertTrue(FieldCheckHelper.get(form).checkFields());
    }
}
