/*
 * Shows the payment tab: an auto-scrolling ads pager built from the session's image-slide JSON, a
 * payment category grid set up once the grid is measured, and buttons for QR scan and top-up.
 * Package-private fields (context, adsPager, paymentGrid, paymentAdapter, handler, adsPosition)
 * are read and written directly by AdsAutoScrollTask, GridLayoutListener and AdClickListener. The
 * handler and the auto-scroll runnable are created in onCreate, posted in onResume and removed in
 * onPause and onDestroy. adsPosition is written both by that runnable and by onPageSelected, so
 * manual swipes and automatic steps share one position.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdaren.emoney.adapter.PaymentCategoryAdapter;
import com.obdaren.emoney.emoney_activity.EmoneyScanActivity;
import com.obdaren.emoney.emoney_activity.topup.EmoneyTopupActivity;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.PicassoHolder;
import com.pede.emoney.R;

import org.json.JSONArray;
import org.json.JSONException;

public final class PaymentListFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	Context context;
	ViewPager adsPager;
	RecyclerView paymentGrid;
	private LinearLayout scanQrButton;
	private LinearLayout topupButton;
	PaymentCategoryAdapter paymentAdapter;
	private AdsPagerAdapter adsAdapter;
	Handler handler;
	private Runnable autoScrollTask;
	/**
	 * Page the auto scroller steps from; starts at the first page.
	 */
	int adsPosition = 0;

	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// Handler() binds to the looper of the calling thread, the main thread in onCreate, so the
		// auto-scroll runnable runs there and may touch views.
		handler = new Handler();
		autoScrollTask = new AdsAutoScrollTask(this);
	}

	@Nullable
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pilih_pembayaran, container, false);
		adsPager = (ViewPager) view.findViewById(R.id.vpAds);
		adsPager.addOnPageChangeListener(this);
		paymentGrid = (RecyclerView) view.findViewById(R.id.rvPembayaran);
		scanQrButton = (LinearLayout) view.findViewById(R.id.llBayarScanQR);
		topupButton = (LinearLayout) view.findViewById(R.id.llTopUpSaldo);
		scanQrButton.setOnClickListener(this);
		topupButton.setOnClickListener(this);

		try {
			// Expects a JSON array of objects, each with "fileName" and an optional "url"; a parse
			// error or a missing "fileName" skips setAdapter, so the pager has no adapter and the
			// auto scroller stops on its first tick.
			JSONArray ads = new JSONArray(UserSession.getInstance().getImageSlide());
			String[] adUrls = new String[ads.length()];
			String[] adLinks = new String[ads.length()];

			for(int i = 0; i < adUrls.length; ++i) {
				// The image URL is a fixed prefix followed directly by fileName, with no separator
				// added between them.
				adUrls[i] = "https://wallet.example" + ads.getJSONObject(i).getString("fileName");
				// Ads without a "url" key get an empty link.
				adLinks[i] = ads.getJSONObject(i).has("url") ? ads.getJSONObject(i).getString("url") : "";
			}

			this.adsAdapter = new AdsPagerAdapter(adUrls, adLinks);
			this.adsPager.setAdapter(this.adsAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Grid setup waits for a layout pass that gives the grid a height; GridLayoutListener does
		// the work.
		paymentGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
		return view;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps adsPosition on a manually swiped page so the next automatic step continues from there;
	 * for example, after a swipe to page 2 the next tick shows page 3.
	 */
	public final void onPageSelected(int position) {
		adsPosition = position;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onResume() {
		super.onResume();
		// The first automatic step fires five seconds after resuming; removal in onPause prevents
		// a second copy from being queued on the next resume.
		handler.postDelayed(autoScrollTask, 5000L);
	}

	public final void onPause() {
		super.onPause();
		handler.removeCallbacks(autoScrollTask);
	}

	public final void onDestroy() {
		super.onDestroy();
		// removeCallbacks is a no-op when nothing is pending, so repeating it after onPause does
		// no harm.
		handler.removeCallbacks(autoScrollTask);
	}

	public final void onClick(View view) {
		if (view == scanQrButton) {
			// On API 23 and above, camera permission is checked at runtime; if it is missing, it
			// is requested through the host activity with request code 1 and the scanner is not
			// started on this tap.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
				} else {
					startScanner();
				}
			} else {
				startScanner();
			}
		} else if (view == topupButton) {
			Intent intent = new Intent(context, EmoneyTopupActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Public so HomeFragment.openScanner can start the scan screen; this path skips the permission
	 * check in onClick.
	 */
	public final void startScanner() {
		Intent intent = new Intent(context, EmoneyScanActivity.class);
		context.startActivity(intent);
	}

	/**
	 * One inflated image page per ad URL; adLinks and fragment are package-visible so
	 * AdClickListener can read them.
	 */
	final class AdsPagerAdapter extends PagerAdapter {
		private String[] adUrls;
		String[] adLinks;
		final PaymentListFragment fragment;

		public AdsPagerAdapter(String[] adUrls, String[] adLinks) {
			this.adUrls = adUrls;
			this.adLinks = adLinks;
			fragment = PaymentListFragment.this;
		}

		public final boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		public final int getCount() {
			return this.adUrls.length;
		}

		public final void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public final Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching so the view can be added to the container below and
			// returned as the page's key.
			View view = LayoutInflater.from(context).inflate(R.layout.row_vp_ads, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivAds);
			imageView.setOnClickListener(new AdClickListener(this, position));
			// Picasso loads the image asynchronously, and fit() scales it to the ImageView's
			// laid-out size.
			PicassoHolder.getPicasso(context).load(this.adUrls[position]).fit().into(imageView);
			Log.e("Image URL", this.adUrls[position]);
			container.addView(view);
			return view;
		}

	}
}
