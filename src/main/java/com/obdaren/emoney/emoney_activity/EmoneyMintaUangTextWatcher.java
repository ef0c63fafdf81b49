/*
 * Updates the note counter after every edit. It shows how many of the 80 allowed characters are
 * left, followed by the word karakter.
 */
package com.obdaren.emoney.emoney_activity;

import android.text.Editable;
import android.text.TextWatcher;

final class EmoneyMintaUangTextWatcher implements TextWatcher {
    final EmoneyMintaUangActivity activity;

    EmoneyMintaUangTextWatcher(EmoneyMintaUangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // characters left of the 80 allowed
        int charLeft = 80 - s.length();

        // For example, 15 typed characters shows "65 karakter". If the field holds more than 80
        // characters, the number goes negative.
        activity.noteCountText.setText(charLeft + " karakter");
    }
}
