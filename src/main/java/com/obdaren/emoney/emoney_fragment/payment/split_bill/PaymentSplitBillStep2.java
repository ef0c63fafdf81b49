/*
 * Builds a new split bill: the user enters a total and a description, picks contacts whose
 * individual amounts are held by SplitBillView, and may attach a photo from the capture screen or
 * the gallery. Contact picking and both image sources go through startActivityForResult and come
 * back to onActivityResult, routed by the three request codes. The chosen image is rescaled and
 * saved to internal storage as imageResult. The continue button checks the inputs in a fixed order
 * and, when all checks pass, packs them into a parameter map for EmoneySplitBillReceiptActivity.
 * The host activity must be a PaymentMenuActivity.
 */
package com.obdaren.emoney.emoney_fragment.payment.split_bill;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.emoney_activity.EmoneyCaptureImageActivity;
import com.obdaren.emoney.emoney_activity.EmoneySearchContactSplitBillActivity;
import com.obdaren.emoney.emoney_activity.EmoneySplitBillReceiptActivity;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_custom.view.SplitBillView;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.ImagePathResolver;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSplitBillStep2 extends Fragment implements View.OnClickListener, TaskCompleteListener {
    /**
     * Request codes for the contact picker, the capture screen and the gallery chooser;
     * onActivityResult tells results apart only by these values, so they must stay distinct.
     */
    public static final int REQUEST_CONTACT = 545;
    public static final int REQUEST_CAMERA = 546;
    public static final int REQUEST_GALLERY = 547;
    private SplitBillView splitBillView;
    private LinearLayout llAddSplitBill;
    EditText etAmount;
    private EditText etDesc;

    private Context context;
    private LinearLayout llBatalkan, llLanjutkan;
    private ImageView ivCaptureImage, ivResult;

    /**
     * Set to the current time in milliseconds by cameraIntent and used by getImageUri as the JPEG
     * file name; it stays "0" until the camera is first chosen.
     */
    private String timeInMillis = "0";
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;

    /**
     * Scaled JPEG written by savebitmap for the latest camera or gallery pick; sent as billFile,
     * and null when no image has been picked.
     */
    private File imageResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = getActivity();

        // The image-source dialog is built once here and only shown from onClick; item index 0 is
        // the camera and index 1 the gallery.
        builder = new MaterialDialog.Builder(context)
                .title("Pilih menu ambil gambar")
                .items("Ambil dari kamera", "Pilih dari gallery")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        if (i == 0) {
                            materialDialog.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // From Android 6.0 the camera permission is checked at runtime;
                                // when it is missing, only the permission request is made, with
                                // request code 0, and the camera is not opened, so the user must
                                // pick the item again after granting it.
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.CAMERA},
                                            0);
                                } else {
                                    cameraIntent();
                                }
                            } else {
                                cameraIntent();
                            }
                        } else if (i == 1) {
                            materialDialog.dismiss();
                            galleryIntent();
                        }
                    }
                });
        dialog = builder.build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_split_bill_step2, container, false);

        splitBillView = ((SplitBillView) v.findViewById(R.id.splitBillView));
        llAddSplitBill = (LinearLayout) v.findViewById(R.id.llAddSplitBill);
        etAmount  = (EditText) v.findViewById(R.id.etAmount);
        etDesc = (EditText)v.findViewById(R.id.etDesc);
        ivCaptureImage = (ImageView) v.findViewById(R.id.ivCaptureImage);
        ivResult= (ImageView)v.findViewById(R.id.ivResult);
        llLanjutkan= (LinearLayout)v.findViewById(R.id.llLanjutkan);
        llBatalkan= (LinearLayout)v.findViewById(R.id.llBatalkan);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps only digits, so separators the formatter inserted earlier are dropped
                // before the amount is formatted again.
                String strTotal = s.toString().replaceAll("[^0-9]", "");

                // The listener is detached while setText runs, since setText fires
                // afterTextChanged again and would otherwise recurse without end.
                etAmount.removeTextChangedListener(this);

                // An empty field is shown as "0" rather than left blank.
                String preciseValue = s.length() == 0 ? "0" : NumberFormatter.formatAmount(new BigDecimal(strTotal));
                etAmount.setText(preciseValue);
                // setText moves the cursor, so it is put back at the end and typing continues
                // after the formatted value.
                etAmount.setSelection(preciseValue.length());

                etAmount.addTextChangedListener(this);
            }
        });
        llAddSplitBill.setOnClickListener(this);
        ivCaptureImage.setOnClickListener(this);
        llLanjutkan.setOnClickListener(this);
        llBatalkan.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == llAddSplitBill) {
            Intent intent = new Intent(context, EmoneySearchContactSplitBillActivity.class);
            // Contacts already in the view are passed along as contactExceptions; the picked
            // contact comes back under REQUEST_CONTACT.
            intent.putExtra("contactExceptions", (ArrayList<Contact>) splitBillView.getAllContact());
            startActivityForResult(intent, REQUEST_CONTACT);
        } else if (v == ivCaptureImage) {
            dialog.show();
        } else if (v == llLanjutkan) {
            // Each split amount has its commas removed and is added to the total; any amount that
            // is exactly the string "0" fails the check.
            boolean amountValidation = true;
            double total = 0;
            List<String> splitAmount = splitBillView.getSplitAmount();
            for (String amount : splitAmount) {
                total += Double.parseDouble(amount.replace(",", ""));
                amountValidation = amount.equals("0") ? false : amountValidation;
            }

            // Checks run in this order and only the first failure is reported: a zero split
            // amount, an empty description, no contacts, a zero or empty total, and finally a
            // total lower than the sum of the splits.
            if (!amountValidation) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                Window window = infoDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nominal tidak valid!");
            } else if (etDesc.getText().toString().equals("") || etDesc.getText().toString().length() == 0) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                Window window = infoDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Deskripsi masih kosong");
            } else if (splitBillView.getAllContact().size() == 0) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                Window window = infoDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Belum ada kontak yang terpilih");
            } else if (etAmount.getText().toString().replace(",","").equals("0") || etAmount.getText().toString().replace(",","").length() == 0) {
                InfoDialog infoDialog = new InfoDialog(getActivity());
                Window window = infoDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Jumlah tagihan tidak valid!");
            } else if(Double.parseDouble(etAmount.getText().toString().replace(",","")) < total){
                InfoDialog infoDialog= new InfoDialog(getActivity());
                Window window = infoDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Total tagihan yang ditagihkan melebihi jumlah tagihan!");
            } else {
                Intent intent = new Intent(context, EmoneySplitBillReceiptActivity.class);
                // LinkedHashMap keeps keys in insertion order and, like File, is Serializable, so
                // the whole map can go into the intent as one extra.
                Map<String, Object> parameters = new LinkedHashMap<>();
                final String deviceID = AppUtil.getDeviceId(context);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject;
                try {
                    // Pairs contact i with split amount i, so SplitBillView must return both lists
                    // in the same order and length; a JSONException is only logged, and the
                    // entries built so far are sent.
                    for (int i = 0; i < splitBillView.getAllContact().size(); i++) {
                        jsonObject = new JSONObject();
                        jsonObject.put("to", splitBillView.getAllContact().get(i).getPhone());
                        jsonObject.put("amount", splitBillView.getSplitAmount().get(i));
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                parameters.put("customerId", ((PaymentMenuActivity) context).getCustomerId() + "");
                parameters.put("sessionId", ((PaymentMenuActivity) context).getSessionId());
                parameters.put("deviceId", deviceID);
                parameters.put("splitTo", jsonArray.toString());
                // The total is sent as the typed text without commas, so "150,000" becomes
                // "150000".
                parameters.put("totalAmount", etAmount.getText().toString().replace(",",""));
                parameters.put("billDesc", etDesc.getText().toString());
                // The File object itself goes into the map, and it is null when no image was
                // picked.
                parameters.put("billFile", imageResult);
                Log.e("parameters", parameters.keySet().toString());
                intent.putExtra("parameters", (Serializable) parameters);

                intent.putExtra("contact", (ArrayList<Contact>) splitBillView.getAllContact());
                // Started without a request code, so this fragment gets no result back from the
                // receipt screen.
                context.startActivity(intent);
            }
        } else if(v == llBatalkan){
            // Cancel behaves like the host activity's back button.
            getActivity().onBackPressed();
        }
    }

    /**
     * Points at a timestamp-named JPEG under WalletApp/Captured in external storage; from Android
     * 7.0 it returns a FileProvider content Uri under the app's authority, and before that a plain
     * file Uri.
     */
    private Uri getImageUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(
                    getContext(), "com.pede.emoney.provider",
                    new File(Environment.getExternalStorageDirectory() + "/WalletApp/Captured/" + timeInMillis + ".jpg"));
        } else {
            return Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/WalletApp/Captured/" + timeInMillis + ".jpg"));
        }
    }

    private File savebitmap(Bitmap bmp) {
        float height = 720;
        float width= 720;
        // Scales to fit inside 720 by 720 while keeping the aspect ratio, enlarging small images
        // too: 1440x1080 gives scale 0.5 and 720x540, while 360x240 gives scale 2 and 720x480.
        float scale = Math.min(width / bmp.getWidth(), height / bmp.getHeight());
        int widthShouldBe = Math.round(scale * bmp.getWidth());
        int heightShouldBe = Math.round(scale * bmp.getHeight());
        bmp = Bitmap.createScaledBitmap(bmp, widthShouldBe, heightShouldBe, true);
        // Written to app-internal storage under the current time in milliseconds; if writing
        // fails, the exception is only logged and the path is still returned.
        File imagePath = new File(context.getFilesDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("file", String.valueOf(imagePath));
        return imagePath;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotating the preview; normal, flipped
     * or unknown orientations and read failures all give 0.
     */
    private int checkImageRotation(File file){
        int rotationValue = 0;
        try {
            ExifInterface ei = new ExifInterface(file.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationValue = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationValue = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationValue = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotationValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        Bitmap bmp = null;
        Bitmap bitmap = null;
        InputStream inputStream;
        // A non-OK result for any request code does nothing, so a cancelled pick keeps the
        // previous image and contacts.
        if (requestCode == REQUEST_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                Contact contact = (Contact) resultData.getSerializableExtra("contact");
                splitBillView.addContact(contact);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                ivResult.setVisibility(View.VISIBLE);
                // The capture screen returns its file under the "file" extra; the fully decoded
                // bitmap is saved as a scaled copy, while Glide previews the original file.
                File f = (File) resultData.getSerializableExtra("file");
                if (f != null) {
                    bmp = BitmapFactory.decodeFile(f.getPath());

                    imageResult = savebitmap(bmp);
                    // Both callbacks return false, so Glide keeps its default handling of success
                    // and failure.
                    Glide.with(context).load(f).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    }).into(ivResult);
                } else {
                    InfoDialog infoDialog = new InfoDialog(getActivity());
                    Window window = infoDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    infoDialog.show();
                    infoDialog.headerText.setText("Notifikasi");
                    infoDialog.bodyText.setText("Upload foto tidak berhasil");
                }
            }
        } else if (requestCode == REQUEST_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                ivResult.setVisibility(View.VISIBLE);
                Bitmap thumbnail = null;
                try {
                    // The picked Uri is read twice: a 300x300 thumbnail via MediaStore, which
                    // decides success, and a full bitmap from the stream, which is the one saved.
                    inputStream = context.getContentResolver().openInputStream(resultData.getData());
                    thumbnail = ThumbnailUtils.extractThumbnail(MediaStore.Images.Media.getBitmap(context.getContentResolver(), resultData.getData()), 300, 300);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (thumbnail != null) {
                    imageResult = savebitmap(bitmap);
                    float rotation;
                    // The file path behind the content Uri is resolved differently below Android
                    // 4.4; the EXIF rotation read from it is applied only to the Picasso preview.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        String path = ImagePathResolver.getRealPathFromUri(context, resultData.getData());
                        rotation = checkImageRotation(new File(path));
                    } else {
                        String path = ImagePathResolver.getPathFromImageId(context, resultData.getData());
                        rotation = checkImageRotation(new File(path));
                    }
                    Picasso.with(context).load(resultData.getData()).resize(300,300).rotate(rotation).into(ivResult);
                } else {
                    InfoDialog infoDialog = new InfoDialog(getActivity());
                    Window window = infoDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    infoDialog.show();
                    infoDialog.headerText.setText("Notifikasi");
                    infoDialog.bodyText.setText("Upload foto tidak berhasil");
                }
            }
        }
    }

    public void cameraIntent() {
        timeInMillis = System.currentTimeMillis() + "";
        Intent intent = new Intent(context, EmoneyCaptureImageActivity.class);
        // The capture screen receives the "type" extra as given, and the file it returns arrives
        // under REQUEST_CAMERA.
        intent.putExtra("type", 288);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void galleryIntent(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any image type can be picked through the system chooser; the Uri comes back in
        // resultData under REQUEST_GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),REQUEST_GALLERY);
    }

    /**
     * Returns the total typed in etAmount minus value, so a total of "100,000" and a value of
     * "40000" give 60000.0; value is parsed as is, so it must not contain commas.
     */
    public double getAvailableAmount(String value) {
        double total = Double.parseDouble(etAmount.getText().toString().replace(",", ""));
        double curAmount = Double.parseDouble(value);
        return total - curAmount;
    }

    @Override
    public void onTaskComplete(Object... result) {
        String message = ((String) result[0]);
        // A non-empty reply is logged and handed to AppUtil.isValidResponse, whose return value is
        // ignored here; a null or empty reply opens a message dialog instead, which touching
        // outside does not close.
        if (message != null && !message.equals("")) {
            Log.e("Split Bill Result",message);
            AppUtil.isValidResponse(message, getActivity());
        } else {
            InfoDialog infoDialog = new InfoDialog(getActivity());
            Window window = infoDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            infoDialog.show();
            infoDialog.headerText.setText("Pesan");
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.bodyText.setText("Ukuran file terlalu besar");
        }
    }
}
