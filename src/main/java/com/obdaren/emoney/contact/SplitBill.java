/*
 * Describes one split bill: amount, currency, title, note, status, an attached bill file, the
 * sender's name and nickname, and the participants as Contact objects whose amount and status hold
 * each person's share. Text fields start as "" and the participant list starts as an empty
 * ArrayList.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SplitBill implements Serializable {
    /**
     * The total is text. Nothing checks it against the participants' shares; e.g. a total of "100"
     * with two shares of "40" is accepted as is.
     */
    private String amount = "";
    private String currency = "";
    private String date = "";
    private String note = "";
    /**
     * Declared as a raw List. getParticipants exposes it as List<Contact> without any check, so a
     * non-Contact element passed in through setParticipants only fails with ClassCastException
     * when it is read as a Contact.
     */
    private List participants = new ArrayList();
    private String status = "";
    private String title = "";
    private String billFile = "";
    private String fromName = "";
    private String fromNickname = "";

    /**
     * Returns the stored list itself, so adding or removing participants through it changes this
     * bill. After setParticipants(null) it returns null.
     */
    public final List<Contact> getParticipants() {
        return this.participants;
    }

    public final void setParticipants(List list) {
        this.participants = list;
    }

    public final void setTitle(String title2) {
        this.title = title2;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getDate() {
        return this.date;
    }

    public final void setCurrency(String currency2) {
        this.currency = currency2;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setNote(String note2) {
        this.note = note2;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setBillFile(String billFile2) {
        this.billFile = billFile2;
    }

    public final String getBillFile() {
        return this.billFile;
    }

    public final void setFromName(String fromName2) {
        this.fromName = fromName2;
    }

    public final String getFromName() {
        return this.fromName;
    }

    public final void setFromNickname(String fromNickname2) {
        this.fromNickname = fromNickname2;
    }

    public final String getFromNickname() {
        return this.fromNickname;
    }
}
