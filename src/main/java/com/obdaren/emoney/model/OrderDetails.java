/*
 * Mutable holder for one order line: a serial number, product name and description, plus optional
 * category, type, product, biller and provider codes, denomination, price and fee, all kept as
 * strings. The two filling constructors set only the first five or first three fields, and the
 * rest are filled later through setters. Type has a getter but no setter, so it can only come from
 * the five-argument constructor. Being Serializable lets it travel through Java serialization.
 */
package com.obdaren.emoney.model;

import java.io.Serializable;

public final class OrderDetails implements Serializable {

    private String serialNumber;
    private String productName;
    private String description;
    private String category;
    private String type;
    private String productCode;
    private String billerCode;
    private String denomination;
    private String providerCode;
    private String price;
    private String fee;

    /**
     * Leaves every field null, including the serial number, which has neither setter nor getter,
     * so an order built this way keeps a null serial.
     */
    public OrderDetails() {
    }

    /**
     * Fills serial, product name, description, category and type. Product code, biller code,
     * denomination, provider code, price and fee stay null.
     */
    public OrderDetails(String serialNumber, String productName, String description, String category, String type) {
        super();

        this.serialNumber = serialNumber;
        this.productName = productName;
        this.description = description;
        this.category = category;
        this.type = type;
    }

    /**
     * Short form: category and type also stay null, so getCategory and getType return null for
     * orders built this way.
     */
    public OrderDetails(String serialNumber, String productName, String description) {
        super();

        this.serialNumber = serialNumber;
        this.productName = productName;
        this.description = description;
    }

    public final String getProductName() {
        return productName;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getType() {
        return type;
    }

    /**
     * Biller, product and provider codes, denomination, price and fee are reachable only through
     * setters; each stays null until its setter runs, whichever constructor built the object.
     */
    public final void setBillerCode(String billerCode) {
        this.billerCode = billerCode;
    }

    public final String getBillerCode() {
        return billerCode;
    }

    public final void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public final String getProductCode() {
        return productCode;
    }

    public final void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public final String getProviderCode() {
        return providerCode;
    }

    public final void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public final String getDenomination() {
        return denomination;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getPrice() {
        return price;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final String getFee() {
        return fee;
    }
}
