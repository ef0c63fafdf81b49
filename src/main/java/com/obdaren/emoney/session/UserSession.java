package com.obdaren.emoney.session;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.List;

public final class UserSession implements Serializable {

    // singleton instance
    private static UserSession instance = new UserSession();

    private String sessionId = "";

    /* === main account === */
    private String accountNumber = "";
    private String balance = "";
    private String reference = "";
    private int retryCount;
    private String bankCode = "";
    private String accountName = "";
    private String phone = "";
    private String email = "";

    private Long customerId;
    private List accounts;

    private int pendingCount = 0;

    private boolean expired;

    private String address = "";

    private Bitmap photo;

    private Bitmap qrCode;
    private String points = "0";

    private Bitmap thumbnail;

    private String token = "";

    private ImageView imageView;

    private boolean verified;
    private String url = "";
    private String title = "";
    private String reason = "";

    /**
     * Instantiates a new User session object
     */
    private UserSession() {
    }

    public static void reset() {
        instance = new UserSession();
    }

    public final List getAccounts() {
        return accounts;
    }

    public final void setAccounts(List accounts) {
        this.accounts = accounts;
    }

    public static UserSession getInstance() {
        return instance;
    }

    public final void expire() {
        this.expired = true;
    }

    public final Long getCustomerId() {
        return customerId;
    }

    public final void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final String getBalance() {
        return balance;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final String getReference() {
        return reference;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final String getBankCode() {
        return bankCode;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getPoints() {
        return points;
    }

    public final void setPoints(String points) {
        this.points = points;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final boolean getVerified() {
        return verified;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void clearImages() {
        photo = null;
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView = null;
        }
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Bitmap getQrCode() {
        return qrCode;
    }

    public final void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    public final Bitmap getThumbnail() {
        return thumbnail;
    }

    public final String getReason() {
        return reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final int getPendingCount() {
        return pendingCount;
    }

    public final void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
