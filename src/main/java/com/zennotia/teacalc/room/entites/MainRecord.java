/*
 * Plain holder for one main_record_table row, read and written field by field by
 * NewRecordDao_Impl. Quantity, rate, total, currency and the deletion flag are held as strings and
 * stored as-is, while the two timestamps are Date objects.
 */
package com.zennotia.teacalc.room.entites;

import java.util.Date;

public class MainRecord {

    /**
     * Stays 0 for a record not yet stored; insert sends 0 as NULL rather than as an id.
     */
    public int id;

    public String mQty;

    public String mRate;

    public String mTotal;

    /**
     * Saved as epoch milliseconds; getByFromToDate filters on this field.
     */
    public Date mCreatedAt;

    /**
     * Written as given on update; the DAO never sets it itself.
     */
    public Date mUpdatedAt;

    public String mIsDeleted;

    public String mCurrency;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmQty() {
        return mQty;
    }

    public void setmQty(String mQty) {
        this.mQty = mQty;
    }

    public Date getmCreatedAt() {
        return mCreatedAt;
    }

    public void setmCreatedAt(Date mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public Date getmUpdatedAt() {
        return mUpdatedAt;
    }

    public void setmUpdatedAt(Date mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getmIsDeleted() {
        return mIsDeleted;
    }

    public void setmIsDeleted(String mIsDeleted) {
        this.mIsDeleted = mIsDeleted;
    }

    public String getmRate() {
        return mRate;
    }

    public void setmRate(String mRate) {
        this.mRate = mRate;
    }

    public String getmTotal() {
        return mTotal;
    }

    public void setmTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }
}
