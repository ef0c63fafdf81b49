/*
 * Click handler for the zoom dialog's close icon. It routes taps to the dialog's onBackPressed, so
 * the icon closes the dialog the same way the back key does.
 */
package com.obdaren.emoney.component;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final ImageZoomDialog dialog;

    /**
     * Instantiates a new back click listener.
     *
     * @param dialog the dialog
     */
    BackClickListener(ImageZoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onBackPressed();
    }
}
