/*
 * Android's unmarshalling hook for Transaction: builds one from a Parcel through its Parcel
 * constructor and allocates Transaction arrays.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TransactionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Transaction(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Transaction[size];
    }

}
