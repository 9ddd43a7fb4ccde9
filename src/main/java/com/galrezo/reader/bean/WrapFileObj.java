package com.galrezo.reader.bean;

import java.io.File;
import java.nio.MappedByteBuffer;

/**
 * An opened chapter file with its chapter, list position and mapping.
 */
public class WrapFileObj {
    public File file;
    public Chapters tempChapter;
    public int chapterIndex;
    public MappedByteBuffer mappedBuffer;
}
