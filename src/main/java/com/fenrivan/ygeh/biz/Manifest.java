/*
 * Holds one permission name string for push messages.
 */
package com.fenrivan.ygeh.biz;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.fenrivan.xteh.biz.permission.JPUSH_MESSAGE";
    }
}
