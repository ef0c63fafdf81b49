/*
 * Shows the receipt for a money request from a JSON string passed as the result extra, and lets
 * the user leave or share it. The fields are parsed once in onCreate and then used both for the
 * labels and for the PDF. The Done button and Back both restart the home activity as a fresh task.
 * The share button hides both buttons and opens a two-item dialog. Item 0 saves a JPEG screenshot
 * of the window and item 1 fills an HTML asset template and renders it to a PDF. Each file is
 * shared through a FileProvider URI, and the buttons become visible again afterwards.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.pede.emoney.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyMintaUangReceiptActivity extends BaseGlobalVarActivity implements View.OnClickListener, MaterialDialog.ListCallback {
    private TextView accountNumberText;
    private TextView nicknameText;
    private TextView customerNameText;
    private TextView amountText;
    private TextView notesText;
    private TextView referenceNumberText;
    private TextView rejectReasonText;
    private TextView statusText;
    private MaterialDialog shareDialog;
    /**
     * These defaults remain if parsing stops early, so the labels never receive null from these
     * fields.
     */
    private String fromAccountNumber = "";
    private String fromNickname = "";
    private String fromCustomerName = "";
    private String amount = "";
    private String notes = "";
    private String referenceNumber = "";
    private String status = "";
    private String rejectReason = "-";
    private String json;
    private LinearLayout doneButton;
    private LinearLayout shareButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_minta_uang_receipt);
        this.accountNumberText = ((TextView) findViewById(R.id.tvNomorPengirim));
        this.nicknameText = ((TextView) findViewById(R.id.tvNicknamePengirim));
        this.customerNameText = ((TextView) findViewById(R.id.tvNamaPengirim));
        this.amountText = ((TextView) findViewById(R.id.tvNominalKiriman));
        this.notesText = ((TextView) findViewById(R.id.tvCatatan));
        this.statusText = ((TextView) findViewById(R.id.tvStatus));
        this.referenceNumberText = ((TextView) findViewById(R.id.tvRequestNomorReference));
        this.rejectReasonText = ((TextView) findViewById(R.id.tvRejectReason));
        this.doneButton = ((LinearLayout) findViewById(R.id.done_button));
        this.shareButton = ((LinearLayout) findViewById(R.id.share_button));
        this.doneButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.json = getIntent().getStringExtra("result");
        // Keys are read in order, and a missing key throws at that key. Every field after it keeps
        // its default.
        try {
            JSONObject obj = new JSONObject(this.json);
            this.fromAccountNumber = obj.getString("fromAccountNumber");
            this.fromNickname = obj.getString("fromNickname");
            this.fromCustomerName = obj.getString("fromCustomerName");
            // Only this exact suffix is removed: 150000.00000 becomes 150000, while 150000.5
            // reaches BigDecimal unchanged.
            this.amount = obj.getString("amount").replace(".00000", "");
            this.notes = obj.getString("notes");
            this.referenceNumber = obj.getString("requestReferenceNumber");
            this.status = obj.getString("status");
            this.rejectReason = obj.getString("rejectReason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any status other than exactly SUCCEED, including the empty default, shows the second
        // label.
        this.statusText.setText((this.status.equals("SUCCEED") ? "SUKSES" : "DITOLAK") + "!");
        this.accountNumberText.setText(this.fromAccountNumber);
        this.nicknameText.setText(this.fromNickname);
        this.customerNameText.setText(this.fromCustomerName);
        // An amount missing from the result stays empty and is shown as empty.
        this.amountText.setText(this.amount.isEmpty() ? "" : "Rp. " + com.obdaren.emoney.util.NumberFormatter.formatAmount(new BigDecimal(this.amount)));
        this.notesText.setText(this.notes);
        this.referenceNumberText.setText(this.referenceNumber);
        // The reject reason is shown only for a status that is not SUCCEED; otherwise a dash is
        // shown.
        this.rejectReasonText.setText(this.status.equals("SUCCEED") ? "-" : this.rejectReason);
        // The item order matters, because onSelection picks its branch by position, with 0 for the
        // screenshot and 1 for the PDF.
        this.shareDialog = new MaterialDialog.Builder(this).title("Simpan dan Bagikan bukti transfer sebagai...").items("Screenshot file", "PDF File").itemsCallback(this).build();
    }

    public void onClick(View view) {
        if (view == this.shareButton) {
            // The buttons are hidden before the dialog opens so they do not appear in the
            // screenshot taken from the window.
            this.shareButton.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.GONE);
            this.shareDialog.show();
        } else if (view == this.doneButton) {
            Intent intent = new Intent(this, EmoneyHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Back does not call super. Like Done, it opens home with the task cleared.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this, EmoneyHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        if (position == 0) {
            File directory = new File(Environment.getExternalStorageDirectory() + "/Pede/ImageScreenshots/");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The root of the decor view covers the whole window, so the screenshot includes the
            // toolbar and status area drawn by this window.
            View view = getWindow().getDecorView().getRootView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            // The cache bitmap is copied first because disabling the drawing cache on the next
            // line releases it.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            // The file name is the current time in milliseconds, so repeated shares create
            // separate files.
            File screenshot = new File(directory, System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(screenshot);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // The authority is the package name plus .provider. FileProvider throws
                // IllegalArgumentException when no provider with that authority covers this file,
                // and the catch below handles that.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", screenshot);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                // The read grant lets the receiving app open the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, "");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    this.startActivity(Intent.createChooser(share, "Share Screenshot"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
                    this.shareButton.setVisibility(View.VISIBLE);
                    this.doneButton.setVisibility(View.VISIBLE);
                }
                // The buttons are shown again as soon as the chooser is started, whether or not it
                // opened.
                this.shareButton.setVisibility(View.VISIBLE);
                this.doneButton.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(this, "Screenshot gagal dibagikan", Toast.LENGTH_SHORT).show();
                this.shareButton.setVisibility(View.VISIBLE);
                this.doneButton.setVisibility(View.VISIBLE);
            }
        } else if (position == 1) {
            sharePdf();
        }
    }

    private void sharePdf() {
        File directory = new File(Environment.getExternalStorageDirectory() + "/Pede/Pdf/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File pdfFile = new File(directory, System.currentTimeMillis() + ".pdf");
        try {
            // readLine drops the line breaks, so the template is joined into one string before the
            // placeholders are replaced.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("bukti_transaksi_minta_uang.html"), "UTF-8"));
            StringBuilder htmlDoc = new StringBuilder();
            while (true) {
                String mLine = reader.readLine();
                if (mLine == null) {
                    break;
                }
                htmlDoc.append(mLine);
            }
            // Free-text values are escaped so they cannot break the XHTML template
            InputStream stream = new ByteArrayInputStream(htmlDoc.toString().replace("?fromAccountNumber", this.fromAccountNumber).replace("?fromNickname", TextUtils.htmlEncode(this.fromNickname)).replace("?fromCustomerName", TextUtils.htmlEncode(this.fromCustomerName)).replace("?amount", this.amount).replace("?notes", TextUtils.htmlEncode(this.notes)).replace("?requestReferenceNumber", this.referenceNumber).replace("?status", this.status).replace("?rejectReason", this.status.equals("SUCCEED") ? "-" : TextUtils.htmlEncode(this.rejectReason)).getBytes());
            // Landscape page of 1280 by 720 points, where PDF points are 1/72 inch.
            Rectangle pageSize = new Rectangle(1280.0f, 720.0f);
            Document document = new Document(pageSize);
            // The writer must be attached before open, so that content added to the document is
            // written to the file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            document.add(new Paragraph(""));
            // HTMLWorker turns the filled HTML into iText elements and adds them to the open
            // document.
            new HTMLWorker(document).parse(new InputStreamReader(stream));
            // Closing the document completes the PDF file, which must happen before it is shared.
            document.close();
            stream.close();
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pdfFile);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, "");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                // Unlike the screenshot path, the send intent is started directly, without a
                // chooser.
                this.startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
                this.shareButton.setVisibility(View.VISIBLE);
                this.doneButton.setVisibility(View.VISIBLE);
            }
            this.shareButton.setVisibility(View.VISIBLE);
            this.doneButton.setVisibility(View.VISIBLE);
            // On success this return skips the failure toast below.
            return;
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (DocumentException e3) {
            e3.printStackTrace();
        }
        // This line is reached only after an IOException or a DocumentException, and it restores
        // the buttons the share button hid.
        Toast.makeText(this, "PDF gagal dibagikan", Toast.LENGTH_SHORT).show();
        this.shareButton.setVisibility(View.VISIBLE);
        this.doneButton.setVisibility(View.VISIBLE);
    }
}
