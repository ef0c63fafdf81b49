/*
 * Shows the donation payment page by inflating its layout, and keeps the hosting activity as its
 * context from onCreate onward.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pede.emoney.R;

public class PaymentDonasiFragment extends Fragment {
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view, and container only supplies
        // layout parameters for the root.
        View view = inflater.inflate(R.layout.payment_donasi_page, container, false);

        return view;
    }
}
