package com.zaldavia.dev.libs.base.entity;

/**
 * The envelope of every server answer: a code (200 is success) and a message. An entity with a
 * payload adds its own data field.
 */
public class BaseEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
