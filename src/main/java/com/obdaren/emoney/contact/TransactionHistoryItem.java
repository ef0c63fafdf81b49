/*
 * Holds one transaction history entry as text: amount, balance, currency, dates, type, status,
 * channel, references and, for bill entries, a title, bill file and bill id. Setters store values
 * as given and getters return them unchanged; nothing is parsed, formatted or validated. billFile
 * is the only field that can be written but not read back here.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * All fifteen fields start as "", including id, so no getter returns null on a new item. An empty
 * id cannot tell items apart, though.
 */
public final class TransactionHistoryItem implements Serializable {
    /**
     * Amounts are text, and string order differs from numeric order; e.g. "1500" sorts before
     * "250". Parse them before comparing or summing.
     */
    private String amount = "";
    private String balance = "";
    private String channel = "";
    private String currency = "";
    /**
     * date and expiredDate have no enforced format, so sorting entries by date means parsing them
     * first.
     */
    private String date = "";
    private String description = "";
    private String id = "";
    private String reference = "";
    private String remarks = "";
    private String status = "";
    private String type = "";
    private String expiredDate = "";
    private String title = "";
    private String billFile = "";
    private String billId = "";

    /**
     * equals is not overridden, so removing duplicates means comparing getId values rather than
     * relying on a Set.
     */
    public final String getId() {
        return this.id;
    }

    /**
     * Passing null replaces the "" default, and getId then returns null.
     */
    public final void setId(String id2) {
        this.id = id2;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description2) {
        this.description = description2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setCurrency(String currency2) {
        this.currency = currency2;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type2) {
        this.type = type2;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }

    public final String getReference() {
        return this.reference;
    }

    public final void setReference(String reference2) {
        this.reference = reference2;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel2) {
        this.channel = channel2;
    }

    public final String getRemarks() {
        return this.remarks;
    }

    public final void setRemarks(String remarks2) {
        this.remarks = remarks2;
    }

    public final String getBalance() {
        return this.balance;
    }

    public final void setBalance(String balance2) {
        this.balance = balance2;
    }

    public final String getExpiredDate() {
        return this.expiredDate;
    }

    public final void setExpiredDate(String expiredDate2) {
        this.expiredDate = expiredDate2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final void setBillFile(String billFile2) {
        this.billFile = billFile2;
    }

    public final String getBillId() {
        return this.billId;
    }

    public final void setBillId(String billId2) {
        this.billId = billId2;
    }
}
