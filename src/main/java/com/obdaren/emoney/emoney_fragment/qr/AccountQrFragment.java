/*
 * Displays the account QR bitmap held in UserSession. If the bitmap is already there, it is shown
 * at once. Otherwise the progress text stays visible and a new thread runs BitmapWaitRunnable,
 * which polls the session and then posts BitmapUpdateRunnable to fill the image on the UI thread.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

public final class AccountQrFragment extends Fragment
{
  private Context context;

  /**
   * Package-visible so the two runnables in this package can update these views.
   */
  TextView progressText;
  ImageView qrImage;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getActivity();
  }

  @Override
  @Nullable
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_qr_account_identifier, container, false);

    qrImage = view.findViewById(R.id.qr);
    progressText = view.findViewById(R.id.onLoadProgress);

    if (UserSession.getInstance().getQrCode() != null)
    {
      qrImage.setImageBitmap(UserSession.getInstance().getQrCode());
      progressText.setVisibility(View.GONE);
    }
    else
    {
      progressText.setVisibility(View.VISIBLE);
      new Thread(new BitmapWaitRunnable(this)).start();
    }

    return view;
  }
}
