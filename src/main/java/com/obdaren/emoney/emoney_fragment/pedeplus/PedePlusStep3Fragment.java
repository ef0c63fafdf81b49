/*
 * Collects two photos, tagged "ktp" and "diri", saves downscaled JPEG copies in app-private
 * storage and posts them with session values as a form to the upgrade endpoint. Clicking an upload
 * area sets selectedType, then openCaptureScreen starts EmoneyCaptureImageActivity for a result.
 * onActivityResult uses selectedType to pick which preview, missing flag and File field to update.
 * Saving is allowed only when both missing flags are false. onTaskComplete shows an error dialog
 * on an empty reply, or on a valid one records verify status and asks the host to show page 3.
 */
package com.obdaren.emoney.emoney_fragment.pedeplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyCaptureImageActivity;
import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.obdaren.emoney.network.FormPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.ImagePathResolver;
import com.pede.emoney.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;

public final class PedePlusStep3Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {

    private LinearLayout uploadSelfieLayout;
    private LinearLayout uploadKtpLayout;
    private LinearLayout saveLayout;
    private LinearLayout cancelLayout;

    /**
     * Both start true and become false only when an image of that type arrives in
     * onActivityResult; the save click requires both to be false.
     */
    private boolean ktpMissing = true;
    private boolean selfieMissing = true;

    private ImageView ktpIcon;
    private ImageView selfieIcon;

    private ImageView ktpImage;
    private ImageView selfieImage;

    /**
     * Set by onClick to "ktp" or "diri" before capture starts and read when the result comes back;
     * any other value, including the initial empty string, makes a result update nothing.
     */
    private String selectedType = "";

    private Context context;
    private Toolbar toolbar;
    private LinearLayout statusBarLayout;
    /**
     * Request codes matched in onActivityResult; openCaptureScreen always uses cameraRequestCode,
     * and the "type" extra it sends reuses these same two numbers.
     */
    private static int galleryRequestCode = 289;
    private static int cameraRequestCode = 290;

    /**
     * Built with a single camera item whose selection listener calls openCaptureScreen.
     */
    private MaterialDialog.Builder pickerBuilder;
    private MaterialDialog pickerDialog;

    private String photoTimestamp;
    private BaseGlobalVarActivity parentActivity;

