/*
 * Gathers a sign-up's input into four nested parts: personal registration details, an OTP with its
 * token, the new account settings, and a security question answer. Every part is created with the
 * object, so each getter on a fresh RegisterData returns a non-null part whose fields callers can
 * fill directly. The setters replace a whole part; passing null makes the matching getter return
 * null. Each part implements Serializable and holds only strings, so the whole structure
 * serializes in one piece.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

public final class RegisterData implements Serializable {
    /**
     * Package-private, so other classes in this package can reach the parts without the getters.
     */
    RegisterAnswer answer = new RegisterAnswer();
    NewAccountRequest newAccount = new NewAccountRequest();
    RegistrationRequest registration = new RegistrationRequest();
    TokenRequest token = new TokenRequest();

    /**
     * Account setup values: name, number, currency, name tag, PIN and referral code, each text
     * starting as "". The PIN is an ordinary field, so it is written along with the others when
     * the object is serialized.
     */
    public static final class NewAccountRequest implements Serializable {
        private String accountName = "";
        private String accountNumber = "";
        private String currency = "";
        private String nameTag = "";
        private String pin = "";
        private String referralCode = "";

        public final String getNameTag() {
            return this.nameTag;
        }

        public final void setNameTag(String nameTag2) {
            this.nameTag = nameTag2;
        }

        public final String getPin() {
            return this.pin;
        }

        public final void setPin(String pin2) {
            this.pin = pin2;
        }

        public final String getReferralCode() {
            return this.referralCode;
        }

        public final void setReferralCode(String referralCode2) {
            this.referralCode = referralCode2;
        }

        public final String getAccountNumber() {
            return this.accountNumber;
        }

        public final void setAccountNumber(String accountNumber2) {
            this.accountNumber = accountNumber2;
        }

        public final String getAccountName() {
            return this.accountName;
        }

        public final void setAccountName(String accountName2) {
            this.accountName = accountName2;
        }

        public final String getCurrency() {
            return this.currency;
        }

        public final void setCurrency(String currency2) {
            this.currency = currency2;
        }
    }

    /**
     * Keeps the question as text, unlike ResetFlowManager.QuestionRequest, which identifies its
     * question by an int.
     */
    public static final class RegisterAnswer implements Serializable {
        private String question = "";
        private String response = "";

        public final String getQuestion() {
            return this.question;
        }

        public final void setQuestion(String question2) {
            this.question = question2;
        }

        public final String getResponse() {
            return this.response;
        }

        public final void setResponse(String response2) {
            this.response = response2;
        }
    }

    /**
     * The OTP and token are separate strings. Nothing here links them or checks their length or
     * format.
     */
    public static final class TokenRequest implements Serializable {
        private String otp = "";
        private String token = "";

        public final String getToken() {
            return this.token;
        }

        public final void setToken(String token2) {
            this.token = token2;
        }

        public final String getOtp() {
            return this.otp;
        }

        public final void setOtp(String otp2) {
            this.otp = otp2;
        }
    }

    /**
     * birthDate is free text with no enforced format; any string is accepted and stored as given.
     */
    public static final class RegistrationRequest implements Serializable {
        private String email = "";
        private String identity = "";
        private String name = "";
        private String phone = "";
        private String birthDate = "";

        public final String getBirthDate() {
            return this.birthDate;
        }

        public final void setBirthDate(String birthDate2) {
            this.birthDate = birthDate2;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name2) {
            this.name = name2;
        }

        public final String getEmail() {
            return this.email;
        }

        public final void setEmail(String email2) {
            this.email = email2;
        }

        public final String getPhone() {
            return this.phone;
        }

        public final void setPhone(String phone2) {
            this.phone = phone2;
        }

        public final String getIdentity() {
            return this.identity;
        }

        public final void setIdentity(String identity2) {
            this.identity = identity2;
        }
    }

    /**
     * Getters return the stored object, not a copy, so edits made through it change this
     * RegisterData.
     */
    public final RegistrationRequest getRegistration() {
        return this.registration;
    }

    /**
     * Setters keep the reference they are given, so later changes to that object also show up
     * here.
     */
    public final void setRegistration(RegistrationRequest registrationRequest) {
        this.registration = registrationRequest;
    }

    public final void setToken(TokenRequest tokenRequest) {
        this.token = tokenRequest;
    }

    public final TokenRequest getToken() {
        return this.token;
    }

    public final void setNewAccount(NewAccountRequest newAccountRequest) {
        this.newAccount = newAccountRequest;
    }

    public final NewAccountRequest getNewAccount() {
        return this.newAccount;
    }

    public final void setAnswer(RegisterAnswer registerAnswer) {
        this.answer = registerAnswer;
    }

    public final RegisterAnswer getAnswer() {
        return this.answer;
    }
}
