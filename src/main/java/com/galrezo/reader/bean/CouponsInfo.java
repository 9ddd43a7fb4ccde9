/*
 * Holds one coupon, sorts coupons by their minimum top-up and then by amount off, and passes
 * through a Parcel by writing and reading its four fields in one fixed order.
 */
package com.galrezo.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recharge coupon: amount off a top-up of at least min_use_amount. Ordered by that minimum.
 */
public class CouponsInfo implements Parcelable, Comparable<CouponsInfo> {
    private int dcid;
    private int amount;
    private int min_use_amount;
    private String end_time;

    public int getDcid() {
        return dcid;
    }

    public int getAmount() {
        return amount;
    }

    public int getMin_use_amount() {
        return min_use_amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    @Override
    public int compareTo(CouponsInfo o) {
        // When the minimums tie, the amount decides: {min 50, amount 5} sorts before {min 50,
        // amount 10}, and coupons equal on both compare as 0.
        return min_use_amount != o.min_use_amount ? Integer.compare(min_use_amount, o.min_use_amount)
                : Integer.compare(amount, o.amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order dcid, amount, min_use_amount, end_time must match the read order in
        // createFromParcel, or the values land in the wrong fields.
        dest.writeInt(dcid);
        dest.writeInt(amount);
        dest.writeInt(min_use_amount);
        dest.writeString(end_time);
    }

    public static final Creator<CouponsInfo> CREATOR = new Creator<CouponsInfo>() {
        @Override
        public CouponsInfo createFromParcel(Parcel in) {
            // Built with the implicit no-arg constructor and filled field by field in the same
            // order they were written.
            CouponsInfo info = new CouponsInfo();
            info.dcid = in.readInt();
            info.amount = in.readInt();
            info.min_use_amount = in.readInt();
            info.end_time = in.readString();
            return info;
        }

        @Override
        public CouponsInfo[] newArray(int size) {
            return new CouponsInfo[size];
        }
    };
}
