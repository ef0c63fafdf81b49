/*
 * Holds one voucher as text fields: code, title, description, amount, expiry date, date, service
 * type and status, each starting as "". Setters store values as given.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * All fields default to "". Status can be set but has no getter, so nothing in this class reads
 * it back.
 */
public final class Voucher implements Serializable {
    /**
     * equals is not overridden, so two vouchers with the same code are still distinct entries in a
     * Set.
     */
    private String code = "";
    private String title = "";
    private String description = "";
    /**
     * The amount is kept as text, e.g. "10000". Comparing or adding amounts needs parsing by the
     * caller.
     */
    private String amount = "";
    /**
     * Nothing here compares expiryDate with date or the current time, so an expired voucher looks
     * the same as a valid one.
     */
    private String expiryDate = "";
    private String status = "";
    private String date = "";
    private String serviceType = "";

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code2) {
        this.code = code2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description2) {
        this.description = description2;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public final void setExpiryDate(String expiryDate2) {
        this.expiryDate = expiryDate2;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getServiceType() {
        return this.serviceType;
    }

    public final void setServiceType(String serviceType2) {
        this.serviceType = serviceType2;
    }
}
