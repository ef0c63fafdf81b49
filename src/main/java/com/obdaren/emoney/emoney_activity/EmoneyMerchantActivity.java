/*
 * Shows a merchant bill passed in through Intent extras and posts the payment through HttpTask. It
 * takes the PIN, and also a typed amount when the bill amount is zero. The reply lands in
 * onTaskComplete, which locks the form, shows the share and done buttons, and starts a Volley
 * balance-summary request under a loading dialog. The share button hides both buttons and opens
 * shareDialog. The static shareScreenshot captures the window, writes a JPEG, sends it through a
 * chooser, and restores both buttons whether it succeeds or fails.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The customerId and sessionId used in onClick are not declared here; they come from
 * BaseGlobalVarActivity.
 */
public class EmoneyMerchantActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {

    private TextView merchantNameText, paymentText, adminText, totalText, billingIdText, additionalText;
    private EditText pinInput, amountInput;
    private LinearLayout confirmLayout, outletLayout, billingLayout, cancelLayout, pinLayout, amountLayout, inputAmountLayout, adminLayout, totalLayout;
    /**
     * Hidden while the share dialog is open and shown again by shareScreenshot.
     */
    LinearLayout doneLayout, shareLayout;

    /**
     * All read from extras in onCreate. The amount strings are shown with "IDR " and ".00"
     * stripped, so "IDR 15000.00" is displayed as "Rp. 15000".
     */
    private String inquiryData, billingId, merchantName, billAmount, adminFee, total;

    private MaterialDialog.Builder shareDialogBuilder;
    private MaterialDialog shareDialog;

