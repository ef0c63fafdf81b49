/*
 * Inflates a single-screen layout whose only interactive control, the view with id llTutup, hands
 * control back to the host activity's back handling when tapped.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pede.emoney.R;

public final class ChangeTelephoneStep3Fragment extends Fragment implements View.OnClickListener {

    private LinearLayout closeLayout;

    public ChangeTelephoneStep3Fragment() {}

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_telephone_step3, container, false);
        // The view is kept in a field so onClick can tell it apart by reference from any other
        // clicked view.
        this.closeLayout = view.findViewById(R.id.llTutup);
        this.closeLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if(v == this.closeLayout) {
            // Closing is delegated to the activity's onBackPressed, so the host activity alone
            // decides what leaving this screen does.
            this.getActivity().onBackPressed();
        }
    }

}
