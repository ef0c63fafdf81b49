/*
 * Finishes a transfer whose inquiry reply arrives as the "rest_result" extra. It shows the
 * receiver and the amount, asks for a PIN, and then sends the same JSON back with the PIN to the
 * transfer endpoint. On an accepted reply, onTaskComplete hides the PIN controls, reveals the
 * receipt fields, fills the transaction code and time from the reply, and posts a summary request
 * through Volley. The share button hides the share and home buttons and opens a two-item
 * MaterialDialog; shareScreenshot and sharePdf write a file under external storage, hand it out
 * through FileProvider and show the buttons again. The sesama flag, set from the "tipe" extra,
 * decides the endpoint, the receipt text and the summary data.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyKirimUangConfirmActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener{

    private CircleImageView avatar;
    private ImageView tempAvatar;
    private TextView nameText, nametagText, sendingText;
    /**
     * These are package-private, unlike the fields around them. sharePdf reads amountText,
     * transactionCodeText and timeText to fill the receipt.
     */
    TextView amountText, transactionCodeText, timeText;
    private LinearLayout confirmLayout, pinContainer;
    LinearLayout backHomeLayout, shareLayout;
    private FrameLayout timeFrame, transactionCodeFrame;
    private EditText pinField;

    private LinearLayout transactionCodeBorder, timeBorder;

    /**
     * Set to "confirm" before the transfer request. onTaskComplete treats any value other than
     * "request" as a finished transfer.
     */
    private String transferType;

    private MaterialDialog dialog;
    private MaterialDialog.Builder dialogBuilder;

    private boolean awaitingResponse;

    /**
     * Both are read from rest_result in onCreate. receiverName is filled only in same-bank mode,
     * and customerReference is used for the receipt and the summary post.
     */
    String receiverName, customerReference;

    /**
     * Stays true unless the "tipe" extra equals "nomor".
     */
    boolean sesama = true;

    // Captures the current screen and shares it as a JPEG
    void shareScreenshot() {
        // The folder is created on first use. The mkdirs result is not checked, so a failure only
        // surfaces when the file is written.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // The decor view's root covers the whole window, so the capture includes the toolbar and
        // status area, not just the content layout.
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        // The name is the current time in milliseconds, so two captures within the same
        // millisecond would share a file.
        File file = new File(directory, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

            // The authority is the package name plus ".provider". It must match a provider
            // declared for this app, or getUriForFile throws and the catch below shows the failure
            // toast.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            // This lets the receiving app read the content URI without storage permission of its
            // own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                startActivity(Intent.createChooser(share, "Share Screenshot"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
            }

            // onClick hid these two buttons before the dialog so they stay out of the capture.
            // Both the success path and the failure path show them again.
            shareLayout.setVisibility(View.VISIBLE);
            backHomeLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Screenshot gagal dibagikan", Toast.LENGTH_SHORT).show();
            shareLayout.setVisibility(View.VISIBLE);
            backHomeLayout.setVisibility(View.VISIBLE);
        }
    }

    // Fills the receipt template from the assets, renders it as a PDF and shares it
    void sharePdf() {
        File directory = new File(Environment.getExternalStorageDirectory() + "/Pede/Pdf/");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, System.currentTimeMillis() + ".pdf");
        try {
            // readLine drops line terminators, so the template is joined into one line before the
            // placeholders are replaced.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("bukti_transaksi.html"), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }

            // Each placeholder is replaced literally. In same-bank mode, ?receiver becomes
            // receiverName followed by the reference in parentheses; in phone mode it is the
            // reference alone. getBytes and the InputStreamReader below both use the platform
            // default charset, so they decode consistently.
            InputStream stream = new ByteArrayInputStream(builder.toString()
                    .replace("?receiver", sesama ? receiverName + " (" + customerReference + ")" : customerReference)
                    .replace("?amount", amountText.getText().toString())
                    .replace("?time", timeText.getText().toString())
                    .replace("?sender", userToken)
                    .replace("?transaction_code", transactionCodeText.getText().toString())
                    .getBytes());

            // The page is 1280 by 720 points, which is landscape.
            Rectangle pageSize = new Rectangle(1280.0F, 720.0F);
            Document document = new Document(pageSize);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.add(new Paragraph(""));
            new HTMLWorker(document).parse(new InputStreamReader(stream));
            // The document is closed before the file is shared, so the receiving app gets a
            // finished PDF.
            document.close();
            stream.close();

            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/pdf");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                // Unlike the screenshot path, no chooser is built here; the system resolves the
                // send intent directly.
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
            }

            shareLayout.setVisibility(View.VISIBLE);
            backHomeLayout.setVisibility(View.VISIBLE);
            // The return skips the failure toast below, which is reached only after an IOException
            // or a DocumentException.
            return;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "PDF gagal dibagikan", Toast.LENGTH_SHORT).show();
        shareLayout.setVisibility(View.VISIBLE);
        backHomeLayout.setVisibility(View.VISIBLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_transfer_confirm);

        // The item order matters: position 0 is the screenshot and position 1 is the PDF, as
        // passed to TransferConfirmSelectionListener. Cancelling goes to
        // TransferConfirmCancelListener.
        dialogBuilder = new MaterialDialog.Builder(this)
                .title("Simpan dan Bagikan bukti transfer sebagai...")
                .items("Screenshot file", "PDF file")
                .itemsCallback(new TransferConfirmSelectionListener(this))
                .cancelListener(new TransferConfirmCancelListener(this));

        dialog = dialogBuilder.build();

        nameText = (TextView) findViewById(R.id.tvKontak);
        nametagText = (TextView) findViewById(R.id.tvNametag);

        amountText = (TextView) findViewById(R.id.tvNominal);
        sendingText = (TextView) findViewById(R.id.tvMengirim);

        transactionCodeText = (TextView) findViewById(R.id.tvKodeTransaksi);

        timeText = (TextView) findViewById(R.id.tvWaktuTransaksi);

        transactionCodeFrame = (FrameLayout) findViewById(R.id.flKodeTransaksi);
        timeFrame = (FrameLayout) findViewById(R.id.flWaktuTransaksi);

        pinField = (EditText) findViewById(R.id.etPin);

        avatar = (CircleImageView) findViewById(R.id.ivKontak);
        tempAvatar = (ImageView) findViewById(R.id.tempIvKontak);

        confirmLayout = (LinearLayout) findViewById(R.id.llKonfirmasiKirimUang);
        pinContainer = (LinearLayout) findViewById(R.id.llPinContainer);
        backHomeLayout = (LinearLayout) findViewById(R.id.llKembaliKeHome);
        shareLayout = (LinearLayout) findViewById(R.id.llBagikan);

        transactionCodeBorder = (LinearLayout) findViewById(R.id.llBorderKodeTransaksi);
        timeBorder = (LinearLayout) findViewById(R.id.llBorderWaktuTransaksi);

        confirmLayout.setOnClickListener(this);
        backHomeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();

        // Only "nomor" selects phone mode; every other value keeps same-bank mode.
        if (bundle.getString("tipe").equals("nomor"))
            sesama = false;

        try {
            // Phone mode shows customerReference as the name. Same-bank mode also needs
            // receiverName.
            JSONObject request = new JSONObject(bundle.getString("rest_result"));

            if (!sesama) {
                customerReference = request.getString("customerReference");

                nameText.setText(request.getString("customerReference"));
            } else {
                customerReference = request.getString("customerReference");
                receiverName = request.getString("receiverName");

                nameText.setText(request.getString("receiverName"));
            }

            // The amount string is parsed as a BigDecimal, formatted by NumberFormatter and
            // prefixed with "Rp. ".
            amountText.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(request.getString("amount"))));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onClick(View view) {
        if (view == confirmLayout) {
            // An empty PIN shows an inline error and sends nothing.
            if (pinField.getText().toString().length() == 0) {
                pinField.setError("PIN masih kosong");
            }
            else {
                pinField.setError(null);

                transferType = "confirm";
                awaitingResponse = true;

                String url = "transfer/emoneyToPhone";

                if (sesama)
                    url = "transfer/emoney";

                String deviceId = AppUtil.getDeviceId(this);
                StringBuilder sb = null;

                try {
                    sb = new StringBuilder();
                    // The PIN is added as trimmed text. The untouched inquiry reply from
                    // rest_result is URL-encoded as the json parameter.
                    sb.append("https://api.example/rest").append(url).append("?deviceId=").append(deviceId).append("&customerId=").
                            append(customerId).append("&sessionId=").append(sessionId).append("&pin=").append(pinField.getText().toString().trim()).append("&json=")
                            .append(URLEncoder.encode(getIntent().getExtras().getString("rest_result"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The reply comes back through onTaskComplete.
                new HttpTask(this, this).execute(sb.toString(), 0);
            }
        }
        else if (view == backHomeLayout) {
            Intent i = new Intent(EmoneyKirimUangConfirmActivity.this, EmoneyHomeActivity.class);
            // CLEAR_TASK with NEW_TASK empties the whole task, so the home screen becomes its only
            // activity and back cannot return to this receipt.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        else if (view == shareLayout) {
            // The buttons are hidden before the dialog so a screenshot taken from it leaves them
            // out.
            shareLayout.setVisibility(View.GONE);
            backHomeLayout.setVisibility(View.GONE);

            dialog.show();
        }
    }

    /**
     * Nothing below runs unless AppUtil.checkTransferResponse accepts the body.
     */
    public void onTaskComplete(Object... result) {
        String resp = (String) result[0];

        Log.e("Transfer Result", resp);

        if (AppUtil.checkTransferResponse(resp, this)) {
            if (transferType.equals("request")) {
                awaitingResponse = false;
            }
            else {
                try {
                    // The view switches to receipt mode before the reply is parsed. A malformed
                    // reply therefore still shows the receipt fields, but they stay empty.
                    pinContainer.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.GONE);
                    backHomeLayout.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    transactionCodeFrame.setVisibility(View.VISIBLE);
                    timeFrame.setVisibility(View.VISIBLE);
                    transactionCodeBorder.setVisibility(View.VISIBLE);
                    timeBorder.setVisibility(View.VISIBLE);

                    // A successful reply is a JSON array of objects, each with "key" and "value".
                    JSONArray array = new JSONArray(resp);

                    // This is set only after the array parses.
                    sendingText.setText("Terkirim!");

                    final LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.show();
                    loadingDialog.messageText.setText("Mengakses Pede");

                    // Volley delivers both callbacks on the main thread. Either one dismisses the
                    // loading dialog, and the response body is only logged.
                    StringRequest request = new StringRequest(StringRequest.Method.POST, "https://api.example/rest/account/emoneySummaryPost", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            loadingDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("customerId", String.valueOf(customerId));
                            map.put("sessionId", sessionId);

                            // Same-bank mode sends the reference as it is, and phone mode sends it
                            // after a fixed prefix.
                            if (sesama)
                                map.put("data", customerReference);
                            else
                                map.put("data", "PEDE" + customerReference);

                            return map;
                        }
                    };

                    // A new queue is created for each completed transfer.
                    RequestQueue queue = Volley.newRequestQueue(this);
                    queue.add(request);

                    // Only the "No Ref" and "Tanggal" entries are used; all other keys are
                    // ignored. If a key repeats, the last value wins.
                    for (int i=0;i<array.length();i++) {
                        if (array.getJSONObject(i).getString("key").equals("No Ref")) {
                            transactionCodeText.setText(array.getJSONObject(i).getString("value"));
                        }
                        else if (array.getJSONObject(i).getString("key").equals("Tanggal")) {
                            timeText.setText(array.getJSONObject(i).getString("value"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * As on the inquiry screen, the up arrow behaves like back and then defers to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
