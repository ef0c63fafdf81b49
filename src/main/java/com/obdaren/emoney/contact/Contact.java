/*
 * Holds one contact as text fields plus an optional photo bitmap, and also serves as a split bill
 * participant through its amount and status. Equality and hashing use only the phone field, so two
 * contacts with the same phone count as one in sets, maps and contains checks, whatever their
 * other fields say. The photo is transient, so it is dropped when the object is serialized.
 */
package com.obdaren.emoney.contact;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class Contact implements Serializable {
    private String account = "";
    private String email = "";
    /**
     * Unlike the other fields, id has no initializer and stays null until setId is called.
     */
    private String id;
    private String memo = "";
    private String name = "";
    private String nickname = "";
    private String note = "";
    /**
     * Not written by Java serialization, so getPhoto returns null after a round trip. This class
     * has no setter for it.
     */
    private transient Bitmap photo;
    private String phone = "";
    /**
     * A split bill participant's share and its state (e.g. PENDING, SUCCEED, REJECTED).
     */
    private String amount = "";
    private String status = "";
    /**
     * The name and nickname the server knows the receiver by.
     */
    private String receiverName = "";
    private String receiverNickname = "";
    /**
     * from can be set but has no getter here.
     */
    private String from = "";

    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id2) {
        this.id = id2;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final Bitmap getPhoto() {
        return this.photo;
    }

    /**
     * Changing the phone changes equals and hashCode. A contact already stored in a HashSet or
     * used as a HashMap key cannot be found again after its phone changes. Passing null here makes
     * both methods throw NullPointerException.
     */
    public final void setPhone(String phone2) {
        this.phone = phone2;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email2) {
        this.email = email2;
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account2) {
        this.account = account2;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final void setNickname(String nickname2) {
        this.nickname = nickname2;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final void setMemo(String memo2) {
        this.memo = memo2;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note2) {
        this.note = note2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }

    public final String getReceiverName() {
        return this.receiverName;
    }

    public final void setReceiverName(String receiverName2) {
        this.receiverName = receiverName2;
    }

    public final String getReceiverNickname() {
        return this.receiverNickname;
    }

    public final void setReceiverNickname(String receiverNickname2) {
        this.receiverNickname = receiverNickname2;
    }

    public final void setFrom(String from2) {
        this.from = from2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Contact)) {
            return false;
        }
        // Only phones are compared; e.g. two contacts that both have phone "123" but different
        // names are equal.
        return this.phone.equals(((Contact) obj).phone);
    }

    @Override
    public final int hashCode() {
        // Matches equals: equal phones give equal hash codes.
        return this.phone.hashCode();
    }
}
