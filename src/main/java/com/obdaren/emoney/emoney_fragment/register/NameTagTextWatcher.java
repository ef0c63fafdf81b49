/*
 * Keeps the step-three name tag field from ever being empty by putting back its "@" prefix.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTagTextWatcher implements TextWatcher {

    final RegisterStep3Fragment fragment;

    NameTagTextWatcher(final RegisterStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the text here fires this watcher again, but the length is then 1, so it does not
        // recurse further.
        if (s.length() == 0) {
            fragment.nameTagInput.setText("@");
            // Places the cursor after the "@" so that new characters follow the prefix.
            fragment.nameTagInput.setSelection(1);
        }
    }
}
