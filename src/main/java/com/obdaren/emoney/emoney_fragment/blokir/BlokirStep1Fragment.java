/*
 * First step of the flow, which collects a new PIN and hands it to the hosting
 * EmoneyBlokirActivity once it passes validation. The context captured in onCreate is cast to
 * EmoneyBlokirActivity on submit, so this fragment must be hosted by that activity. A valid PIN is
 * stored in the activity's stepManager before advanceStep is called, and invalid input only shows
 * an InfoDialog with a message.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyBlokirActivity;
import com.obdaren.emoney.contact.ResetFlowManager.PinRequest;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

public final class BlokirStep1Fragment extends Fragment implements View.OnClickListener {
    private Context context;
    private TextInputEditText pinField;
    private LinearLayout continueButton;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Captured once here and cast to the activity later; onCreate runs before onCreateView, so
        // the context is set before any click can arrive.
        this.context = getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_blokir_step1, viewGroup, false);
        this.pinField = (TextInputEditText) view.findViewById(R.id.etPinBaru);
        this.continueButton = (LinearLayout) view.findViewById(R.id.llLanjutkan);
        this.continueButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.continueButton) {
            // Blank or whitespace-only input gets the empty-PIN message, because the text is
            // trimmed before the check, so "   " counts as empty.
            if (!StringUtils.isNotBlank(this.pinField.getText().toString().trim())) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                // Clearing the window background removes the default dialog frame, so only the
                // dialog's content view is drawn.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN masih kosong");
            } else if (this.pinField.getText().toString().length() < 6) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN harus 6 digit");
            } else {
                // Only this branch reaches the activity: the trimmed PIN is wrapped in a
                // PinRequest and stored in stepManager before advanceStep is called.
                PinRequest pinRequest = new PinRequest();
                pinRequest.setPin(this.pinField.getText().toString().trim());
                ((EmoneyBlokirActivity) this.context).stepManager.setPin(pinRequest);
                ((EmoneyBlokirActivity) this.context).advanceStep();
            }
        }
    }
}
