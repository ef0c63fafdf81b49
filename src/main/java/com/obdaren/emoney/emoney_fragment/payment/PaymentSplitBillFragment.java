/*
 * Runs a two-step split-bill flow as child fragments in one container. onNext and onBackPressed
 * move between the steps, with position as the step counter. cameraIntent and getAvailableAmount
 * forward to step 2, so callers holding this fragment can reach it.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.emoney_fragment.payment.split_bill.PaymentSplitBillStep1;
import com.obdaren.emoney.emoney_fragment.payment.split_bill.PaymentSplitBillStep2;
import com.pede.emoney.R;

public class PaymentSplitBillFragment extends Fragment {
    private Context context;
    private int position = 0;
    private PaymentSplitBillStep1 step1 = new PaymentSplitBillStep1();
    private PaymentSplitBillStep2 step2 = new PaymentSplitBillStep2();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // steps are built anew on recreation; restored copies would stack on them
        super.onCreate(null);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_split_bill_page, container, false);

        // The step instances outlive the view, so they are added only once. Adding a fragment that
        // is already added would throw IllegalStateException.
        if (!step1.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, step1)
                    .add(R.id.container, step2)
                    .show(step1).hide(step2).commit();
        }
        return view;
    }

    public void onNext() {
        // position goes up on every call, but only the move from 0 to 1 runs a transaction. For
        // example, two calls leave it at 2 with step 2 still shown, and back must then be pressed
        // twice before step 1 returns.
        position++;
        if (position == 1) {
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .show(step2).hide(step1).commit();
        }
    }

    public void onBackPressed() {
        // At step 0 the press goes to the activity's own back handling, which leaves this flow.
        if (position == 0) {
            getActivity().onBackPressed();
        } else {
            position--;
            if (position == 0) {
                getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                        .show(step1).hide(step2).commit();
            }
        }
    }

    public void cameraIntent() { step2.cameraIntent(); }
    public double getAvailableAmount(String amount) { return step2.getAvailableAmount(amount); }

}
