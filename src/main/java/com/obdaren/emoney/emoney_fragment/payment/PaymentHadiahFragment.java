/*
 * Runs a three-step gift payment flow as child fragments stacked in one container, with exactly
 * one step visible at a time. gotoStep2, gotoStep3 and backToStep1 move the flow. Each one first
 * fills the target step with the data passed in, then shows that step with a slide animation and
 * hides the other two. position records the current step index, from 0 to 2.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_fragment.payment.hadiah.PaymentHadiahStep1;
import com.obdaren.emoney.emoney_fragment.payment.hadiah.PaymentHadiahStep2;
import com.obdaren.emoney.emoney_fragment.payment.hadiah.PaymentHadiahStep3;
import com.obdaren.emoney.model.AccountInfo;
import com.pede.emoney.R;

public class PaymentHadiahFragment extends Fragment {
    private Context context;
    /**
     * The three steps are created with this fragment and kept for its whole life, so the same
     * instances are reused each time the view is rebuilt.
     */
    private PaymentHadiahStep1 step1 = new PaymentHadiahStep1();
    private PaymentHadiahStep2 step2 = new PaymentHadiahStep2();
    private PaymentHadiahStep3 step3 = new PaymentHadiahStep3();
    private AccountInfo giftTemplate = new AccountInfo();
    private Contact contact = new Contact();
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // steps are built anew on recreation; restored copies would stack on them
        super.onCreate(null);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_hadiah_page, container, false);

        // The step instances outlive the view, so they are added only once. Adding a fragment that
        // is already added would throw IllegalStateException.
        if (!step1.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, step1)
                    .add(R.id.container, step2)
                    .add(R.id.container, step3)
                    .show(step1).hide(step2).hide(step3).commit();
        }

        return view;
    }

    public void gotoStep2(AccountInfo giftTemplate) {
        position = 1;
        // Step 2 is filled before the transaction, so it already holds the gift template's data
        // when it becomes visible.
        step2.buildView(giftTemplate);

        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .show(step2).hide(step1).hide(step3).commit();
    }

    public void gotoStep3(AccountInfo giftTemplate, Contact contact) {
        position = 2;
        step3.buildView(giftTemplate, contact);

        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .show(step3).hide(step1).hide(step2).commit();
    }

    public void backToStep1() {
        position = 0;
        // The left-side animations mirror the forward moves, so returning slides step 1 back in
        // from the left.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                .show(step1).hide(step2).hide(step3).commit();
    }

    /**
     * Delegates contact loading to the step 2 fragment.
     */
    public void loadContact() { step2.loadContact(); }

}
