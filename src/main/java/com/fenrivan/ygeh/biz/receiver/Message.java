package com.fenrivan.ygeh.biz.receiver;

/**
 * A push message's text, posted on the bus.
 */
public class Message {
    private final String message;

    public Message(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
