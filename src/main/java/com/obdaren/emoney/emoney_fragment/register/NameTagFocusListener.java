/*
 * Each time the step-three name tag field loses focus, this asks the server whether the tag is
 * acceptable, and the reply goes to that fragment's onTaskComplete.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.view.View;

import com.obdaren.emoney.network.HttpTask;

final class NameTagFocusListener implements View.OnFocusChangeListener {

    final RegisterStep3Fragment fragment;

    NameTagFocusListener(final RegisterStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The "@" prefix that the field keeps is stripped before the tag goes into the query,
            // so "@budi" is sent as "budi".
            String nameTag = "nameTag=" + fragment.nameTagInput.getText().toString().replace("@", "");
            new HttpTask(fragment.context, fragment).execute("https://api.emoney.example/wallet/rest/adminEmoney/inquiryNameTag?" + nameTag, 2);
        }
    }
}
