/*
 * Turns a Parcel back into a ProductDenom and supplies ProductDenom arrays, referenced as
 * ProductDenom.CREATOR.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDenomCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ProductDenom(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProductDenom[size];
    }

}
