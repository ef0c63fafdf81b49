/*
 * Shows a split bill for review from the parameters map and contact list passed in the intent,
 * then posts that same map to the request-split endpoint when the user continues. The reply in
 * onTaskComplete swaps the continue and cancel buttons for done and share, and shows a success
 * status. Share hides both of those buttons and writes a JPEG screenshot of the window to external
 * storage. It then offers the image through a FileProvider URI and brings the buttons back
 * afterwards.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.SplitBillAdapter;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.FormPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoneySplitBillReceiptActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {

    private LinearLayout continueButton;
    private LinearLayout cancelButton;
    private LinearLayout doneButton;
    private LinearLayout shareButton;
    private LinearLayout containerLayout;
    private TextView descriptionText;
    private TextView totalText;
    private TextView statusText;
    private RecyclerView splitList;
    PhotoView billImage;
    private SplitBillAdapter adapter;
    /**
     * Raw map from the intent extra. onCreate reads its totalAmount, splitTo, billDesc and
     * billFile keys, and the continue button posts the whole map unchanged.
     */
    private HashMap parameters;
    /**
     * Contacts in the same order as the splitTo array; each one gets its amount set in onCreate.
     */
    private List contacts;
    View separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emoney_split_bill_receipt);

        descriptionText = (TextView) findViewById(R.id.tvDeskripsi);
        totalText = (TextView) findViewById(R.id.tvTotalTagihan);
        splitList = (RecyclerView) findViewById(R.id.rvSplitBillReceipt);
        billImage = (PhotoView) findViewById(R.id.ivBillFile);
        continueButton = (LinearLayout) findViewById(R.id.llLanjutkan);
        cancelButton = (LinearLayout) findViewById(R.id.llBatalkan);
        doneButton = (LinearLayout) findViewById(R.id.llSelesai);
        shareButton = (LinearLayout) findViewById(R.id.llSimpanBagikan);
        statusText = (TextView) findViewById(R.id.tvStatus);
        containerLayout = (LinearLayout) findViewById(R.id.llContainer);
        separator = findViewById(R.id.separatorBillFile);

        // The margins are set on the existing LayoutParams object, and the dimension values are
        // cast to int, so fractional pixels are dropped.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen._13sdp),
                (int) getResources().getDimension(R.dimen._26sdp),
                (int) getResources().getDimension(R.dimen._13sdp),
                (int) getResources().getDimension(R.dimen._13sdp));

        // Both extras must be present: a null map makes entrySet throw, and the catch below
        // handles only JSONException.
        parameters = (HashMap) getIntent().getSerializableExtra("parameters");
        contacts = (ArrayList) getIntent().getSerializableExtra("contact");

        try {
            // HashMap order is not fixed, so a JSONException in one entry skips whichever entries
            // happen to come after it.
            for (Map.Entry entry : ((Set<Map.Entry>) parameters.entrySet())) {
                // totalAmount must be a numeric string such as "150000", which goes through
                // BigDecimal to NumberFormatter. A non-numeric value throws NumberFormatException,
                // which this catch does not handle.
                if (((String) entry.getKey()).equals("totalAmount"))
                    totalText.setText("Rp. "+ NumberFormatter.formatAmount(new BigDecimal((String) entry.getValue())));
                else if (((String) entry.getKey()).equals("splitTo")) {
                    // Each split entry holds the amount for the contact at the same position
                    JSONArray array = new JSONArray((String) entry.getValue());
                    // contacts must hold at least as many entries as the array, or get(i) throws
                    // outside the JSONException catch.
                    for (int i=0; i<array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ((Contact) contacts.get(i)).setAmount(object.getString("amount"));
                    }
                    // The adapter is created only when a splitTo entry exists; without one the
                    // list has no adapter.
                    adapter = new SplitBillAdapter(this,contacts);
                    splitList.setLayoutManager(new LinearLayoutManager(this));
                    splitList.setAdapter(adapter);
                }
                else if (((String) entry.getKey()).equals("billDesc"))
                    descriptionText.setText((String) entry.getValue());
                else if (((String) entry.getKey()).equals("billFile"))
                    Glide.with(this).load(entry.getValue()).listener(new EmoneySplitBillReceiptImageListener(this)).into(billImage);
            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

        // Status stays hidden until a successful post.
        statusText.setVisibility(View.GONE);

        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v == cancelButton) {
            onBackPressed();
        } else if (v == continueButton) {
            // The whole parameters map is posted as a form, and the reply arrives in
            // onTaskComplete.
            new FormPostTask(this,this,parameters)
                    .execute("https://api.wallet.example/emoney/rest/requestMoney/requestSplitPost");
        } else if (v == doneButton) {
            Intent intent = new Intent(this,EmoneyHomeActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from home does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (v == shareButton) {
            // Hide the buttons so they do not appear in the screenshot
            shareButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            // Created if missing, since the screenshot file is written into it.
            File file = new File(Environment
                    .getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
            if (!file.exists()) {
                file.mkdirs();
            }

            View rootView = getWindow().getDecorView().getRootView();
            // Draws the whole decor view into its drawing cache and takes a bitmap from it before
            // the cache is turned off again.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            // Named by the current time in milliseconds, so each share writes a new file.
            File photo = new File(file, String.valueOf(System.currentTimeMillis()) + ".jpg");
            try {
                FileOutputStream stream = new FileOutputStream(photo);
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();

                // The authority is the package name plus ".provider" and must match a provider
                // declared for the app that covers this folder. Otherwise getUriForFile throws and
                // the outer catch shows the failure toast.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                // Lets the receiving app read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "");
                share.putExtra(Intent.EXTRA_STREAM, uri);

                try {
                    startActivity(Intent.createChooser(share, "Share Screenshot"));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
                    shareButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                }
                // Reached after startActivity returns or after the catch above, so the buttons
                // come back in both cases. An exception while writing the file brings them back
                // in the catch below.
                shareButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Screenshot gagal dibagikan", Toast.LENGTH_SHORT).show();
                shareButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onTaskComplete(Object... result) {

        String responseText = (String) result[0];

        // A null or empty reply is not passed to AppUtil.isValidResponse; it opens an InfoDialog
        // with the file-size message instead.
        if(responseText != null && !responseText.equals("")) {
            Log.e("Split Bill Result",responseText);
            // On success, continue and cancel are removed, so the bill cannot be posted again from
            // this screen, while done and share appear.
            if(AppUtil.isValidResponse(responseText,this)) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Sukses!");
                continueButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        } else {
            InfoDialog dialog = new InfoDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            dialog.headerText.setText("Pesan");
            dialog.setCanceledOnTouchOutside(false);
            dialog.bodyText.setText("Ukuran file terlalu besar");
        }

    }
}
