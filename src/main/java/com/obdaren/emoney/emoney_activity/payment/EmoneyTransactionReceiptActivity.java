/*
 * Shows a transaction receipt built from a JSON array of key/value rows passed in the launching
 * intent, and lets the user share it or leave. onCreate parses the rows once into typed fields:
 * code, time, service type, sender, amount, fee and token. ReceiptOptionListener later fills PDF
 * templates from these fields. The same rows are rendered as two-column lines under the content
 * layout. The share button hides both buttons and opens an option dialog whose listener shows them
 * again; the done button posts a SummaryPostRequest whose listeners refresh the balance.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.model.KeyValuePair;
import com.pede.emoney.R;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyTransactionReceiptActivity
extends BaseGlobalVarActivity {
    /**
     * Set by the ViewBinder during ButterKnife.bind; receipt rows are appended to it, so bind must
     * run before the row loop in onCreate.
     */
    LinearLayout contentLayout;
    /**
     * Looked up directly by id in onCreate; hidden while the share dialog is open and made visible
     * again by ReceiptOptionListener.
     */
    LinearLayout shareButtonLayout;
    LinearLayout doneButtonLayout;
    /**
     * The view captured by the screenshot option.
     */
    LinearLayout rootContent;
    private MaterialDialog.Builder dialogBuilder;
    private MaterialDialog dialog;
    /**
     * Filled by parseReceiptJson from the receipt rows; each stays null when its key is absent,
     * and ReceiptOptionListener substitutes them into the PDF template.
     */
    String transactionCode;
    String transactionTime;
    String serviceType;
    String amount;
    String sender;
    String adminFee;
    String token;
    /**
     * Read from the "transaksi" extra. It picks which keys parseReceiptJson maps to sender,
     * amount, fee and token, and which HTML template the PDF uses; values other than 1 to 7 take
     * the fallback branches.
     */
    int transactionType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_transaction_receipt);
        // getExtras() must be non-null; without the extra, getInt returns 0, which takes the
        // fallback branches.
        this.transactionType = this.getIntent().getExtras().getInt("transaksi");
        this.shareButtonLayout = (LinearLayout)this.findViewById(R.id.share_button);
        this.doneButtonLayout = (LinearLayout)this.findViewById(R.id.done_button);
        this.rootContent = (LinearLayout)this.findViewById(R.id.root_content);
        // Runs after setContentView so the Finder can locate the views; it also attaches the done
        // and share listeners.
        ButterKnife.bind(this);
        // Item order matters: ReceiptOptionListener dispatches on positions 0, 1 and 2 of this
        // list.
        this.dialogBuilder = new MaterialDialog.Builder(this).title("Simpan dan Bagikan bukti transfer sebagai...").items("Screenshot file", "PDF File", "Batalkan").itemsCallback(new ReceiptOptionListener(this));
        this.dialog = this.dialogBuilder.build();
        try {
            // Each pair becomes a row with the key on the left and the value right-aligned, each
            // sharing the width by weight 1. A 2px light-gray divider with 10px vertical margins
            // follows each row. A failed parse inside buildReceiptItems yields an empty or partial
            // list, so fewer rows appear.
            for (KeyValuePair keyValuePair : this.buildReceiptItems(this.getIntent().getExtras().getString("rest_result"))) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView keyView = new TextView(this);
                keyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                keyView.setTextSize(16.0f);
                keyView.setTextColor(this.getResources().getColor(R.color.dark_gray));
                TextView valueView = new TextView(this);
                valueView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                valueView.setGravity(Gravity.RIGHT);
                valueView.setTextSize(16.0f);
                valueView.setTextColor(this.getResources().getColor(R.color.dark_gray));
                View view = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                layoutParams.setMargins(0, 10, 0, 10);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(this.getResources().getColor(R.color.light_gray));
                keyView.setText(keyValuePair.getKey());
                valueView.setText(keyValuePair.getValue());
                linearLayout.addView(keyView);
                linearLayout.addView(valueView);
                this.contentLayout.addView(linearLayout);
                this.contentLayout.addView(view);
            }
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Empty, so the hardware back key does not close this screen; the up item below also routes
     * here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home (up) item calls the empty onBackPressed and still passes the item to the
        // superclass, whose result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Scans each element and copies selected values into fields by exact key match. "No Ref",
     * "Tanggal" and "Jenis Layanan" are read for every type; other keys depend on transactionType.
     * For example, type 4 maps "Nomor Meter" to sender and "Stroom / Token" to token, while types
     * outside 1 to 7 read "ID Pelanggan" and "Jumlah". A later duplicate key overwrites the
     * earlier value, and an element without "key" or "value" throws JSONException to the caller.
     */
    public final void parseReceiptJson(String receiptJson) throws JSONException {
        JSONArray jSONArray = new JSONArray(receiptJson);
        int n = 0;
        do {
            // Stops once the index reaches the array length; an empty array leaves every field
            // unchanged.
            if (n >= jSONArray.length()) return;
            JSONObject jSONObject = jSONArray.getJSONObject(n);
            if (jSONObject.getString("key").equals("No Ref")) {
                this.transactionCode = jSONObject.getString("value");
            } else if (jSONObject.getString("key").equals("Tanggal")) {
                this.transactionTime = jSONObject.getString("value");
            } else if (jSONObject.getString("key").equals("Jenis Layanan")) {
                this.serviceType = jSONObject.getString("value");
            }
            if (this.transactionType == 1) {
                if (jSONObject.getString("key").equals("Nomor HP")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Nominal")) {
                    this.amount = jSONObject.getString("value");
                }
            } else if (this.transactionType == 2) {
                if (jSONObject.getString("key").equals("Nomor HP")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Biaya Admin")) {
                    this.adminFee = jSONObject.getString("value");
                }
            } else if (this.transactionType == 3) {
                if (jSONObject.getString("key").equals("IDPEL")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Biaya Admin")) {
                    this.adminFee = jSONObject.getString("value");
                }
            } else if (this.transactionType == 4) {
                if (jSONObject.getString("key").equals("Nomor Meter")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Admin Bank")) {
                    this.adminFee = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Stroom / Token")) {
                    this.token = jSONObject.getString("value");
                }
            } else if (this.transactionType == 5) {
                if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Biaya Admin")) {
                    this.adminFee = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("No Telp")) {
                    this.sender = jSONObject.getString("value");
                }
            } else if (this.transactionType == 6) {
                if (jSONObject.getString("key").equals("Kode Booking")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                }
            } else if (this.transactionType == 7) {
                if (jSONObject.getString("key").equals("IDPEL")) {
                    this.sender = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Jumlah")) {
                    this.amount = jSONObject.getString("value");
                } else if (jSONObject.getString("key").equals("Biaya Admin")) {
                    this.adminFee = jSONObject.getString("value");
                }
            } else if (jSONObject.getString("key").equals("ID Pelanggan")) {
                this.sender = jSONObject.getString("value");
            } else if (jSONObject.getString("key").equals("Jumlah")) {
                this.amount = jSONObject.getString("value");
            }
            ++n;
        } while (true);
    }

    /**
     * Shared by both Butter Knife listeners, so it dispatches on the clicked view's id; any other
     * id does nothing.
     */
    public void handleButtonClick(View view) {
        if (view.getId() == R.id.done_button) {
            // The same loading dialog is handed to both response listeners, and each dismisses it,
            // so it closes whichever way the request ends.
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
            loadingDialog.messageText.setText("Mengakses Walleta");
            // A new request queue is created on each click. The success listener stores the
            // balance and finishes this activity; the error listener only logs.
            Volley.newRequestQueue(this).add(new SummaryPostRequest(this, "https://api.walleta.example/rest/account/emoneySummaryPost", new BalanceRefreshSuccessListener(this, loadingDialog), new BalanceRefreshErrorListener(this, loadingDialog)));
            return;
        }
        if (view.getId() != R.id.share_button) return;
        {
            // The buttons stay hidden until ReceiptOptionListener sets them back to visible.
            this.shareButtonLayout.setVisibility(View.GONE);
            this.doneButtonLayout.setVisibility(View.GONE);
            // The option dialog cannot be closed by an outside touch or by back, so it closes
            // through one of its items in ReceiptOptionListener.
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(false);
            this.dialog.show();
            return;
        }
    }

    /**
     * Parses the rows twice: once into a JSONArray for display, and once through parseReceiptJson
     * to fill the typed fields. Rows whose trimmed key is "Waktu Transaksi" are left out, and
     * "IDR" in each value becomes "Rp. ". For example, "IDR 10.000" shows as "Rp.  10.000" with
     * two spaces.
     */
    private List<KeyValuePair> buildReceiptItems(String jsonResponse) {
        ArrayList<KeyValuePair> list = new ArrayList<KeyValuePair>();
        try {
            JSONArray jSONArray = new JSONArray(jsonResponse);
            // A JSONException from either parse, or from a row lacking "key" or "value", returns
            // the rows collected so far; if parseReceiptJson throws, that list is still empty.
            this.parseReceiptJson(jsonResponse);
            int n = 0;
            while (n < jSONArray.length()) {
                if (!jSONArray.getJSONObject(n).getString("key").trim().equals("Waktu Transaksi")) {
                    list.add(new KeyValuePair(jSONArray.getJSONObject(n).getString("key"), jSONArray.getJSONObject(n).getString("value").replace("IDR", "Rp. ")));
                }
                ++n;
            }
            return list;
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return list;
        }
    }
}
