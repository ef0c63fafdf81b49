/*
 * Shows the last screen of the upgrade flow with a single close control. Unlike the earlier steps,
 * which call onBackPressed, closing finishes the EmoneyPedePlusActivity host and ends the whole
 * flow.
 */
package com.obdaren.emoney.emoney_fragment.pedeplus;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.pede.emoney.R;

public final class PedePlusStep4Fragment extends Fragment implements View.OnClickListener {

    private LinearLayout closeLayout;
    private Context context;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to EmoneyPedePlusActivity in onClick, so this fragment must be hosted by that
        // activity.
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pede_plus_step4, container, false);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.llTutup);
        closeLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // The close control is the only view with a listener, so it is the only click that has any
        // effect.
        if (v == closeLayout) {
            ((EmoneyPedePlusActivity) context).finish();
        }
    }
}
