/*
 * Binder that ButterKnife.bind uses for PaymentAirInputActivity. bind finds the title, description
 * and customer-id views and stores them in the activity's package-private fields. It then attaches
 * a submit listener that calls the activity's onClick. unbind clears the three view fields and
 * leaves the listener on the button.
 */
package com.obdaren.emoney.emoney_activity.payment.air;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.pede.emoney.R;

public class PaymentAirInputActivity$$ViewBinder
        implements ButterKnife.ViewBinder<PaymentAirInputActivity>
{
    @Override
    public void bind(ButterKnife.Finder paramViewFinder, PaymentAirInputActivity paramActivity, Object paramObject)
    {
        // Each lookup throws if the layout lacks the id or the view has the wrong type. The quoted
        // strings are used only in those error messages.
        paramActivity.menuTitle = ((TextView) paramViewFinder.castView((View) paramViewFinder.findRequiredView(paramObject, R.id.menu_title, "field 'menutTitle'"), R.id.menu_title, "field 'menutTitle'"));
        paramActivity.menuDesc = ((TextView) paramViewFinder.castView((View) paramViewFinder.findRequiredView(paramObject, R.id.menu_desc, "field 'menuDesc'"), R.id.menu_desc, "field 'menuDesc'"));
        paramActivity.idPelEdit = ((EditText) paramViewFinder.castView((View) paramViewFinder.findRequiredView(paramObject, R.id.id_pel_edit, "field 'idPelEdit'"), R.id.id_pel_edit, "field 'idPelEdit'"));
        ((View) paramViewFinder.findRequiredView(paramObject, R.id.submit_button, "method 'onClick'")).setOnClickListener(new InputSubmitClickListener(this, paramActivity));
    }

    /**
     * Once the fields are cleared, code in the activity that still touches menuTitle, menuDesc or
     * idPelEdit would fail on null.
     */
    @Override
    public void unbind(PaymentAirInputActivity paramActivity)
    {
        paramActivity.menuTitle = null;
        paramActivity.menuDesc = null;
        paramActivity.idPelEdit = null;
    }
}
