/*
 * Describes one item that can be redeemed with points. It carries catalogue details such as code,
 * fee, image and validity period, along with created and updated fields. Every setter stores its
 * argument as given, so a null passed in comes back as null from the matching getter. Nothing is
 * parsed or checked.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * Nineteen text fields, all starting as "". Only points, validity dates, status, expiry, name,
 * description, image and remarks can be read back here; the rest are set-only.
 */
public final class RedeemPoint implements Serializable {
    private String code = "";
    private String description = "";
    private String expiryDate = "";
    private String id = "";
    private String imageUrl = "";
    private String name = "";
    private String note = "";
    /**
     * Points are text; comparing them as strings puts "1000" before "500", so the caller must
     * parse them before any numeric comparison or sort.
     */
    private String points = "";
    private String remarks = "";
    private String status = "";
    private String type = "";
    /**
     * validFrom, validUntil and expiryDate are three independent strings. Nothing here checks that
     * validFrom comes before validUntil or relates either to expiryDate.
     */
    private String validFrom = "";
    private String validUntil = "";
    private String created = "";
    private String createdBy = "";
    private String fee = "";
    private String sortOrder = "";
    private String updated = "";
    private String updatedBy = "";

    public final String getPoints() {
        return this.points;
    }

    public final String getValidFrom() {
        return this.validFrom;
    }

    public final String getValidUntil() {
        return this.validUntil;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * equals is not overridden, so two instances with the same id are still distinct objects in
     * lists and sets.
     */
    public final void setId(String id2) {
        this.id = id2;
    }

    public final void setName(String name2) {
        this.name = name2;
    }

    public final void setType(String type2) {
        this.type = type2;
    }

    public final void setCode(String code2) {
        this.code = code2;
    }

    public final void setDescription(String description2) {
        this.description = description2;
    }

    public final void setImageUrl(String imageUrl2) {
        this.imageUrl = imageUrl2;
    }

    public final void setPoints(String points2) {
        this.points = points2;
    }

    public final void setValidFrom(String validFrom2) {
        this.validFrom = validFrom2;
    }

    public final void setValidUntil(String validUntil2) {
        this.validUntil = validUntil2;
    }

    public final void setStatus(String status2) {
        this.status = status2;
    }

    public final void setExpiryDate(String expiryDate2) {
        this.expiryDate = expiryDate2;
    }

    public final void setRemarks(String remarks2) {
        this.remarks = remarks2;
    }

    public final void setNote(String note2) {
        this.note = note2;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getRemarks() {
        return this.remarks;
    }

    public final void setCreated(String created2) {
        this.created = created2;
    }

    public final void setCreatedBy(String createdBy2) {
        this.createdBy = createdBy2;
    }

    public final void setFee(String fee2) {
        this.fee = fee2;
    }

    public final void setSortOrder(String sortOrder2) {
        this.sortOrder = sortOrder2;
    }

    public final void setUpdated(String updated2) {
        this.updated = updated2;
    }

    public final void setUpdatedBy(String updatedBy2) {
        this.updatedBy = updatedBy2;
    }
}
