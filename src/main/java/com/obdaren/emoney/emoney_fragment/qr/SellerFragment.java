/*
 * Shows a static seller screen; the fragment only inflates its layout and adds no listeners or
 * data.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pede.emoney.R;

public final class SellerFragment extends Fragment
{
  private Context context;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getActivity();
  }

  @Override
  @Nullable
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    return inflater.inflate(R.layout.fragment_show_seller, container, false);
  }
}
