/*
 * Background poller for AccountQrFragment. It checks the session every 500 ms until the account QR
 * exists, then posts BitmapUpdateRunnable through the image view so the views change on the UI
 * thread.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import com.obdaren.emoney.session.UserSession;

final class BitmapWaitRunnable implements Runnable
{
  final AccountQrFragment accountFragment;

  @Override
  public final void run()
  {
    while (UserSession.getInstance().getQrCode() == null)
      try
      {
        Thread.sleep(500);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }

    accountFragment.qrImage.post(new BitmapUpdateRunnable(this));
  }

  BitmapWaitRunnable(AccountQrFragment accountFragment)
  {
    this.accountFragment = accountFragment;
  }
}
