/*
 * Stand-in for React Native (0.35 to 0.41 API): the JavaScript host cannot run on this JVM, so
 * this plain replacement gives the members the project calls and does the host's part only.
 */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableNativeMap) return ((ReadableNativeMap) value).toHashMap();
        if (value instanceof ReadableNativeArray) return ((ReadableNativeArray) value).toArrayList();
        return value;
    }
}
