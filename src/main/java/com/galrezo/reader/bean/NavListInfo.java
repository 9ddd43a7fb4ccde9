/*
 * Describes one store tab. Its title, page kind and load path have setters, while page_data is
 * read-only. NavListInfo itself is not Parcelable; only its nested PageData is, and PageData
 * carries the single mids string.
 */
package com.galrezo.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store tab: its title, its page kind ("1" modules, "2" VIP, "3" ranking), the path its page
 * loads, and page_data, what that page asks for.
 */
public class NavListInfo {
    private String title;
    private String type;
    private String request_url;
    /**
     * Has no setter, so it stays null unless it is filled outside the shown methods.
     */
    private PageData page_data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequest_url() {
        return request_url;
    }

    public void setRequest_url(String request_url) {
        this.request_url = request_url;
    }

    public PageData getPage_data() {
        return page_data;
    }

    /**
     * The ids of the modules the page shows, comma-joined.
     */
    public static class PageData implements Parcelable {
        /**
         * A single comma-joined string such as "3,7,12"; nothing here splits it, so the caller
         * must.
         */
        private String mids;

        public String getMids() {
            return mids;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only mids is written, so createFromParcel reads back exactly one string.
            dest.writeString(mids);
        }

        public static final Creator<PageData> CREATOR = new Creator<PageData>() {
            @Override
            public PageData createFromParcel(Parcel in) {
                // Built through the implicit no-arg constructor, then mids is assigned directly
                // because it has no setter.
                PageData data = new PageData();
                data.mids = in.readString();
                return data;
            }

            @Override
            public PageData[] newArray(int size) {
                return new PageData[size];
            }
        };
    }
}
