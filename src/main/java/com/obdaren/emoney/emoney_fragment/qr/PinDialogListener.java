/*
 * Handles the PIN dialog for OneTimeQrFragment. On confirm it builds the one-time QR request URL
 * from the device id, session ids and PIN, then sends it with the fragment as listener. Either
 * button dismisses the dialog.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import com.obdaren.emoney.component.PinEntryDialog;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.util.AppUtil;

final class PinDialogListener implements PinEntryDialog.PinEntryListener
{
  final OneTimeQrFragment qrFragment;

  @Override
  public final void onConfirm(String pin)
  {
    StringBuilder url = new StringBuilder();
    url.append("https://api.emoney.example/rest/authentication/requestOneTimeQR")
      .append("?deviceId=" + AppUtil.getDeviceId(qrFragment.getActivity()))
      .append("&customerId=" + UserSession.getInstance().getCustomerId())
      .append("&sessionId=" + UserSession.getInstance().getSessionId())
      .append("&pin=" + pin);

    // The request is skipped when the activity is closing, but the dialog is still dismissed
    // below.
    if (!qrFragment.getActivity().isFinishing())
    {
      HttpTask httpTask = new HttpTask(qrFragment.getActivity(), qrFragment);
      httpTask.execute(url.toString(), 0);
    }

    qrFragment.pinDialog.dismiss();
  }

  @Override
  public final void onCancel()
  {
    qrFragment.pinDialog.dismiss();
  }

  PinDialogListener(OneTimeQrFragment qrFragment)
  {
    this.qrFragment = qrFragment;
  }
}
