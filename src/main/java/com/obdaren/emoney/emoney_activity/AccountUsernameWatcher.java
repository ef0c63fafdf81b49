/*
 * Keeps a field from being left empty: whenever the watched text becomes empty, the activity's
 * nametag field is set to a lone "@" with the cursor placed after it.
 */
package com.obdaren.emoney.emoney_activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountUsernameWatcher implements TextWatcher {

    AccountUsernameWatcher(final EmoneyAkunActivity activity) {
        this.activity = activity;
    }

    final EmoneyAkunActivity activity;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() == 0) {
            activity.nametagField.setText("@");
            // Index 1 is just past the single "@". The setText above re-enters this watcher, but
            // the text is then one character long, so the check fails and the calls stop.
            activity.nametagField.setSelection(1);
        }
    }
}
