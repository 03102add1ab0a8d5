/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.fenrivan.framework.helper;

public class ReplaceException extends Exception {
    public ReplaceException(String errorMsg) {
        super(errorMsg);
    }
}
