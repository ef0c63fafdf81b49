/*
 * Rebuilds Product instances from a Parcel and allocates typed Product arrays for Parcelable
 * unmarshalling.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Product(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Product[size];
    }

}
