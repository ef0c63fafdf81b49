/*
 * Shows a live camera preview with a guide overlay chosen by the integer "type" extra, takes a
 * photo, previews it and hands the file back to the caller. onCreate wires the views, the flash
 * choice dialog and a camera listener. showCapturedImage stores a file and displays it; that
 * stored file is what the done button returns as the "file" result extra and what the cancel
 * button deletes. The camera runs only between onResume and onPause, while the switch button and
 * the flash dialog's selection callback change camera settings in place. onSensorChanged turns
 * accelerometer and magnetometer readings into azimuth, pitch and roll in degrees.
 */
package com.obdaren.emoney.emoney_activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.pede.emoney.R;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;

/**
 * Acts as its own click, sensor and flash-dialog selection listener, so each handler tells its
 * sources apart by comparing the view or the sensor type.
 */
public class EmoneyCaptureImageActivity extends BaseGlobalVarActivity implements SensorEventListener, View.OnClickListener, MaterialDialog.ListCallbackSingleChoice {

	private CameraView cameraView;
	private FloatingActionButton takePictureButton;
	private FloatingActionButton switchCameraButton;
	private FloatingActionButton doneButton;
	private FloatingActionButton cancelButton;
	private FloatingActionButton flashButton;
	private TextView guideText;
	FrameLayout captureFrame, resultFrame;
	ImageView resultImage;
	private ImageView selfGuideImage;
	private ImageView ktpSelfGuideImage;
	ImageView ktpGuideImage;
	ImageView captureGuideImage;
	LinearLayout guideLayout;
	LinearLayout continueLayout;
	private TextView titleText;

	private MaterialDialog.Builder flashDialogBuilder;
	private MaterialDialog flashDialog;

	ProgressDialog progressDialog;

	/**
	 * Photo waiting for confirmation; while it is null, both done and cancel ignore taps.
	 */
	File imageFile;

	// 291 = back camera in use, 546 = front camera in use
	int cameraFacingState = 291;

	/**
	 * Latest accelerometer and magnetometer readings; onSensorChanged nulls both after each
	 * computation, so a new result needs a fresh reading of each type.
	 */
	private float[] gravity = new float[3];
	private float[] geomagnetic = new float[3];
	private float[] orientationAngles = new float[3];
	private float[] rotationMatrix;
	private float[] inclinationMatrix;

	private float azimuthDegrees;
	private float pitchDegrees;
	private float rollDegrees;

	/**
	 * Records the file as the pending photo before showing it, so done and cancel act on this
	 * file; the result frame becomes visible at once while Glide loads into resultImage and
	 * reports to the load listener.
	 */
	static void showCapturedImage(EmoneyCaptureImageActivity activity, File file) {
		activity.imageFile = file;
		activity.resultFrame.setVisibility(View.VISIBLE);
		Glide.with(activity).load(file).listener(new EmoneyCaptureImageLoadListener(activity)).into(activity.resultImage);
	}

