package com.galrezo.reader.bean;

/**
 * A laid-out page: its byte range in the chapter file; total is the chapter's last page index.
 */
public class ReadTextObj {
    public int beginPos;
    public int endPos;
    public int total;
}
