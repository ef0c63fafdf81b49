/*
 * Shows the second upgrade screen: the upgrade control asks EmoneyPedePlusActivity to show page 2,
 * and the close control triggers back navigation.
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

public final class PedePlusStep2Fragment extends Fragment implements View.OnClickListener {

    private LinearLayout upgradeLayout;
    private LinearLayout closeLayout;
    private Context context;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast to EmoneyPedePlusActivity in onClick, so this fragment only works inside that
        // activity.
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pede_plus_step2, container, false);
        upgradeLayout = (LinearLayout) rootView.findViewById(R.id.llUpgradePedePlus);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.llTutup);
        // Both listeners are this fragment, and onClick tells them apart by comparing the clicked
        // view with these fields.
        upgradeLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        if (v == upgradeLayout) {
            ((EmoneyPedePlusActivity) context).showPage(2);
        } else if (v == closeLayout) {
            getActivity().onBackPressed();
        }
    }
}
