/*
 * Collects a transfer in progress: the sending account's name and number, the beneficiary's name,
 * number and bank code, the chosen bank and the amount as text. Every part is created with the
 * object, so a new instance returns usable objects from getAccount, getBeneficiary and getBank.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * The three sections have no setters. Callers fill account and beneficiary through the objects the
 * getters return. The chosen bank and the amount are set whole.
 */
public final class TransferData implements Serializable {
    private Account account = new Account();
    private Beneficiary beneficiary = new Beneficiary();
    private Reference reference = new Reference();

    /**
     * Returns the stored Account itself, so setting its name or number through it fills in this
     * transfer.
     */
    public final Account getAccount() {
        return this.account;
    }

    public final Beneficiary getBeneficiary() {
        return this.beneficiary;
    }

    /**
     * The chosen bank's code is held apart from the beneficiary's bankCode. Nothing here copies
     * one into the other, so a caller who changes one has to update the other itself.
     */
    private BankItem bank = new BankItem();
    /**
     * Text such as "50000". It is never parsed, so range and format checks belong to the caller.
     */
    private String amount = "";

    public final BankItem getBank() {
        return this.bank;
    }

    /**
     * Keeps the given reference; passing null makes getBank return null.
     */
    public final void setBank(BankItem bank2) {
        this.bank = bank2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public static final class Reference implements Serializable {
        private String code = "";
    }

    public static final class Beneficiary implements Serializable {
        private String accountName = "";
        private String accountNumber = "";
        private String bankCode = "";

        public final String getBankCode() {
            return this.bankCode;
        }

        public final void setBankCode(String bankCode2) {
            this.bankCode = bankCode2;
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
    }

    public static final class Account implements Serializable {
        private String name = "";
        private String number = "";

        public final String getNumber() {
            return this.number;
        }

        public final void setNumber(String number2) {
            this.number = number2;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name2) {
            this.name = name2;
        }
    }
}
