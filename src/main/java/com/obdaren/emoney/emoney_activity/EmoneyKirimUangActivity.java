/*
 * Runs the first step of sending money to a contact: it shows the contact passed in the intent,
 * takes an amount, and sends an inquiry request built from those values. The sesamaMode flag picks
 * the same-bank or to-phone endpoint in onClick, and picks the matching response branch in
 * onTaskComplete, so both must agree for one request. HttpTask reports back through
 * onTaskComplete. A response without an errorCode hands the raw JSON and a "tipe" extra to
 * EmoneyKirimUangConfirmActivity and finishes this screen. Any error is shown in an InfoDialog or
 * a ConfirmDialog.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.ConfirmDialog;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyKirimUangActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener{

    private ImageView avatar, allyAvatar, tempAvatar, tempAllyAvatar;
    private TextView nameText, nametagText;
    private EditText amountField;
    private LinearLayout sendLayout;

    private Contact contact;

    /**
     * Comes from the "institutionCode" intent extra in onCreate and becomes the prefix of
     * customerReference in onClick.
     */
    private String institutionCode = "";

    /**
     * Starts true, so the same-bank endpoint and the "sesama" response checks apply. Only
     * setSesamaMode changes it.
     */
    private boolean sesamaMode = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_kirim_uang);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
        }

        institutionCode = getIntent().getStringExtra("institutionCode");

        allyAvatar = (ImageView) findViewById(R.id.ivAllyKontak);
        avatar = (ImageView) findViewById(R.id.ivKontak);

        tempAllyAvatar = (ImageView) findViewById(R.id.tempIvAllyKontak);
        tempAvatar = (ImageView) findViewById(R.id.tempIvKontak);

        nameText = (TextView) findViewById(R.id.tvKontak);
        nametagText = (TextView) findViewById(R.id.tvNametag);

        amountField = (EditText) findViewById(R.id.etAmount);

        sendLayout = (LinearLayout) findViewById(R.id.llKirimUangSekarang);
        sendLayout.setOnClickListener(this);

        // The extra must hold a serialized Contact. Its name and phone fill the header, and the
        // phone is read again in onClick to build customerReference.
        contact = (Contact) getIntent().getSerializableExtra("contact");

        nameText.setText(contact.getName());
        nametagText.setText(contact.getPhone());
    }

    public void onClick(View view) {
        if (view == sendLayout) {
            // The endpoint is relative to the REST base address appended in the builder below.
            // Phone mode swaps in the to-phone inquiry path.
            String url = "transfer/inquiryEmoney";

            if (!sesamaMode)
                url = "transfer/inquiryEmoneyToPhone";

            String deviceId = AppUtil.getDeviceId(this);

            JSONObject params = new JSONObject();

            StringBuilder sb = null;

            // customerReference is institutionCode, a pipe, and then the phone stripped of dashes
            // and whitespace, with "+62" turned into "0". For example, " +62 812-3456 " becomes
            // "08123456".
            try {
                // Phone number normalized to the local format
                params.put("customerReference", institutionCode + "|" + contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62", "0"));
                // The amount goes out exactly as typed, with no parsing or range check here, so an
                // empty field sends "".
                params.put("amount", amountField.getText().toString());
                params.put("description", "");
                // userToken, customerId and sessionId are not declared in this class, so they are
                // inherited from BaseGlobalVarActivity.
                params.put("accountNumber", "PEDE|" + userToken);

                sb = new StringBuilder();
                // The whole JSON object is URL-encoded into the single "json" query parameter,
                // after deviceId, customerId and sessionId.
                sb.append("https://api.example/rest").append(url).append("?deviceId=").append(deviceId).append("&customerId=").
                        append(customerId).append("&sessionId=").append(sessionId).append("&json=").
                        append(URLEncoder.encode(params.toString(), "UTF-8"));

                // The request runs asynchronously, and its reply arrives later in onTaskComplete
                // on this activity.
                new HttpTask(this, this).execute(sb.toString(), 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * "nomor" switches to phone mode, and any other value switches back to same-bank mode. Call it
     * before the send button is pressed, because onTaskComplete reads the flag again to interpret
     * the reply.
     */
    public final void setSesamaMode(String tipe) {
        if (tipe.equals("nomor"))
            sesamaMode = false;
        else
            sesamaMode = true;
    }

    /**
     * result[0] must be the response body as a String. The body is parsed only after
     * AppUtil.checkResponse accepts it for the current mode.
     */
    public void onTaskComplete(Object... result) {
        String resp = (String) result[0];

        Log.e("Response", resp);

        if (sesamaMode) {
            if (AppUtil.checkResponse(resp, this, "sesama")) {
                try {
                    JSONObject request = new JSONObject(resp);

                    if (request.has("errorCode")) {

                        // For this error code, "arguments" holds a JSON array encoded as a string.
                        // When its first element equals "71", a fixed message is shown; otherwise,
                        // and for every other error code, the server's fullMessage is shown.
                        if (request.getString("errorCode").equalsIgnoreCase("IB-1009")) {
                            JSONArray array = new JSONArray(request.getString("arguments"));
                            if (array.get(0).equals("71")) {
                                final InfoDialog dialog = new InfoDialog(this);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                dialog.show();
                                dialog.headerText.setText("Pesan");
                                dialog.bodyText.setText("Akun Tujuan tidak mempunyai rekening Pede");
                            }
                            else {
                                final InfoDialog dialog = new InfoDialog(this);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                dialog.show();
                                dialog.headerText.setText("Pesan");
                                dialog.bodyText.setText(request.getString("fullMessage"));
                            }
                        } else {
                            final InfoDialog dialog = new InfoDialog(this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.show();
                            dialog.headerText.setText("Pesan");
                            dialog.bodyText.setText(request.getString("fullMessage"));
                        }
                    }
                    else {
                        // With no errorCode, the inquiry succeeded. The raw response and the mode
                        // are passed on, and finish() removes this screen from the back stack.
                        Intent i = new Intent(EmoneyKirimUangActivity.this, EmoneyKirimUangConfirmActivity.class);
                        i.putExtra("rest_result", resp);
                        i.putExtra("tipe", "sesama");
                        startActivityForResult(i, 1);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final InfoDialog dialog = new InfoDialog(this);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();
                    dialog.headerText.setText("Pesan");
                    dialog.bodyText.setText("Transaksi Gagal");
                }
            }
        }
        else {
            if (AppUtil.checkResponse(resp, this, "nomor")) {
                try {
                    JSONObject request = new JSONObject(resp);

                    if (request.has("errorCode")) {

                        // In phone mode, this error code opens a yes/no ConfirmDialog. What each
                        // button does is left to TransferSameBankClickListener and
                        // DismissDialogClickListener, which both receive this activity and the
                        // dialog.
                        if (request.getString("errorCode").equalsIgnoreCase("IB-2009")) {
                            final ConfirmDialog dialog = new ConfirmDialog(this);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.show();
                            dialog.headerText.setText("Pesan");
                            dialog.bodyText.setText("Nomor Tujuan mempunyai rekening Pede. Lanjutkan transaksi ini?");

                            dialog.yesButton.setOnClickListener(new TransferSameBankClickListener(this, dialog));

                            dialog.noButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
                        }
                        else {
                            final InfoDialog dialog = new InfoDialog(this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            dialog.show();
                            dialog.headerText.setText("Pesan");
                            dialog.bodyText.setText(request.getString("fullMessage"));
                        }
                    } else {
                        Intent i = new Intent(EmoneyKirimUangActivity.this, EmoneyKirimUangConfirmActivity.class);
                        i.putExtra("rest_result", resp);
                        i.putExtra("tipe", "nomor");
                        startActivityForResult(i, 1);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    final InfoDialog dialog = new InfoDialog(this);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    dialog.show();
                    dialog.headerText.setText("Pesan");
                    dialog.bodyText.setText("Transaksi Gagal");
                }
            }
        }
    }

    /**
     * The toolbar's up arrow acts like the back button. The call still falls through to the
     * superclass for its return value.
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
