/*
 * Shows the opening screen of a multi-step upgrade flow inside EmoneyPedePlusActivity and, on
 * click, either asks the host to show page 1 or goes back. The warning text is replaced only when
 * the host's launch intent carries a "warning_type" extra equal to "share_nametag"; otherwise the
 * layout's own text stays.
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
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.pede.emoney.R;

public final class PedePlusStep1Fragment extends Fragment implements View.OnClickListener {

    private LinearLayout upgradeLayout;
    private LinearLayout closeLayout;
    private Context context;

    private TextView warningText;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate so onCreateView and onClick can cast it to EmoneyPedePlusActivity;
        // any other host activity makes those casts throw ClassCastException.
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pede_plus_step1, container, false);
        upgradeLayout = (LinearLayout) rootView.findViewById(R.id.llUpgrade);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.llTutup);
        warningText = (TextView) rootView.findViewById(R.id.tvWarning);

        // check for warning type and determine what text to show
        if(((EmoneyPedePlusActivity) context).getIntent().hasExtra("warning_type") &&
                ((EmoneyPedePlusActivity) context).getIntent().getStringExtra("warning_type").equals("share_nametag")) {
            // hasExtra is checked first, so getStringExtra never returns null when equals is
            // called on it.
            warningText.setText("Upgrade akun kamu menjadi\nPede Plus untuk mendapatkan gratis saldo hingga Rp. 250.000");
        }

        upgradeLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // Clicks are matched by view identity against the fields set in onCreateView; upgrade
        // moves the host to page index 1 and close runs the activity's normal back handling.
        if (v == upgradeLayout) {
            ((EmoneyPedePlusActivity) context).showPage(1);
        } else if (v == closeLayout) {
            getActivity().onBackPressed();
        }
    }
}
