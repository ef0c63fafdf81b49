package com.obdaren.emoney.model;

import java.io.Serializable;

public final class OrderDetails implements Serializable {

    private String serialNumber;
    private String accountNumber;
    private String customerName;
    private String city;
    private String address;
    private String country;
    private String zipCode;
    private String email;
    private String phone;
    private String note;
    private String status;

    /**
     * The no-argument form leaves every field null until the setters fill them.
     */
    public OrderDetails() {
    }

    /**
     * Fills serial, account, customer name, city and address. Country, zip code, email, phone,
     * note and status stay null.
     */
    public OrderDetails(String serialNumber, String accountNumber, String customerName, String city, String address) {
        super();

        this.serialNumber = serialNumber;
        this.accountNumber = accountNumber;
        this.customerName = customerName;
        this.city = city;
        this.address = address;
    }

    /**
     * Short form: city and address also stay null, so getCity and getAddress return null for
     * orders built this way.
     */
    public OrderDetails(String serialNumber, String accountNumber, String customerName) {
        super();

        this.serialNumber = serialNumber;
        this.accountNumber = accountNumber;
        this.customerName = customerName;
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final String getCustomerName() {
        return customerName;
    }

    public final void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getAddress() {
        return address;
    }

    public final void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public final String getZipCode() {
        return zipCode;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getCountry() {
        return country;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return email;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }
}
