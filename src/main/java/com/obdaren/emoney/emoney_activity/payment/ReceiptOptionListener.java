/*
 * Carries out the choice made in the receipt's share dialog: position 0 takes a screenshot, 1
 * makes a PDF and 2 cancels. The screenshot path captures the activity's root content as a bitmap,
 * saves it as a JPEG under the app's external pictures folder and shares it through a FileProvider
 * URI. The PDF path picks an HTML asset template by transactionType and fills its placeholders
 * with the fields set by parseReceiptJson. It then renders the result with iText's HTMLWorker into
 * a file on external storage and sends it with a share intent. The method ends by dismissing the
 * dialog.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.pdf.PdfWriter;
import com.obdaren.emoney.component.ScreenshotType;
import com.obdaren.emoney.util.ScreenshotUtils;
import com.pede.emoney.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class ReceiptOptionListener
implements MaterialDialog.ListCallback {
    final EmoneyTransactionReceiptActivity activity;

    ReceiptOptionListener(EmoneyTransactionReceiptActivity emoneyTransactionReceiptActivity) {
        this.activity = emoneyTransactionReceiptActivity;
    }

    @Override
    public final void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence text) {
        // Position 0, screenshot. The switch value is ScreenshotType.FULL, and both named cases
        // capture rootContent the same way.
        if (position == 0) {
            Bitmap bitmap = null;
            switch (ScreenshotType.FULL) {
                case FULL: {
                    bitmap = ScreenshotUtils.takeScreenshot(this.activity.rootContent);
                    break;
                }
                case CUSTOM: {
                    bitmap = ScreenshotUtils.takeScreenshot(this.activity.rootContent);
                    break;
                }
                default: {
                    break;
                }
            }
            // A null bitmap means the capture failed; the toast is shown and, in this branch, the
            // buttons are not made visible again.
            if (bitmap != null) {
                // mkdir creates only the last level, which is enough because getExternalFilesDir
                // creates its own directory; the log runs only when the folder was newly made.
                File folder = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Demo");
                if (!folder.exists() && folder.mkdir()) {
                    Log.e("Create Directory", "Main Directory Created : " + folder);
                }
                // The file name embeds the enum name, giving "screenshotFULL.jpg" for every
                // capture. The authority must match a provider declared as the package name plus
                // ".provider".
                Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", ScreenshotUtils.saveBitmap(bitmap, "screenshot" + ScreenshotType.FULL + ".jpg", folder));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("image/*");
                // Grants the receiving app read access to the content URI it is given.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.STREAM", uri);
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share_title)));
                // The buttons come back as soon as the chooser is started, not after the user
                // finishes sharing.
                this.activity.shareButtonLayout.setVisibility(View.VISIBLE);
                this.activity.doneButtonLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this.activity, R.string.screenshot_take_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (position == 1) {
            // Position 1, PDF. Files go under a fixed folder on shared external storage, created
            // with its parents when missing. Each file is named by System.currentTimeMillis(), so
            // each export gets a new name.
            File pdfFolder = new File(Environment.getExternalStorageDirectory() + "/Walleta/Pdf/");
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            File pdfFile = new File(pdfFolder, System.currentTimeMillis() + ".pdf");
            try {
                // Types 3 to 7 each open their own asset, and all other types use the general
                // payment template; every template is read as UTF-8.
                BufferedReader reader = this.activity.transactionType == 3 ? new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembayaran_pln_pascabayar.html"), "UTF-8")) : (this.activity.transactionType == 4 ? new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembelian_pln_token.html"), "UTF-8")) : (this.activity.transactionType == 5 ? new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembayaran_tel.html"), "UTF-8")) : (this.activity.transactionType == 6 ? new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembayaran_kai.html"), "UTF-8")) : (this.activity.transactionType == 7 ? new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembayaran_pln_nontaglist.html"), "UTF-8")) : new BufferedReader(new InputStreamReader(this.activity.getAssets().open("bukti_transaksi_pembayaran.html"), "UTF-8"))))));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                // readLine strips line endings and none are added back, so the whole template is
                // joined into one line.
                do {
                    if ((line = reader.readLine()) == null) break;
                    stringBuilder.append(line);
                } while (true);
                System.out.println("MASUK TELKOM 2.2");
                // Fill the HTML template placeholders with the receipt values
                InputStream inputStream;
                // String.replace swaps every occurrence of a placeholder and throws
                // NullPointerException when a field stayed null because its key was missing; that
                // exception is not caught by the handlers below. ?biaya is filled only for types
                // 3, 4, 5 and 7, and ?token only for type 4.
                if (this.activity.transactionType == 3) {
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).replace("?biaya", this.activity.adminFee).getBytes());
                } else if (this.activity.transactionType == 4) {
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).replace("?biaya", this.activity.adminFee).replace("?token", this.activity.token).getBytes());
                } else if (this.activity.transactionType == 5) {
                    System.out.println("MASUK TELKOM 3");
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).replace("?biaya", this.activity.adminFee).getBytes());
                } else if (this.activity.transactionType == 6) {
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).getBytes());
                } else if (this.activity.transactionType == 7) {
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).replace("?biaya", this.activity.adminFee).getBytes());
                } else {
                    inputStream = new ByteArrayInputStream(stringBuilder.toString().replace("?jenis", this.activity.serviceType).replace("?sender", this.activity.sender).replace("?amount", this.activity.amount).replace("?time", this.activity.transactionTime).replace("?transaction_code", this.activity.transactionCode).getBytes());
                }
                // Render the filled HTML into a 1280x720 PDF page
                Rectangle pageSize = new Rectangle(1280.0f, 720.0f);
                Document document = new Document(pageSize);
                // The writer must be attached before open() so that everything added to the
                // document reaches the file.
                PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
                document.open();
                // HTMLWorker turns the filled HTML into document content; close() then completes
                // the PDF before it is shared.
                new HTMLWorker(document).parse(new InputStreamReader(inputStream));
                document.close();
                inputStream.close();
                // Uses the same FileProvider authority as the screenshot path.
                Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", pdfFile);
                // Started directly rather than through a chooser; if no app handles it, the
                // ActivityNotFoundException is caught and a toast is shown.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setAction("android.intent.action.SEND");
                intent.setType("application/pdf");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");
                intent.putExtra("android.intent.extra.STREAM", uri);
                try {
                    this.activity.startActivity(intent);
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(this.activity, "No App Available", Toast.LENGTH_SHORT).show();
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }
            catch (DocumentException documentException) {
                documentException.printStackTrace();
            }
            this.activity.doneButtonLayout.setVisibility(View.VISIBLE);
            this.activity.shareButtonLayout.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            this.activity.doneButtonLayout.setVisibility(View.VISIBLE);
            this.activity.shareButtonLayout.setVisibility(View.VISIBLE);
            materialDialog.cancel();
        }
        // Runs after every branch, including positions outside 0 to 2, which do nothing else.
        materialDialog.dismiss();
    }
}
