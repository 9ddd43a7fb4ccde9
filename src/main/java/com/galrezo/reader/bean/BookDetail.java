/*
 * Carries a book's detail between components as a Parcelable: the book plus its comment count.
 * Each class writes its fields in a fixed order and its CREATOR reads them back in that same order
 * and type; a mismatch silently shifts every later field. BookDetail writes its nested Book with
 * writeParcelable, so Book's own CREATOR rebuilds it.
 */
package com.galrezo.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book's detail page: the book and how many comments it has.
 */
public class BookDetail implements Parcelable {
    private int topic_count;
    private Book book;

    public int getTopic_count() {
        return topic_count;
    }

    public Book getBook() {
        return book;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither class writes file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topic_count);
        // writeParcelable also writes Book's class name, so a null book round-trips as null.
        dest.writeParcelable(book, flags);
    }

    public static final Creator<BookDetail> CREATOR = new Creator<BookDetail>() {
        @Override
        public BookDetail createFromParcel(Parcel in) {
            // Built through the implicit no-argument constructor, then filled field by field.
            BookDetail detail = new BookDetail();
            detail.topic_count = in.readInt();
            // Book's class loader lets readParcelable find the class named in the parcel.
            detail.book = in.readParcelable(Book.class.getClassLoader());
            return detail;
        }

        @Override
        public BookDetail[] newArray(int size) {
            return new BookDetail[size];
        }
    };

    public static class Book implements Parcelable {
        private int id;
        private String booktitle;
        private String author;
        private String cover;
        private String tclass;
        /**
         * 0 still being written, 9 finished.
         */
        private int state;
        /**
         * Written and read as an int, right after state.
         */
        private int bookLength;
        private String lastUpdate;
        private String lastUpdateTitle;
        private int lastUpdateid;
        private boolean vip;

        public int getId() {
            return id;
        }

        public String getBooktitle() {
            return booktitle;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getTclass() {
            return tclass;
        }

        public int getState() {
            return state;
        }

        public int getBookLength() {
            return bookLength;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public String getLastUpdateTitle() {
            return lastUpdateTitle;
        }

        public int getLastUpdateid() {
            return lastUpdateid;
        }

        public boolean isVip() {
            return vip;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(booktitle);
            dest.writeString(author);
            dest.writeString(cover);
            dest.writeString(tclass);
            dest.writeInt(state);
            dest.writeInt(bookLength);
            dest.writeString(lastUpdate);
            dest.writeString(lastUpdateTitle);
            dest.writeInt(lastUpdateid);
            // Written as 1 or 0; reading treats only 1 as true.
            dest.writeInt(vip ? 1 : 0);
        }

        /**
         * Android finds this through a public static final field that must be named CREATOR.
         */
        public static final Creator<Book> CREATOR = new Creator<Book>() {
            @Override
            public Book createFromParcel(Parcel in) {
                Book book = new Book();
                book.id = in.readInt();
                // readString returns null wherever null was written.
                book.booktitle = in.readString();
                book.author = in.readString();
                book.cover = in.readString();
                book.tclass = in.readString();
                book.state = in.readInt();
                book.bookLength = in.readInt();
                book.lastUpdate = in.readString();
                book.lastUpdateTitle = in.readString();
                book.lastUpdateid = in.readInt();
                book.vip = in.readInt() == 1;
                return book;
            }

            @Override
            public Book[] newArray(int size) {
                return new Book[size];
            }
        };
    }
}
