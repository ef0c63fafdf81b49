/*
 * Action handler for ScanQrFragment's failure snackbar; a tap only dismisses the bar, and scanning
 * carries on.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.view.View;

final class SnackbarDismissListener implements View.OnClickListener
{
  final ScanQrFragment scanFragment;

  SnackbarDismissListener(ScanQrFragment scanFragment)
  {
    this.scanFragment = scanFragment;
  }

  @Override
  public final void onClick(View v)
  {
    scanFragment.snackbar.dismiss();
  }
}
