/*
 * Shows a one-time payment QR that the user requests with a PIN. Tapping the generate or
 * regenerate area opens PinEntryDialog, and PinDialogListener sends the request with this fragment
 * as listener. onTaskComplete pulls qrData and validUntil from the reply. QrGenerateTask then
 * draws the bitmap off the main thread, stores it and its expiry in UserSession, and reruns
 * onResume to redraw from the session. Because the code lives in the session, the last one
 * reappears whenever the fragment resumes.
 */
package com.obdaren.emoney.emoney_fragment.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.obdaren.emoney.component.PinEntryDialog;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneTimeQrFragment extends Fragment implements View.OnClickListener, TaskCompleteListener
{
  private Context context;

  private TextView progressText;
  private TextView informationText;

  private ImageView qrImage;

  private LinearLayout generateLayout;
  private LinearLayout regenerateLayout;

  /**
   * Package-visible so PinDialogListener can dismiss it after confirm or cancel.
   */
  PinEntryDialog pinDialog;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getActivity();

    pinDialog = new PinEntryDialog(getActivity(), new PinDialogListener(this));
  }

  @Override
  @Nullable
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_qr_kfc_token, container, false);

    progressText = view.findViewById(R.id.onLoadProgress);
    qrImage = view.findViewById(R.id.qr);
    informationText = view.findViewById(R.id.tvInformation);

    generateLayout = view.findViewById(R.id.llGenerateQRKFC);
    regenerateLayout = view.findViewById(R.id.llRegenerateQRKFC);

    generateLayout.setOnClickListener(this);
    regenerateLayout.setOnClickListener(this);

    return view;
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    // The session is the only store for the code. With a code, the image, expiry text and
    // regenerate button show; without one, only the generate button shows.
    if (UserSession.getInstance().getOneTimeQrCode() != null)
    {
      qrImage.setImageBitmap(UserSession.getInstance().getOneTimeQrCode());
      informationText.setText("Tunjukkan kode QR ini ke Toko/Merchant ExamplePay.\nBerlaku hingga : "
        + UserSession.getInstance().getOneTimeQrValidUntil());
      progressText.setVisibility(View.GONE);

      generateLayout.setVisibility(View.GONE);
      regenerateLayout.setVisibility(View.VISIBLE);

      qrImage.setVisibility(View.VISIBLE);
    }
    else
    {
      qrImage.setVisibility(View.GONE);
      regenerateLayout.setVisibility(View.GONE);
      generateLayout.setVisibility(View.VISIBLE);
      progressText.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onClick(View v)
  {
    // Both areas do the same thing, so a PIN is asked for every new code.
    if (v == generateLayout || v == regenerateLayout)
      pinDialog.show();
  }

  @Override
  public final void onTaskComplete(Object... objects)
  {
    String result = (String) objects[0];

    // A reply that fails AppUtil.isValidResponse changes nothing here. A valid reply missing
    // either field is only logged.
    if (AppUtil.isValidResponse(result, getActivity()))
    {
      try
      {
        JSONObject response = new JSONObject(result);

        // Passing a String[] to the raw varargs execute hands over that array itself.
        // doInBackground can therefore cast its Object[] back to String[], with the code text
        // first and the expiry second.
        new QrGenerateTask().execute(new String[]{response.getString("qrData"), response.getString("validUntil")});
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  private final class QrGenerateTask extends AsyncTask
  {
    @Override
    protected final Object doInBackground(Object[] objects)
    {
      return generateQrCode((String[]) objects);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      Map<String, Object> maps = (Map<String, Object>) result;

      super.onPostExecute(maps);

      progressText.setVisibility(View.GONE);
      generateLayout.setVisibility(View.GONE);
      regenerateLayout.setVisibility(View.VISIBLE);

      // If generation failed, the map is empty, so both session values become null and the
      // onResume call below shows the generate button again.
      UserSession.getInstance().setOneTimeQrCode((Bitmap) maps.get("bitmap"));
      UserSession.getInstance().setOneTimeQrValidUntil((String) maps.get("validUntil"));

      OneTimeQrFragment.this.onResume();
    }

    @Override
    protected final void onPreExecute()
    {
      super.onPreExecute();

      // The buttons stay hidden while the bitmap is built, so no second request can be started
      // during rendering.
      progressText.setVisibility(View.VISIBLE);
      generateLayout.setVisibility(View.GONE);
      regenerateLayout.setVisibility(View.GONE);
      qrImage.setVisibility(View.GONE);
    }

    /**
     * Function to generate qr code
     *
     * @param params the QR data followed by its expiry text
     */
    protected final Map generateQrCode(String... params)
    {
      // Returns an empty map, not null, when params is not exactly two items or encoding throws
      // WriterException.
      Map<String, Object> map = new HashMap();

      if (params.length == 2)
      {
        /*Generate*/
        int WIDTH = (int) getResources().getDimension(R.dimen._230sdp);
        // Both sides use the same dimension, so the QR bitmap is square and sized in pixels.
        int HEIGHT = (int) getResources().getDimension(R.dimen._230sdp);

        try
        {
          MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
          BitMatrix bitMatrix = multiFormatWriter.encode(params[0], BarcodeFormat.QR_CODE, WIDTH, HEIGHT);

          // One setPixel runs per pixel: a 600-pixel dimension means 360,000 calls, which is why
          // this runs in doInBackground. RGB_565 is enough since only black and white are drawn.
          Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
          for (int x = 0; x < WIDTH; x++)
            for (int y = 0; y < HEIGHT; y++)
              bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);

          map.put("bitmap", bmp);
          map.put("validUntil", params[1]);

        }
        catch (WriterException e)
        {
          e.printStackTrace();
        }
      }

      return map;
    }
  }
}