	/**
	 * Shows the non-cancelable progress dialog and hides the capture frame in one step.
	 */
	static void showLoading(EmoneyCaptureImageActivity activity) {
		activity.progressDialog.show();
		activity.captureFrame.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoney_capture_image);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle("");
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
		}

		// Indeterminate and not cancelable, so back presses and outside taps cannot dismiss it;
		// only code can.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading...");

		// Item order matters: onSelection maps index 0, 1, 2 to Off, Auto, On, and index 0 is
		// preselected to match the setFlash(0) applied at startup.
		flashDialogBuilder = new MaterialDialog.Builder(this);
		flashDialogBuilder.items("Off", "Auto", "On");
		flashDialogBuilder.itemsCallbackSingleChoice(0, this);
		flashDialog = flashDialogBuilder.build();

		cameraView = (CameraView) findViewById(R.id.camera);
		takePictureButton = (FloatingActionButton) findViewById(R.id.fabTakePicture);
		switchCameraButton = (FloatingActionButton) findViewById(R.id.fabSwitchCamera);
		flashButton = (FloatingActionButton) findViewById(R.id.fabFlash);
		doneButton = (FloatingActionButton) findViewById(R.id.fabDone);
		cancelButton = (FloatingActionButton) findViewById(R.id.fabCancel);
		captureFrame = (FrameLayout) findViewById(R.id.flCapture);
		resultFrame = (FrameLayout) findViewById(R.id.flResult);
		resultImage = (ImageView) findViewById(R.id.ivResult);
		selfGuideImage = (ImageView) findViewById(R.id.ivDiri);
		ktpSelfGuideImage = (ImageView) findViewById(R.id.ivKTPModeDiri);
		ktpGuideImage = (ImageView) findViewById(R.id.ivKTPModeKTP);
		captureGuideImage = (ImageView) findViewById(R.id.ivCaptureGuide);
		guideLayout = (LinearLayout) findViewById(R.id.llGuide);
		guideText = (TextView) findViewById(R.id.tvGuide);
		titleText = (TextView) findViewById(R.id.tvTitle);
		continueLayout = (LinearLayout) findViewById(R.id.llLanjutkan);

		findViewById(R.id.toolbar).getViewTreeObserver().addOnGlobalLayoutListener(new EmoneyCaptureImageToolbarLayoutListener(this));

		// The "type" extra picks the overlay: 290 keeps both self guide images visible and hides
		// ktpGuideImage; 289 hides the capture guide, the continue button and the self guides and
		// sets KTP texts; 288 hides every guide image and the continue button and sets
		// payment-proof texts. Any other value, including the default 0, leaves the layout as
		// inflated.
		if(getIntent().getIntExtra("type", 0) == 290) {
			ktpSelfGuideImage.setVisibility(View.VISIBLE);
			selfGuideImage.setVisibility(View.VISIBLE);
			ktpGuideImage.setVisibility(View.GONE);
		}
		else if(getIntent().getIntExtra("type", 0) == 289) {
			captureGuideImage.setVisibility(View.GONE);
			continueLayout.setVisibility(View.GONE);
			ktpSelfGuideImage.setVisibility(View.GONE);
			selfGuideImage.setVisibility(View.GONE);
			guideText.setText("Foto KTP sesuai dengan letak posisi di atas");
			titleText.setText("Foto KTP");
			// Only this mode registers a layout listener on guideLayout.
			guideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EmoneyCaptureImagePreviewLayoutListener(this));
		}
		else if(getIntent().getIntExtra("type", 0) == 288) {
			captureGuideImage.setVisibility(View.GONE);
			continueLayout.setVisibility(View.GONE);
			ktpSelfGuideImage.setVisibility(View.GONE);
			ktpGuideImage.setVisibility(View.GONE);
			selfGuideImage.setVisibility(View.GONE);
			guideText.setText("Foto bukti pembayaran");
			titleText.setText("Foto Bukti Pembayaran");
		}

		cameraView.addCameraKitListener(new EmoneyCaptureImageCameraListener(this));
		cameraView.setPermissions(2);
		// Flash starts at the same value onSelection applies for item 0, so the camera and the
		// dialog's preselected item agree.
		cameraView.setFlash(0);
		cameraView.setFocus(2);
		cameraView.setMethod(0);

		takePictureButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		continueLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The photo is delivered asynchronously to the camera listener registered in onCreate, not
		// returned here.
		if(v == takePictureButton) {
			cameraView.captureImage();
		}
		else if(v == doneButton) {
			// RESULT_OK is sent only when a photo is pending; the File goes in as a Serializable
			// extra, and the field is cleared so a repeat tap while finishing does nothing.
			if(imageFile != null) {
				Intent result = new Intent();
				result.putExtra("file", imageFile);
				setResult(RESULT_OK, result);
				finish();
				imageFile = null;
			}
		}
		else if(v == cancelButton) {
			// The photo file is removed from storage before leaving; with no pending photo the tap
			// is ignored and the activity stays open.
			if(imageFile != null) {
				imageFile.delete();
				imageFile = null;
				onBackPressed();
			}
		}
		else if (v == switchCameraButton) {
			// cameraFacingState mirrors the facing last set: from back it switches to front only
			// if the device reports a front camera, and from front it always returns to back.
			if (cameraFacingState == 291) {
				try {
					if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
						cameraView.setFacing(1);
						cameraFacingState = 546;
					} else {
						Toast.makeText(this, "Anda tidak memiliki kamera depan", Toast.LENGTH_SHORT).show();
					}
				} catch (RuntimeException e) {
					Toast.makeText(this, "Tidak bisa menggunakan fitur kamera depan", Toast.LENGTH_SHORT).show();
					cameraView.setFacing(0);
					cameraFacingState = 291;
				}
			} else {
				cameraView.setFacing(0);
				cameraFacingState = 291;
			}
		}
		else if (v == this.flashButton) {
			// The dialog is offered only when the device reports a flash; a RuntimeException from
			// the check becomes a toast instead of a crash.
			try {
				if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					flashDialog.show();
				} else {
					Toast.makeText(this, "HP Anda tidak mempunyai fitur flash", Toast.LENGTH_SHORT).show();
				}
			} catch (RuntimeException e) {
				Toast.makeText(this, "Tidak dapat menggunakan fitur flash", Toast.LENGTH_SHORT).show();
			}
		}
		else if(v == continueLayout) {
			// Both views fade to transparent over 1000 ms, and each runs its own end action once
			// its fade completes.
			captureGuideImage.animate().alpha(0.0f).setDuration(1000).withEndAction(new EmoneyCaptureImageHideRunnable(this)).start();
			continueLayout.animate().alpha(0.0f).setDuration(1000).withEndAction(new EmoneyCaptureImageHideOverlayRunnable(this));
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only magnetic and accelerometer events update state, and their values are cloned because
		// the platform may reuse an event's array. Other sensor types fall through with the stored
		// readings unchanged.
		switch(event.sensor.getType()) {
			case Sensor.TYPE_MAGNETIC_FIELD:
				geomagnetic = event.values.clone();
				break;
			case Sensor.TYPE_ACCELEROMETER:
				gravity = event.values.clone();
				break;
		}

		// After a completed computation both arrays are null, so this waits until one reading of
		// each kind has come in again.
		if(geomagnetic == null || gravity == null) {
			return;
		}

		rotationMatrix = new float[9];
		inclinationMatrix = new float[9];

		SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);

		float[] remappedMatrix = new float[9];
		// Mapping X to X and Y to Z gives orientation for a device held upright, as when aiming
		// the rear camera forward, rather than lying flat.
		SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
		SensorManager.getOrientation(remappedMatrix, orientationAngles);

		// radians to degrees
		azimuthDegrees = orientationAngles[0] * 57.29578f;
		// The factor is 180/π; for example a pitch of 0.5236 rad becomes about 30.0 degrees.
		pitchDegrees = orientationAngles[1] * 57.29578f;
		rollDegrees = orientationAngles[2] * 57.29578f;

		geomagnetic = null;
		gravity = null;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final boolean onSelection(final MaterialDialog dialog, View itemView, int which, CharSequence text) {
		if (which == 0) {
			// Flash OFF
			cameraView.setFlash(0);
		} else if (which == 1) {
			// Flash Auto
			cameraView.setFlash(2);
		} else if (which == 2) {
			// Flash ON
			cameraView.setFlash(1);
		}
		// Marking the chosen index keeps the radio mark on it the next time the dialog opens, and
		// returning true lets the dialog accept the choice.
		dialog.setSelectedIndex(which);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera runs only while the activity is in the foreground; onPause stops it before
		// calling super.
		cameraView.start();
	}

	@Override
	protected void onPause() {
		cameraView.stop();
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes without setResult, so the caller receives RESULT_CANCELED and no file.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
