/*
 * Parcelable denomination with a code and four BigDecimal amounts: face value, selling price, cost
 * price and discount. The amounts travel as strings in a five-element array, with null written for
 * a missing amount and skipped on reading, so a null amount stays null across the round trip.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProductDenom implements Parcelable {
    private String code;
    private BigDecimal faceValue;
    private BigDecimal sellingPrice;
    private BigDecimal costPrice;
    private BigDecimal discount;

    public ProductDenom() {
        super();
    }

    public ProductDenom(Parcel in) {
        String[] data = new String[5];

        in.readStringArray(data);

        this.code = data[0];
        // Only non-null strings are parsed, since new BigDecimal throws on null; absent amounts
        // keep the field default of null.
        if (data[1] != null)
            this.faceValue = new BigDecimal(data[1]);
        if (data[2] != null)
            this.sellingPrice = new BigDecimal(data[2]);
        if (data[3] != null)
            this.costPrice = new BigDecimal(data[3]);
        if (data[4] != null)
            this.discount = new BigDecimal(data[4]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.code, this.faceValue == null ? null : this.faceValue.toString()
                , this.sellingPrice == null ? null : this.sellingPrice.toString()
                , this.costPrice == null ? null : this.costPrice.toString(), this.discount == null ? null : this.discount.toString()});
    }

    public final static Parcelable.Creator CREATOR = new ProductDenomCreator();

}
