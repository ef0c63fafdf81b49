/*
 * Parcelable product with a code, name and description, written as one three-element string array
 * in that order; the Parcel constructor reads the same order back through ProductCreator.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {
    private String code;
    private String name;

    private String description;

    public Product() {
        super();
    }

    public Product(Parcel in) {
        String[] data = new String[3];

        in.readStringArray(data);

        this.code = data[0];
        this.name = data[1];
        this.description = data[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.code, this.name, this.description});
    }

    /**
     * Android looks up this field by the name CREATOR when a Product is read back from a Parcel.
     */
    public final static Parcelable.Creator CREATOR = new ProductCreator();
}
