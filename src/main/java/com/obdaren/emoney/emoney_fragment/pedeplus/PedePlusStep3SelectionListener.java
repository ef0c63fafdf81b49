/*
 * Sends the picker dialog's selection to the owning fragment. It dismisses the dialog and opens
 * the capture screen whichever item was chosen, using the selectedType already set.
 */
package com.obdaren.emoney.emoney_fragment.pedeplus;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class PedePlusStep3SelectionListener implements MaterialDialog.ListCallback {

    final PedePlusStep3Fragment owner;

    PedePlusStep3SelectionListener(PedePlusStep3Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        dialog.dismiss();
        owner.openCaptureScreen();
    }
}
