/*
 * Runs on the UI thread after BitmapWaitRunnable posts it. It puts the session's account QR into
 * the image and hides the waiting text.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.view.View;

import com.obdaren.emoney.session.UserSession;

final class BitmapUpdateRunnable implements Runnable
{
  final BitmapWaitRunnable waitRunnable;

  @Override
  public final void run()
  {
    waitRunnable.accountFragment.qrImage.setImageBitmap(UserSession.getInstance().getQrCode());
    waitRunnable.accountFragment.progressText.setVisibility(View.GONE);
  }

  BitmapUpdateRunnable(BitmapWaitRunnable waitRunnable)
  {
    this.waitRunnable = waitRunnable;
  }
}
