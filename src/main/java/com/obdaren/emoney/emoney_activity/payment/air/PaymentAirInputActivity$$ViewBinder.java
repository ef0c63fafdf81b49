package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import binding.ActivityBinder;
import com.pede.emoney.R;

/**
 * Binds the title, description and customer-id views and routes submit to onClick. No cancel
 * button is wired for this screen.
 */
public class PaymentAirInputActivity$$ViewBinder
        implements ActivityBinder.ViewBinder<PaymentAirInputActivity>
{
    @Override
    public void bind(ActivityBinder.ViewFinder paramViewFinder, PaymentAirInputActivity paramActivity, Object paramObject)
    {
        paramActivity.menuTitle = ((TextView) ActivityBinder.ViewFinder.castView((View) paramViewFinder.findView(paramObject, R.id.menu_title, "field 'menutTitle'")));
        paramActivity.menuDesc = ((TextView) ActivityBinder.ViewFinder.castView((View) paramViewFinder.findView(paramObject, R.id.menu_desc, "field 'menuDesc'")));
        paramActivity.idPelEdit = ((EditText) ActivityBinder.ViewFinder.castView((View) paramViewFinder.findView(paramObject, R.id.id_pel_edit, "field 'idPelEdit'")));
        ((View) paramViewFinder.findView(paramObject, R.id.submit_button, "method 'onClick'")).setOnClickListener(new InputSubmitClickListener(this, paramActivity));
    }

    @Override
    public void unbind(PaymentAirInputActivity paramActivity)
    {
        // Unbinding nulls the view fields but leaves the submit listener attached to its view.
        paramActivity.menuTitle = null;
        paramActivity.menuDesc = null;
        paramActivity.idPelEdit = null;
    }
}
