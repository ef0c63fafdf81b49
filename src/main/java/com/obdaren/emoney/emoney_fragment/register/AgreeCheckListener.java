/*
 * Enables the fragment's finish button and gives it the active background only while the agreement
 * checkbox is ticked; unticking restores the disabled background and state, matching how the
 * fragment first draws the button.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.view.View;
import android.widget.CheckBox;

import com.pede.emoney.R;

final class AgreeCheckListener implements View.OnClickListener
{
    final EmoneyRegisterStep4Fragment fragment;

    AgreeCheckListener(EmoneyRegisterStep4Fragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Reads the checkbox state after this click has already toggled it.
        if (((CheckBox) view).isChecked())
        {
            fragment.finishButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.selesai_jawaban));
            fragment.finishButton.setEnabled(true);
        }
        else
        {
            fragment.finishButton.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.disable_jawaban));
            fragment.finishButton.setEnabled(false);
        }
    }
}
