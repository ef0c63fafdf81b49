/*
 * Runs the camera QR scanner. The barcode view decodes continuously and hands every result to
 * BarcodeResultHandler, which uses this fragment's context, snackbar, requestPending and
 * paymentType. When an inquiry reply arrives, onTaskComplete opens a merchant screen filled from
 * it. A torch button toggles the flash where the device has one.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantActivity;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanQrFragment extends Fragment implements View.OnClickListener, TaskCompleteListener
{
  Context context;

  /**
   * Failure message shown by the handler; it stays until its "Tutup" action dismisses it.
   */
  Snackbar snackbar;

  private CompoundBarcodeView barcodeView;
  private ImageView flashLightButton;

  /**
   * Set by the handler when it sends an inquiry. onTaskComplete clears it after opening the
   * merchant screen or on an invalid reply.
   */
  boolean requestPending = false;

  String paymentType = "";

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
    View view = inflater.inflate(R.layout.fragment_scan_qr, container, false);

    snackbar = Snackbar.make(getActivity()
      .findViewById(android.R.id.content), "Scan QRCode gagal.", Snackbar.LENGTH_INDEFINITE)
      // Set an action on it, and a handler
      .setAction("Tutup", new SnackbarDismissListener(this));

    barcodeView = view.findViewById(R.id.barcodeScanner);

    flashLightButton = view.findViewById(R.id.ivFlashLight);
    flashLightButton.setOnClickListener(this);
    // The tag starts on the flash-on icon with the torch off, so the first tap turns the torch on
    // and swaps in the flash-off icon.
    flashLightButton.setTag(R.drawable.ic_002_flash_on_indicator);

    // A single space keeps the scanner's status line blank.
    barcodeView.setStatusText(" ");
    barcodeView.decodeContinuous(new BarcodeResultHandler(this));

    // Without a flash the button is hidden, so the torch cannot be toggled.
    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
      flashLightButton.setVisibility(View.GONE);

    return view;
  }

  @Override
  public final void onClick(View v)
  {
    // The tag holds the drawable currently shown on the flash button
    if (v == flashLightButton)
    {
      if ((Integer) v.getTag() == R.drawable.ic_002_flash_on_indicator)
      {
        v.setTag(R.drawable.ic_001_flash_off);
        ((ImageView) v).setImageDrawable(context.getResources()
          .getDrawable(R.drawable.ic_001_flash_off));

        barcodeView.setTorchOn();
      }
      else if ((Integer) v.getTag() == R.drawable.ic_001_flash_off)
      {
        v.setTag(R.drawable.ic_002_flash_on_indicator);
        ((ImageView) v).setImageDrawable(context.getResources()
          .getDrawable(R.drawable.ic_002_flash_on_indicator));

        barcodeView.setTorchOff();
      }
    }
  }

  @Override
  public final void onResume()
  {
    // The camera preview starts with the fragment and stops in onPause, so it is not held while
    // the fragment is paused.
    barcodeView.resume();
    super.onResume();
  }

  @Override
  public final void onPause()
  {
    barcodeView.pause();
    super.onPause();
  }

  @Override
  public final void onTaskComplete(Object... objects)
  {
    String result = (String) objects[0];

    if (AppUtil.isValidResponse(result, getActivity()))
    {
      try
      {
        JSONObject response = new JSONObject(result);
        JSONArray keyValueList = response.getJSONArray("keyValueList");

        Intent intent;

        // The check runs on the serialised list text. "billAmount" appearing in any key or value
        // picks EmoneyMerchantActivity; otherwise the offline-merchant screen opens.
        if (keyValueList.toString().contains("billAmount"))
          intent = new Intent(context, EmoneyMerchantActivity.class);
        else
          intent = new Intent(context, EmoneyMerchantOfflineActivity.class);

        for (int i = 0; i < keyValueList.length(); i++)
        {
          JSONObject object = keyValueList.getJSONObject(i);
          // Each entry becomes a string extra named by its key. Entries without a value are
          // skipped, and getString turns numbers into text.
          if (object.has("value"))
            intent.putExtra(object.getString("key"), object.getString("value"));
        }

        intent.putExtra("inquiryData", result);
        context.startActivity(intent);

        requestPending = false;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }

    else
      requestPending = false;
  }
}