    // Mengambil screenshot layar, menyimpannya ke penyimpanan eksternal, lalu membagikannya
    static void shareScreenshot(EmoneyMerchantActivity activity) {
        // The directory under external storage is created on first use. The result of mkdirs is
        // not checked, so a missing directory shows up as an exception when the file is opened,
        // which the catch below handles.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        View rootView = activity.getWindow().getDecorView().getRootView();
        // The drawing cache is turned on only long enough to copy it into a new Bitmap, then
        // turned off again.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        // The file is named with the current time in milliseconds, so each share writes a new
        // file.
        File imageFile = new File(directory, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The file is exposed through a FileProvider whose authority is the package name plus
            // ".provider". The read-grant flag lets the receiving app open it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                // A chooser is shown. If no app can take the image, a toast appears instead, and
                // the buttons are restored either way.
                activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No App Available", Toast.LENGTH_SHORT).show();
            }
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.doneLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.doneLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.screenshot_take_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emoney_merchant);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        // Colouring the status bar needs Lollipop. The added flag lets the window draw the bar
        // background, and clearing translucency makes the colour visible.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
        }

        // Membuat sebuah dialog supaya bisa dimunculkan untuk screenshot ketika pembayaran berhasil
        shareDialogBuilder = new MaterialDialog.Builder(EmoneyMerchantActivity.this).items("Screenshot file").itemsCallback(new EmoneyMerchantSelectionListener(this)).cancelable(true).cancelListener(new EmoneyMerchantCancelListener(this));
        shareDialog = shareDialogBuilder.build();

        merchantNameText = (TextView) findViewById(R.id.tvMerchantName);
        paymentText = (TextView) findViewById(R.id.tvPembayaran);
        adminText = (TextView) findViewById(R.id.tvAdmin);
        totalText = (TextView) findViewById(R.id.tvTotalPembayaran);
        billingIdText = (TextView) findViewById(R.id.tvIdBilling);
        additionalText = (TextView) findViewById(R.id.tvNamaOutlet);
        pinInput = (EditText) findViewById(R.id.etPin);
        amountInput = (EditText) findViewById(R.id.etAmount);
        inputAmountLayout = (LinearLayout) findViewById(R.id.llInputAmount);
        amountLayout = (LinearLayout) findViewById(R.id.llAmount);
        adminLayout = (LinearLayout) findViewById(R.id.llAdmin);
        outletLayout = (LinearLayout) findViewById(R.id.llNamaOutlet);
        billingLayout = (LinearLayout) findViewById(R.id.llIdBilling);
        totalLayout = (LinearLayout) findViewById(R.id.llTotalPembayaran);
        confirmLayout = (LinearLayout) findViewById(R.id.llKonfirmasiPembayaran);
        cancelLayout = (LinearLayout) findViewById(R.id.llBatalkanPembayaran);
        pinLayout = (LinearLayout) findViewById(R.id.llPinContainer);
        doneLayout = (LinearLayout) findViewById(R.id.llSelesai);
        shareLayout = (LinearLayout) findViewById(R.id.llBagikan);

        Intent intent = getIntent();

        // inquiryData must be JSON text. It is parsed on confirm and sent back as the json
        // parameter.
        inquiryData = intent.getStringExtra("inquiryData");

        // billAmount, admin and total must be present, because replace() is called on them below.
        billingId = intent.getStringExtra("billingId");
        merchantName = intent.getStringExtra("merchantName");
        billAmount = intent.getStringExtra("billAmount");
        adminFee = intent.getStringExtra("admin");
        total = intent.getStringExtra("total");

        // Jikalau amount sudah tertera, maka input amount akan hilang dan amount akan dimunculkan
        // Namun jikalau amount nya 0 maka input amount akan tersedia

        Log.e("Inquiry data", billingId + " " + merchantName + " " + billAmount + " " + adminFee + " " + total);

        // A bill amount of zero after stripping, e.g. "IDR 0.00" becoming "0", means the user
        // types the amount. The fixed amount and total rows are then hidden and the input row
        // shown.
        if(billAmount.replace("IDR ", "").replace(".00", "").equals("0")) {
            totalLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            inputAmountLayout.setVisibility(View.VISIBLE);
        }

        else {
            totalLayout.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            inputAmountLayout.setVisibility(View.GONE);
        }

        merchantNameText.setText(merchantName);
        // replace removes every occurrence, so "IDR 25000.00" becomes "Rp. 25000".
        paymentText.setText("Rp. " + billAmount.replace("IDR ", "").replace(".00", ""));
        adminText.setText("Rp. " + adminFee.replace("IDR ", "").replace(".00", ""));
        totalText.setText("Rp. " + total.replace("IDR ", "").replace(".00", ""));

        cancelLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the activity, then still passes the item to the base handling.
        if (item.getItemId() == android.R.id.home) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view reference, not by id.
        if(v == confirmLayout) {

            // Pin masih kosong
            if (!StringUtils.isNotBlank(pinInput.getText().toString().trim())) {
                InfoDialog infoDialog = new InfoDialog(EmoneyMerchantActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("PIN masih kosong");
            }

            // Amount tidak sesuai
            else if (billAmount.replace("IDR ", "").replace(".00", "").equals("0") && (amountInput.getText().toString().equals("0") || amountInput.getText().toString().length() == 0)) {
                InfoDialog infoDialog = new InfoDialog(EmoneyMerchantActivity.this);
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nominal transaksi tidak valid");
            }

            // Melakukan pembayaran merchant
            else {
                String deviceId = AppUtil.getDeviceId(this);

                try {
                    // If inquiryData is malformed, parsing throws here and the catch below only
                    // prints the stack trace, so no request is sent and no message shown.
                    JSONObject jsonObject = new JSONObject(inquiryData);
                    StringBuilder urlBuilder = new StringBuilder("https://api.wallet.example/service/rest/payment/postingPaymentMerchant");
                    // deviceId, customerId and sessionId are appended as they are; the PIN, json
                    // and amount are URL-encoded.
                    urlBuilder.append("?deviceId=").append(deviceId);
                    urlBuilder.append("&customerId=").append(customerId);
                    urlBuilder.append("&sessionId=").append(sessionId);
                    urlBuilder.append("&pin=").append(URLEncoder.encode(pinInput.getText().toString().trim(), "UTF-8"));

                    urlBuilder.append("&json=").append(URLEncoder.encode(jsonObject.toString(), "UTF-8"));
                    // transactionAmount is added only when the bill amount is zero, the same test
                    // used in onCreate and above.
                    if (billAmount.replace("IDR ", "").replace(".00", "").equals("0"))
                        urlBuilder.append("&transactionAmount=").append(URLEncoder.encode(amountInput.getText().toString(), "UTF-8"));

                    HttpTask httpTask = new HttpTask(this, this);
                    httpTask.execute(urlBuilder.toString(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        else if(v == cancelLayout) {
            // Cancel behaves the same as the back key.
            onBackPressed();
        }

        else if(v == doneLayout) {
            // Untuk mengembalikan user ke halaman home
            Intent intent = new Intent(this, EmoneyHomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK with CLEAR_TASK empties the task, so the home screen becomes its only
            // activity and back cannot return here.
            startActivity(intent);
        }

        else if(v == shareLayout) {
            // Both buttons stay hidden while the dialog is open; shareScreenshot shows them again.
            shareLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.GONE);
            shareDialog.show();
        }
    }

    @Override
    public void onTaskComplete(Object... objects) {
        String result = (String) objects[0];
        Log.e("Result", result);
        if (AppUtil.isValidResponse(result, EmoneyMerchantActivity.this)) {

            // Pembayaran berhasil dilakukan, saatnya untuk menampilkan tombol bagikan dan selesai
            Toast.makeText(this, "Pembayaran berhasil dilakukan", Toast.LENGTH_SHORT).show();
            // After a successful payment the amount can no longer be edited, and the confirm, PIN
            // and cancel controls disappear, so the payment cannot be confirmed again from this
            // screen.
            amountInput.setFocusable(false);
            amountInput.setFocusableInTouchMode(false);
            confirmLayout.setVisibility(View.GONE);
            pinLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.VISIBLE);


            // The loading dialog is passed to both the response and the error listener of the
            // balance request.
            final LoadingDialog loadingDialog = new LoadingDialog(EmoneyMerchantActivity.this);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.show();
            loadingDialog.messageText.setText("Mengakses Pede");

            // A new Volley queue is created for this request, which gets the activity, the summary
            // URL and the two listeners.
            Volley.newRequestQueue(this).add(new EmoneyMerchantBalanceRequest(this, "https://api.wallet.example/service/rest/account/emoneySummaryPost", new EmoneyMerchantBalanceResponseListener(this, loadingDialog), new EmoneyMerchantBalanceErrorListener(this, loadingDialog)));

        }
    }
}
