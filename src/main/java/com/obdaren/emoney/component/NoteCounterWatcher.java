/*
 * Text watcher for the reject dialog's notes field. After each edit it writes how many characters
 * remain out of 80 into the dialog's counter label.
 */
package com.obdaren.emoney.component;

import android.text.Editable;
import android.text.TextWatcher;

final class NoteCounterWatcher implements TextWatcher {

    final RejectRequestDialog dialog;

    NoteCounterWatcher(RejectRequestDialog rejectRequestDialog) {
        this.dialog = rejectRequestDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, 25 typed characters give 80 - 25 = 55, shown as "55 karakter".
        int counter = 80 - editable.length();
        dialog.noteCounter.setText(counter + " karakter");
    }
}
