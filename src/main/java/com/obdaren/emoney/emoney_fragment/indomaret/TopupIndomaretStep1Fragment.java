/*
 * First page of the top-up flow: it inflates the step-one layout and, when the llQrTopup area is
 * tapped, asks the hosting activity to move to the second page. The activity is captured in
 * onCreate and later cast to EmoneyTopupIndomaret. The fragment must therefore be hosted by that
 * activity, or the click throws ClassCastException.
 */
package com.obdaren.emoney.emoney_fragment.indomaret;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.emoney_activity.topup.EmoneyTopupIndomaret;
import com.pede.emoney.R;

public final class TopupIndomaretStep1Fragment extends Fragment implements View.OnClickListener {

    private Context activity;
    private LinearLayout qrLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a Context field for the cast in onClick; it is set before onCreateView runs.
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topup_indomaret_step1, container, false);

        qrLayout = view.findViewById(R.id.llQrTopup);
        qrLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View view) {
        // Only clicks from qrLayout are handled, since the listener is registered on that view
        // alone.
        if (view == qrLayout) {
            ((EmoneyTopupIndomaret) activity).showSecondPage();
        }
    }

}
