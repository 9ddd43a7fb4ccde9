package com.galrezo.reader.db;

/**
 * The books read on the device, with the chapter each was left at.
 */
public class ReadRecordDBManager extends BookCaseDBManager {
    private static final ReadRecordDBManager instance = new ReadRecordDBManager();

    private ReadRecordDBManager() {
        super("read_record");
    }

    public static ReadRecordDBManager getInstance() {
        return instance;
    }
}
