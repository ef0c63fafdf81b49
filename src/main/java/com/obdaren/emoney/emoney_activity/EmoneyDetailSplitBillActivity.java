/*
 * Shows one split bill passed in the launching intent, lists its participants, and lets the user
 * remind a pending participant or share a screenshot of the screen. onCreate fills every view from
 * the SplitBill extra once. A tap on an adapter row records selectedIndex and opens the reminder
 * dialog; confirming it builds the remind request from that index, and the reply is handled in
 * onTaskComplete. The share button captures the window, writes a JPEG to external storage and
 * hands it to other apps through a FileProvider URI.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.SplitBillAdapter;
import com.obdaren.emoney.component.ReminderDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.contact.SplitBill;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

public class EmoneyDetailSplitBillActivity extends BaseGlobalVarActivity implements View.OnClickListener, SplitBillAdapter.OnSplitItemClickListener, ReminderDialog.ReminderListener, TaskCompleteListener {

    private TextView descriptionText;
    private TextView totalText;
    private TextView statusText;
    private TextView dateText;
    private TextView fromText;
    private TextView fromNameText;
    private RecyclerView receiptList;
    private View dateSeparator;
    private View billFileSeparator;

    private LinearLayout dateLayout;
    private LinearLayout doneLayout;
    private LinearLayout shareLayout;

    ImageView billImage;
    ProgressBar billProgress;

    private ReminderDialog reminderDialog;

    private SplitBillAdapter adapter;

    /**
     * Replaced in onCreate by the intent's "sbt" extra, so this empty instance is only the value
     * before that.
     */
    private SplitBill splitBill = new SplitBill();
    /**
     * Position in the participant list of the last tapped row. onConfirm reads it to pick the
     * request id, and it is 0 until a row is tapped.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_detail_split_bill);

        descriptionText = (TextView) findViewById(R.id.tvDeskripsi);
        totalText = (TextView) findViewById(R.id.tvTotalTagihan);
        fromText = (TextView) findViewById(R.id.tvFrom);
        fromNameText = (TextView) findViewById(R.id.tvFromNametag);
        receiptList = (RecyclerView) findViewById(R.id.rvSplitBillReceipt);
        billImage = (ImageView) findViewById(R.id.ivBillFile);
        doneLayout = (LinearLayout) findViewById(R.id.llSelesai);
        shareLayout = (LinearLayout) findViewById(R.id.llSimpanBagikan);
        statusText = (TextView) findViewById(R.id.tvStatus);

        dateText = (TextView) findViewById(R.id.tvTanggalTagihan);
        dateLayout = (LinearLayout) findViewById(R.id.llTanggalTagihan);
        dateSeparator = findViewById(R.id.separatorTanggalTagihan);
        billFileSeparator = findViewById(R.id.separatorBillFile);
        billProgress = (ProgressBar) findViewById(R.id.pbBillFile);

        splitBill = (SplitBill) getIntent().getSerializableExtra("sbt");

        // The adapter gets the same participant list that onConfirm indexes, so a clicked position
        // maps straight back into getParticipants().
        adapter = new SplitBillAdapter(this, splitBill.getParticipants(), true);
        adapter.setListener(this);

        reminderDialog = new ReminderDialog(this, this);

        dateLayout.setVisibility(View.VISIBLE);
        dateSeparator.setVisibility(View.VISIBLE);

        descriptionText.setText(splitBill.getNote());
        // The amount is wrapped in a BigDecimal before NumberFormatter formats it, and the result
        // is prefixed with the rupiah label.
        totalText.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(splitBill.getAmount())));
        receiptList.setLayoutManager(new LinearLayoutManager(this));
        receiptList.setAdapter(adapter);
        // A bill file counts only when it is non-null and non-empty. Its path is appended to the
        // API host to form the image address.
        if (splitBill.getBillFile() != null && !splitBill.getBillFile().equals("")) {
            Glide.with(this)
                    .load("https://api.wallet.example" + splitBill.getBillFile())
                    .listener(new EmoneyDetailSplitBillImageListener(this))
                    .into(this.billImage);
        } else {
            // Without a bill file, the progress bar, the image and its separator are all hidden so
            // no empty slot remains.
            billProgress.setVisibility(View.GONE);
            billImage.setVisibility(View.GONE);
            billFileSeparator.setVisibility(View.GONE);
        }

        // Starts as closed and is switched to pending by the loop below when any participant still
        // has status PENDING.
        statusText.setText("Patungan Closed!");

        for (Contact contact : splitBill.getParticipants()){
            if(contact.getStatus().equals("PENDING"))
                statusText.setText("Pending!");

            // The loop never breaks, so every contact is checked for both rules; one match on the
            // user's nickname is enough to hide sharing.
            if (contact.getPhone().equals(UserSession.getInstance().getNickname()))
                shareLayout.setVisibility(View.GONE);
        }

        dateText.setText(splitBill.getDate());
        fromText.setText(splitBill.getFromName());
        fromNameText.setText("@" + splitBill.getFromNickname());

        doneLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == doneLayout) {
            // Done simply leaves the screen the same way the back button does.
            onBackPressed();
        } else if (view == shareLayout) {
            // Hide the buttons so they are not part of the screenshot
            shareLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.GONE);

            // Screenshots go to a Pede/ImageScreenshots folder under external storage, which is
            // created together with any missing parents on first use.
            String subDir = "/ImageScreenshots/";

            // Create our subdirectory
            File rootDir = new File(Environment.getExternalStorageDirectory()+"/Pede"  + subDir);
            if(!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // The decor view's root covers the whole window, so the capture holds everything
            // currently drawn, with the two buttons already hidden.
            View rootView = getWindow().getDecorView().getRootView();
            // Create bitmap screen capture
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            // The bitmap is built from the drawing cache before the cache is switched off again.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // Define the file
            File imageFile = new File(rootDir, System.currentTimeMillis() + ".jpg");
            try {

                FileOutputStream out = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting. The stream is flushed and closed before
                // the file is turned into a URI.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                // The authority must match a FileProvider declared for this app. Otherwise
                // getUriForFile throws, and the outer catch shows the failure toast.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // Grants the receiving app read access to the content URI, since it cannot open
                // the file path directly.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                try {
                    // Only the chooser is launched here. The buttons come back right after
                    // startActivity returns, not after the share finishes, and also when no app
                    // can take the intent.
                    startActivity(Intent.createChooser(sendIntent, "Share Screenshot"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
                    shareLayout.setVisibility(View.VISIBLE);
                    doneLayout.setVisibility(View.VISIBLE);
                }
                shareLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.VISIBLE);
            } catch(Exception e) {
                // Any failure while writing the file or building the URI ends here: a failure
                // toast is shown and both buttons are restored.
                e.printStackTrace();
                Toast.makeText(this, "Screenshot gagal dibagikan", Toast.LENGTH_SHORT).show();
                shareLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onConfirm() {
        // The dialog is dismissed before the request is built and sent.
        reminderDialog.dismiss();
        String deviceId = AppUtil.getDeviceId(this);
        // requestId is the id of the participant at selectedIndex. onSplitItemClicked opens the
        // dialog only for PENDING rows, so this is the last tapped pending participant.
        StringBuilder sb = new StringBuilder("https://api.wallet.example/wallet/rest/requestMoney/remindRequest?deviceId=").append(deviceId).append("&customerId=").append(this.getCustomerId()).append("&sessionId=").append(this.getSessionId()).append("&requestId=").append(this.splitBill.getParticipants().get(this.selectedIndex).getId());

        // The reply comes back through onTaskComplete.
        new HttpTask(this, this).execute(sb.toString(), 0);
    }

    @Override
    public final void onSplitItemClicked(int position, Contact contact) {
        // Recorded on every tap, pending or not, so onConfirm always sees the latest row.
        selectedIndex = position;

        if (contact.getStatus().equals("PENDING")) {
            // Skips the call when the dialog is already open or the activity is finishing, so it
            // is never shown twice or on a closing screen.
            if (!reminderDialog.isShowing() && !isFinishing())
                reminderDialog.show();
        }
    }

    @Override
    public void onTaskComplete(final Object... params) {
        String response = (String) params[0];
        Log.e("contents", response);
        // The success toast appears only for a reply that AppUtil.isValidResponse accepts;
        // otherwise nothing more happens here.
        if (AppUtil.isValidResponse(response, this)) {
            Toast.makeText(this, "Notifikasi reminder telah dikirimkan ke user terkait", Toast.LENGTH_SHORT).show();
        }
    }
}