    /**
     * Hold the scaled copies written by saveLargeImage or saveSmallImage, which are what the form
     * post uploads.
     */
    private File ktpFile;
    private File selfieFile;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Requires the host to be a BaseGlobalVarActivity; it supplies the action bar and the
        // customer, token and session values used in the post.
        parentActivity = (BaseGlobalVarActivity) context;
        pickerBuilder = new MaterialDialog.Builder(context)
                        .title("Pilih menu ambil gambar")
                        .items(new CharSequence[]{"Ambil dari kamera"})
                        .itemsCallback(new PedePlusStep3SelectionListener(this));
        pickerDialog = pickerBuilder.build();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pede_plus_step3, container, false);
        ktpImage = (ImageView) rootView.findViewById(R.id.ivKTP);
        ktpIcon = (ImageView) rootView.findViewById(R.id.ivIconKTP);

        selfieImage = (ImageView) rootView.findViewById(R.id.ivDiri);
        selfieIcon = (ImageView) rootView.findViewById(R.id.ivIconDiri);

        uploadSelfieLayout = (LinearLayout) rootView.findViewById(R.id.llUploadDiri);
        uploadKtpLayout = (LinearLayout) rootView.findViewById(R.id.llUploadKTP);
        saveLayout = (LinearLayout) rootView.findViewById(R.id.llSimpanPerubahan);
        statusBarLayout = (LinearLayout) rootView.findViewById(R.id.llStatusBar);
        cancelLayout = (LinearLayout) rootView.findViewById(R.id.llBatalkanPerubahan);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Installs this fragment's toolbar as the host's action bar with up navigation and an
        // empty title.
        parentActivity.setSupportActionBar(toolbar);
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentActivity.getSupportActionBar().setHomeButtonEnabled(true);
        parentActivity.setTitle("");
        // Looks up the platform status bar height by resource name; if it is not found, resourceId
        // is 0 and the spacer row gets height 0, otherwise the spacer matches the bar's pixel
        // height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        statusBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        uploadSelfieLayout.setOnClickListener(this);
        uploadKtpLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one without data, for any request code, only shows a toast.
        if(resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == galleryRequestCode || requestCode == cameraRequestCode) {
                if (requestCode == galleryRequestCode) {
                    Bitmap thumbImage = null;
                    Bitmap originalImage = null;
                    try {
                        // The same URI is read twice: through MediaStore to make a 300x300
                        // thumbnail that serves as the success check, and as a stream decoded into
                        // the full bitmap that gets saved. Any exception leaves thumbImage null,
                        // which leads to the failure dialog.
                        InputStream originalImageStream = context.getContentResolver().openInputStream(data.getData());
                        thumbImage = ThumbnailUtils.extractThumbnail(MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData()), 300, 300);
                        originalImage = BitmapFactory.decodeStream(originalImageStream);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (thumbImage != null) {
                        if (selectedType.equals("ktp")) {
                            ktpMissing = false;
                            // From this branch, ktp images are saved within 720x720 and diri
                            // images within 360x360.
                            ktpFile = saveLargeImage(originalImage);
                            ktpIcon.setVisibility(View.GONE);

                            // Picasso loads the URI itself, so the Exif rotation is read
                            // separately from a file path, resolved with getRealPathFromUri below
                            // KitKat and getPathFromImageId from KitKat on; getExifRotation yields
                            // 0 if reading fails.
                            float rotateAngle = 0;
                            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                                rotateAngle = getExifRotation(new File(ImagePathResolver.getRealPathFromUri(context, data.getData())));
                            } else {
                                rotateAngle = getExifRotation(new File(ImagePathResolver.getPathFromImageId(context, data.getData())));
                            }

                            Picasso.with(context).load(data.getData()).resize(300, 300).rotate(rotateAngle).into(ktpImage);
                        } else if (selectedType.equals("diri")) {
                            selfieMissing = false;
                            selfieFile = saveSmallImage(originalImage);
                            selfieIcon.setVisibility(View.GONE);

                            float rotateAngle = 0;
                            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                                rotateAngle = getExifRotation(new File(ImagePathResolver.getRealPathFromUri(context, data.getData())));
                            } else {
                                rotateAngle = getExifRotation(new File(ImagePathResolver.getPathFromImageId(context, data.getData())));
                            }

                            Picasso.with(context).load(data.getData()).resize(300, 300).rotate(rotateAngle).into(selfieImage);
                        }
                    } else {
                        // Shown when no thumbnail could be made, for example when the URI could
                        // not be opened or decoded.
                        final InfoDialog alert = new InfoDialog(getActivity());
                        // for transparent background
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();
                        alert.headerText.setText("Notifikasi");
                        alert.bodyText.setText("Upload foto tidak berhasil");
                    }
                } else {

                    // The capture activity returns a File in the "file" extra; it is decoded from
                    // disk, saved within 720x720 for both types, and the preview is loaded from
                    // that original file with Glide.
                    Bitmap originalImage = null;
                    File file = (File)data.getSerializableExtra("file");
                    if (file != null) {
                        originalImage = BitmapFactory.decodeFile(file.getPath());
                        if (selectedType.equals("ktp")) {
                            ktpMissing = false;
                            ktpFile = saveLargeImage(originalImage);
                            ktpIcon.setVisibility(View.GONE);
                            Glide.with(context).load(file).into(ktpImage);
                        } else if (selectedType.equals("diri")) {
                            selfieMissing = false;
                            selfieFile = saveLargeImage(originalImage);
                            selfieIcon.setVisibility(View.GONE);
                            Glide.with(context).load(file).into(selfieImage);
                        }
                    } else {
                        // Reached when the result carries no "file" extra.
                        final InfoDialog alert = new InfoDialog(getActivity());
                        // for transparent background
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();
                        alert.headerText.setText("Notifikasi");
                        alert.bodyText.setText("Upload foto tidak berhasil");
                    }
                }
            }
        } else {
            Toast.makeText(context, "Proses dibatalkan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales to fit inside 720x720 keeping the aspect ratio, writes JPEG at quality 90 to a
     * millisecond-timestamp name in getFilesDir and returns that File. Example: 3000x4000 gives
     * scale min(0.24, 0.18) = 0.18, so 540x720; a 360x480 image is scaled up by 1.5 to 540x720.
     * The bitmap must be non-null. Write errors are only logged, and the File is returned anyway.
     */
    private File saveLargeImage(Bitmap image) {
        int maxWidth = 720;
        int maxHeight = 720;
        float  scale = Math.min(((float)maxWidth/image.getWidth()), ((float)maxHeight/image.getHeight()));
        int width  = Math.round(scale * image.getWidth());
        int height = Math.round(scale * image.getHeight());
        Bitmap scaledImg = Bitmap.createScaledBitmap(image, width, height, true);
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, System.currentTimeMillis() + ".jpg");

        try {
            OutputStream os = new FileOutputStream(file);
            scaledImg.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("file", String.valueOf(file));
        return file;
    }

    /**
     * Same steps as saveLargeImage with a 360x360 bound: 3000x4000 gives scale min(0.12, 0.09) =
     * 0.09, so 270x360.
     */
    private File saveSmallImage(Bitmap image) {
        int maxWidth = 360;
        int maxHeight = 360;
        float  scale = Math.min(((float)maxWidth/image.getWidth()), ((float)maxHeight/image.getHeight()));
        int width  = Math.round(scale * image.getWidth());
        int height = Math.round(scale * image.getHeight());
        Bitmap scaledImg = Bitmap.createScaledBitmap(image, width, height, true);
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, System.currentTimeMillis() + ".jpg");

        try {
            OutputStream os = new FileOutputStream(file);
            scaledImg.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("file", String.valueOf(file));
        return file;
    }

    /**
     * Maps the Exif orientation tag to 90, 180 or 270 degrees. A missing tag falls back to
     * ORIENTATION_NORMAL, and it, any other orientation value, or an IOException all give 0.
     */
    private static int getExifRotation(File imageFile) {
        try {
            // Read the rotation angle from the image file's Exif
            ExifInterface exif = new ExifInterface( imageFile.getAbsolutePath() );
            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Package-private so PedePlusStep3SelectionListener can call it. The "type" extra is added
     * only for "diri" or "ktp". Every launch uses cameraRequestCode, so its result goes through
     * the camera branch of onActivityResult.
     */
    final void openCaptureScreen() {
        photoTimestamp = "" + System.currentTimeMillis();

        Intent i = new Intent(context, EmoneyCaptureImageActivity.class);
        if (selectedType.equals("diri")) {
            i.putExtra("type", 290);
        } else if (selectedType.equals("ktp")) {
            i.putExtra("type", 289);
        }
        startActivityForResult(i, cameraRequestCode);
    }

    @Override
    public final void onTaskComplete(Object... values) {
        // The first value must be a String; a null or empty reply shows a dialog that touching
        // outside cannot dismiss.
        String result = (String) values[0];
        if(result == null || result.equals("")) {
                final InfoDialog alert = new InfoDialog(parentActivity);
                // for transparent background
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
                alert.headerText.setText("Pesan");
                alert.setCanceledOnTouchOutside(false);
                alert.bodyText.setText("Gagal terima respon dari server, coba beberapa saat lagi");
        } else {
            if(AppUtil.isValidResponse(result, getActivity())) {
                // The verify status is set to 1 only when both files exist, but any valid response
                // advances to step 3.
                if (ktpFile != null && selfieFile != null) {
                    UserSession.getInstance().setVerifyStatus(1);
                }
                ((EmoneyPedePlusActivity) context).showPage(3);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Each upload area records its type before opening capture, so the returned image is
        // routed to that slot.
        if (v == uploadSelfieLayout) {
            selectedType = "diri";
            openCaptureScreen();
        } else if (v == uploadKtpLayout) {
            selectedType = "ktp";
            openCaptureScreen();
        } else if (v == cancelLayout) {
            getActivity().onBackPressed();
        } else if (v == saveLayout) {
            // If either image is missing, the click does nothing and shows no message.
            if (!selfieMissing && !ktpMissing) {
                // call rest api here
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                String deviceId = AppUtil.getDeviceId(context);
                map.put("nickname", "");
                map.put("customerName", "");
                map.put("customerEmail", "");
                map.put("customerId", parentActivity.getCustomerId());
                map.put("mobilePhone", parentActivity.getUserToken());
                map.put("sessionId", parentActivity.getSessionId());
                map.put("deviceId", deviceId);
                map.put("idCardFile", ktpFile);
                map.put("pasPhotoFile", selfieFile);
                // This fragment is passed as the listener, so the server reply comes back through
                // onTaskComplete.
                new FormPostTask(context, this, map).execute(new String[]{ "https://api.example/rest/administration/upgradePost" });
            }
        }
    }
}
