/*
 * Holds one reply as a username and its text, both read-only strings.
 */
package com.galrezo.reader.bean;

public class ReplayComment {
    private String username;
    private String contents;

    public String getUsername() {
        return username;
    }

    public String getContents() {
        return contents;
    }
}
