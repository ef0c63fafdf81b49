/*
 * Shows the BPJS payment page by inflating its layout. The fragment implements the click and
 * task-completion callbacks, but both bodies are empty, so the screen reacts to nothing itself.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.network.TaskCompleteListener;
import com.pede.emoney.R;

public class PaymentBPJSFragment extends Fragment implements View.OnClickListener, TaskCompleteListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, and container only supplies
        // layout parameters for the root view.
        View view = inflater.inflate(R.layout.payment_bpjs_page, container, false);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTaskComplete(Object... results) {

    }
}
