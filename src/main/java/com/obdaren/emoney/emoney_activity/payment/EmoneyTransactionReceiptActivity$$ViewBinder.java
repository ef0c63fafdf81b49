/*
 * Butter Knife binder for the receipt screen. bind looks up the content layout and the done and
 * share buttons, failing if any of them is absent, and stores the layout in the activity. It wires
 * both buttons to listeners that call handleButtonClick; unbind clears the stored layout.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pede.emoney.R;

public class EmoneyTransactionReceiptActivity$$ViewBinder
implements ButterKnife.ViewBinder {
    /**
     * Generic entry point: it casts the target and delegates to the typed overload, so a target
     * that is not a receipt activity throws ClassCastException.
     */
    @Override
    public void bind(ButterKnife.Finder viewFinder, Object object, Object object2) {
        this.bind(viewFinder, (EmoneyTransactionReceiptActivity)object, object2);
    }

    @Override
    public void unbind(Object object) {
        this.unbind((EmoneyTransactionReceiptActivity)object);
    }

    public void bind(ButterKnife.Finder viewFinder, EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity, Object object) {
        emoneyTransactionReceiptActivity.contentLayout = (LinearLayout)viewFinder.castView((View)viewFinder.findRequiredView(object, R.id.content_layout, "field 'contentLayout'"), R.id.content_layout, "field 'contentLayout'");
        ((View)viewFinder.findRequiredView(object, R.id.done_button, "method 'onClick'")).setOnClickListener(new DoneButtonClickListener(this, emoneyTransactionReceiptActivity));
        ((View)viewFinder.findRequiredView(object, R.id.share_button, "method 'onClick'")).setOnClickListener(new ShareButtonClickListener(this, emoneyTransactionReceiptActivity));
    }

    public void unbind(EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity) {
        emoneyTransactionReceiptActivity.contentLayout = null;
    }
}
