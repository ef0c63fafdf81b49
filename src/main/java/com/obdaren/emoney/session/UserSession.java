/*
 * Process-wide holder for the signed-in user's session: identifiers, main-account details,
 * counters and cached images, all reached through getInstance. Dialogs read customerId and
 * sessionId from it to build requests, and the approve and reject flows update pendingCount and
 * balance. reset swaps in a fresh instance with default values rather than clearing fields. Any
 * reference obtained earlier from getInstance therefore keeps the old values, so callers need to
 * call getInstance again after reset.
 */
package com.obdaren.emoney.session;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.List;

public final class UserSession implements Serializable {

    // singleton instance
    private static UserSession instance = new UserSession();

    /**
     * String fields start empty and points starts at "0", so getters return empty text instead of
     * null before anything is set.
     */
    private String sessionId = "";

    /* === main account === */
    private String accountNumber = "";
    private String balance = "";
    private String name = "";
    private int verifyStatus;
    private String email = "";
    private String status = "";
    private String nickname = "";
    private String birthDate = "";

    /**
     * Boxed Long that stays null until setCustomerId is called.
     */
    private Long customerId;
    private List accounts;

    /**
     * Number of pending money requests. The approve and reject dialogs each lower it by one after
     * a valid reply.
     */
    private int pendingCount = 0;

    /**
     * Becomes true only through expire and goes back to false only when reset builds a new
     * instance.
     */
    private boolean expired;

    private String bankFavorite = "";

    /**
     * Cached photo, which clearImages drops.
     */
    private Bitmap photo;

    private Bitmap qrCode;
    private String points = "0";

    private Bitmap oneTimeQrCode;

    private String imageSlide = "";

    /**
     * Cached view reference; clearImages empties it and lets it go.
     */
    private ImageView imageView;

    private boolean verified;
    private String referralCode = "";
    private String profilePicture = "";
    private String oneTimeQrValidUntil = "";

    /**
     * Instantiates a new User session object
     */
    private UserSession() {
    }

    /**
     * Replaces the shared instance with a new one, so every field returns to its default.
     */
    public static void reset() {
        instance = new UserSession();
    }

    public final List getAccounts() {
        return accounts;
    }

    public final void setAccounts(List accounts) {
        this.accounts = accounts;
    }

    /**
     * Always returns the current shared instance, which changes each time reset is called.
     */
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

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getVerifyStatus() {
        return verifyStatus;
    }

    public final void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public final String getEmail() {
        return email;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public final void setBankFavorite(String bankFavorite) {
        this.bankFavorite = bankFavorite;
    }

    public final String getPoints() {
        return points;
    }

    public final void setPoints(String points) {
        this.points = points;
    }

    public final String getImageSlide() {
        return imageSlide;
    }

    public final void setImageSlide(String imageSlide) {
        this.imageSlide = imageSlide;
    }

    public final boolean getVerified() {
        return verified;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    public final void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * The view's bitmap is cleared before the reference is dropped, so that view stops showing the
     * image. The QR code bitmaps are not touched.
     */
    public final void clearImages() {
        photo = null;
        if (imageView != null) {
            imageView.setImageBitmap(null);
            imageView = null;
        }
    }

    public final String getProfilePicture() {
        return profilePicture;
    }

    public final void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public final Bitmap getQrCode() {
        return qrCode;
    }

    public final void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    public final Bitmap getOneTimeQrCode() {
        return oneTimeQrCode;
    }

    public final String getOneTimeQrValidUntil() {
        return oneTimeQrValidUntil;
    }

    public final void setOneTimeQrValidUntil(String oneTimeQrValidUntil) {
        this.oneTimeQrValidUntil = oneTimeQrValidUntil;
    }

    public final void setOneTimeQrCode(Bitmap oneTimeQrCode) {
        this.oneTimeQrCode = oneTimeQrCode;
    }

    public final int getPendingCount() {
        return pendingCount;
    }

    /**
     * Stores the value as given, with no bounds applied.
     */
    public final void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
