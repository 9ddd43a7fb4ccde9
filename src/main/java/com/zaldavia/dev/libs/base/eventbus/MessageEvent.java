package com.zaldavia.dev.libs.base.eventbus;

/**
 * An EventBus event told apart by its message; it may carry a number and an object.
 */
public class MessageEvent {
    private final String message;
    private int value;
    private Object object;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int value) {
        this.message = message;
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
