/*
 * Holds one line of an account statement as plain text fields. Callers fill it through the setters
 * and read date, reference, description, amount and type back for display.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * Fields default to "" and amounts are kept as text, so no parsing or rounding happens here.
 * Balance, status and id have setters but no getters.
 */
public final class AccountStatementItem implements Serializable {
    private String amount = "";
    private String balance = "";
    private String date = "";
    private String description = "";
    private String reference = "";
    private String status = "";
    private String type = "";
    /**
     * id has no getter, and equals is not overridden, so two items with the same id still count as
     * different objects in collections.
     */
    private String id = "";

    public final String getDate() {
        return this.date;
    }

    /**
     * Setters store the argument as given, so passing null replaces the "" default and the
     * matching getter then returns null.
     */
    public final void setReference(String reference2) {
        this.reference = reference2;
    }

    public final String getReference() {
        return this.reference;
    }

    public final void setId(String id2) {
        this.id = id2;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDate(String date2) {
        this.date = date2;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setDescription(String description2) {
        this.description = description2;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAmount(String amount2) {
        this.amount = amount2;
    }

    public final void setBalance(String balance2) {
        this.balance = balance2;
    }

    public final void setType(String type2) {
        this.type = type2;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }
}
