/*
 * Builds the home screen: a header with the session balance, a greeting with the user's name, the
 * points, and a two-tab pager holding the payment list and the transfer fragment. Both child
 * fragments are created once per HomeFragment and kept in fields, so the public methods can drive
 * them (open the scanner, clear the contact selection, reload contacts) or switch tabs. The header
 * is filled from UserSession in onCreateView and refreshed in onResume and updateBalance. Two page
 * listeners react to every tab change: this fragment sets the host activity's isDialogOpen flag,
 * and HomePageListener toggles the activity's refresh control.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Host activity, captured in onCreate; onPageSelected casts it to EmoneyHomeActivity, so the
     * fragment must be hosted there.
     */
    Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView balanceView;
    private TextView accountView;
    private TextView pointsView;
    private LinearLayout cashWithdrawButton;
    private HomeFragment.HomePagerAdapter pagerAdapter;
    private String greeting;
    /**
     * Created once per HomeFragment and handed to the pager; openScanner, clearContactSelection
     * and reloadData call these same instances.
     */
    private PaymentListFragment paymentFragment = new PaymentListFragment();
    private HomeTransferFragment transferFragment = new HomeTransferFragment();

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
		tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		balanceView = (TextView) view.findViewById(R.id.tvSaldo);
		accountView = (TextView) view.findViewById(R.id.tvAkun);
		pointsView = (TextView) view.findViewById(R.id.tvPoin);
		cashWithdrawButton = (LinearLayout) view.findViewById(R.id.llTarikTunai);
		cashWithdrawButton.setOnClickListener(this);
		// Hour 0-23 from the device clock at view creation; onResume reuses the stored greeting
		// rather than recomputing it.
		int timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		Log.e("TimeOfDay", String.valueOf(timeOfDay));
		// Greeting follows the hour of day: morning, midday, afternoon, night.
		if(timeOfDay >= 4 && timeOfDay <= 9) {
			greeting = "Selamat Pagi, ";
		} else if(timeOfDay > 9 && timeOfDay <= 13) {
			greeting = "Selamat Siang, ";
		} else if(timeOfDay > 13 && timeOfDay <= 17) {
			greeting = "Selamat Sore, ";
		} else if(timeOfDay > 17 || timeOfDay < 4) {
			// Hours 18-23 and 0-3 land here, so the four branches cover all 24 hours and greeting
			// is always set; for example hour 13 takes the second branch and hour 14 the third.
			greeting = "Selamat Malam, ";
		}

		// Drops the "IDR " prefix and turns commas into dots, so "IDR 1,500,000" is shown as
		// "1.500.000".
		balanceView.setText(UserSession.getInstance().getBalance().replace("IDR ", "").replace(",", "."));
		accountView.setText(greeting + UserSession.getInstance().getName() + "\nsaldo Kantong kamu :");
		pointsView.setText(UserSession.getInstance().getPoints());
		// The adapter keeps only the first two fragments, in order: index 0 is payments and index
		// 1 is transfer, matching selectPaymentTab and selectTransferTab.
		this.pagerAdapter = new HomePagerAdapter(this.getChildFragmentManager(), paymentFragment, transferFragment);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// setupWithViewPager creates one tab per adapter page, so the addTab calls must come after
		// it or getTabAt would find no tab to customise.
		tabLayout.setupWithViewPager(viewPager);
		this.addTab(tabLayout, 0, "Pembayaran", R.drawable.ic_business);
		this.addTab(tabLayout, 1, "Kirim/Minta Uang", R.drawable.ic_transfer_menu);
		// A second listener: both this fragment and HomePageListener receive every page change.
		viewPager.addOnPageChangeListener(new HomePageListener(this));

        return view;
    }

    public final void selectTransferTab() {
        viewPager.setCurrentItem(1);
    }

    public final void selectPaymentTab() {
        viewPager.setCurrentItem(0);
    }

    public final void openScanner() {
        paymentFragment.startScanner();
    }

    public final void clearContactSelection() {
        transferFragment.clearSelection();
    }

    public final void reloadData() {
        // Each call starts a fresh ContactLoadTask on the thread pool executor, so repeated calls
        // can run loads in parallel.
        transferFragment.new ContactLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Refreshes the header from the session each time the fragment returns to the foreground, for
     * example after a payment has stored a new balance.
     */
    public final void onResume() {
        super.onResume();
        pointsView.setText(UserSession.getInstance().getPoints());
        accountView.setText(greeting + UserSession.getInstance().getName() + "\nSaldo Kantong kamu :");
        // The balance is applied only when the session has one; points and name are set
        // unconditionally.
        if(UserSession.getInstance().getBalance() != null) {
            balanceView.setText(UserSession.getInstance().getBalance().replace("IDR ", "").replace(",", "."));
        }

        // The cash withdraw button is visible only for verify status 2; statuses 0, 1 and 3 hide
        // it, and any other value leaves its visibility unchanged.
        if(UserSession.getInstance().getVerifyStatus() == 0) {
            cashWithdrawButton.setVisibility(View.GONE);
        } else if(UserSession.getInstance().getVerifyStatus() == 1) {
            cashWithdrawButton.setVisibility(View.GONE);
        } else if(UserSession.getInstance().getVerifyStatus() == 2) {
            cashWithdrawButton.setVisibility(View.VISIBLE);
        } else if(UserSession.getInstance().getVerifyStatus() == 3) {
            cashWithdrawButton.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates a custom tab view with the icon left of the text and installs it on the tab already
     * created at that position; the two leading spaces give a gap after the icon.
     */
    private void addTab(TabLayout tabLayout, int position, String tabTitle, @DrawableRes int iconRes) {
        LinearLayout tabView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_home_custom_layout, null);
        TextView tabContent = (TextView) tabView.findViewById(R.id.tabContent);
        tabContent.setText("  " + tabTitle);
        tabContent.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tabLayout.getTabAt(position).setCustomView(tabView);
    }

    /**
     * The cash withdraw button only shows a short toast; no other action is wired to it.
     */
    public final void onClick(View view) {
        if(view == this.cashWithdrawButton) {
			Toast.makeText(context, "Fitur akan segera hadir", Toast.LENGTH_SHORT).show();
        }

    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Sets isDialogOpen on the host activity while the transfer tab (position 1) is shown and
     * clears it for any other tab.
     */
    public final void onPageSelected(int position) {
        if(position == 1) {
            ((EmoneyHomeActivity) this.context).isDialogOpen = true;
        } else {
            ((EmoneyHomeActivity) this.context).isDialogOpen = false;
        }

    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Lets other code push fresh session balance and points into the header without waiting for
     * onResume; it expects the session balance to be non-null.
     */
    public final void updateBalance() {
        balanceView.setText(UserSession.getInstance().getBalance().replace("IDR ", "").replace(",", "."));
        pointsView.setText(UserSession.getInstance().getPoints());
    }

    /**
     * Fixed pager over the fragments passed to its constructor, in the order given.
     */
    final class HomePagerAdapter extends FragmentStatePagerAdapter {
        private List fragments = new ArrayList();

		public HomePagerAdapter(FragmentManager fm, Fragment... fragments) {
            super(fm);
			// Copies exactly the first two varargs; fewer than two throws
			// ArrayIndexOutOfBoundsException, and any extra ones are ignored.
			for (int i = 0; i < 2; i++) {
                HomePagerAdapter.this.fragments.add(fragments[i]);
            }
		}
		
        public final Fragment getItem(int position) {
            return (Fragment) this.fragments.get(position);
        }

        public final int getCount() {
            return this.fragments.size();
        }

    }
}
