package com.galrezo.reader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrezo.reader.bean.RecommendBook;
import com.google.gson.Gson;
import com.zaldavia.dev.libs.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The books on the device's shelf, one row a book (its id and the book as JSON).
 */
public class BookCaseDBManager {
    private static final BookCaseDBManager instance = new BookCaseDBManager("bookcase");
    private static final Gson GSON = new Gson();
    private final String table;

    protected BookCaseDBManager(String table) {
        this.table = table;
    }

    public static BookCaseDBManager getInstance() {
        return instance;
    }

    private SQLiteOpenHelper helper() {
        return new Helper(AppUtils.getAppContext());
    }

    /**
     * The book's row, or null when the book is not kept.
     */
    public RecommendBook isExist(String bookId) {
        SQLiteOpenHelper helper = helper();
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"data"}, "id = ?", new String[]{bookId}, null, null, null)) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), RecommendBook.class) : null;
        } finally {
            helper.close();
        }
    }

    /**
     * Writes the book's row, adding it when it is not kept yet.
     */
    public void update(RecommendBook book) {
        ContentValues values = new ContentValues();
        values.put("id", book.getId());
        values.put("data", GSON.toJson(book));
        SQLiteOpenHelper helper = helper();
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    /**
     * Every kept book, pinned ones first (the latest pin first), the others the latest written
     * first.
     */
    public List<RecommendBook> queryAllData() {
        List<RecommendBook> books = new ArrayList<>();
        SQLiteOpenHelper helper = helper();
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"data"}, null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                books.add(GSON.fromJson(cursor.getString(0), RecommendBook.class));
            }
        } finally {
            helper.close();
        }
        // Pinned first, then by pin order, highest first (Collections.sort: List.sort needs API 24).
        Collections.sort(books, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Integer.compare(b.getOrderTop(), a.getOrderTop()));
        return books;
    }

    public void saveInfos(List<RecommendBook> books) {
        for (RecommendBook book : books) {
            update(book);
        }
    }

    /**
     * The book's latest chapter changed on the server.
     */
    public void setUpdateInfo(String bookId, String lastUpdate, String lastUpdateId, String lastUpdateTitle) {
        RecommendBook book = isExist(bookId);
        if (book != null) {
            book.setLastUpdate(lastUpdate);
            book.setLastUpdateId(lastUpdateId);
            book.setLastUpdateTitle(lastUpdateTitle);
            update(book);
        }
    }

    /**
     * 1: the book is free for a time now, 0: no more.
     */
    public void setFreeInfo(String bookId, int free) {
        RecommendBook book = isExist(bookId);
        if (book != null) {
            book.setFree(free == 1);
            update(book);
        }
    }

    public void deleteAll() {
        SQLiteOpenHelper helper = helper();
        helper.getWritableDatabase().delete(table, null, null);
        helper.close();
    }

    public void delete(String bookId) {
        SQLiteOpenHelper helper = helper();
        helper.getWritableDatabase().delete(table, "id = ?", new String[]{bookId});
        helper.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "reader.db", null, 1);
        }

        /**
         * Each call opens its own helper, so two threads opening the new database at once both
         * get here: the second finds the tables made.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS bookcase (id TEXT PRIMARY KEY, data TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS read_record (id TEXT PRIMARY KEY, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
