/*
 * Hosts the payment categories as ViewPager pages under a scrollable tab strip, and routes
 * permission results back to the page that asked. onCreate builds all nine pages at once. It keeps
 * the split-bill and gift pages in fields so onRequestPermissionsResult can call into those same
 * instances later. tabTitles is shared with the pager adapter and must match the pages passed to
 * it in order and count. menuActivity is overwritten on each onCreate and is not cleared anywhere
 * in this class.
 */
package com.obdaren.emoney.emoney_activity.payment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentBPJSFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentDonasiFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentHadiahFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentListrikAirFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentPulsaFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentSplitBillFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTVFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTelkomFragment;
import com.obdaren.emoney.emoney_fragment.payment.PaymentTiketPerjalananFragment;
import com.pede.emoney.R;

/**
 * Payment categories as tabs over a ViewPager. The "pilih" extra is the category index from
 * PaymentCategoryAdapter and selects the tab that opens first; the tabs follow the same order.
 */
public class PaymentMenuActivity extends BaseGlobalVarActivity {
    /**
     * The live menu, so the confirm screens can finish it once a payment's receipt is shown.
     */
    public static AppCompatActivity menuActivity;

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;

    /**
     * Tab labels by page position. getPageTitle indexes this array and its length sets the
     * offscreen limit, so it must hold exactly one title per page.
     */
    private String[] tabTitles = {"Ponsel dan Paket Data", "Listrik dan Air", "Telkom", "BPJS", "Tiket Perjalanan", "TV Kabel Langganan", "Patungan", "Kirim Hadiah", "Donasi"};
    /**
     * Kept as fields rather than built inline, so that permission results reach the same instances
     * the pager shows.
     */
    private PaymentSplitBillFragment splitBillFragment = new PaymentSplitBillFragment();
    private PaymentHadiahFragment hadiahFragment = new PaymentHadiahFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pages are built anew on recreation; restored copies would stand in for the ones the fields hold
        super.onCreate(null);
        setContentView(R.layout.activity_payment_menu);
        // Each new instance overwrites this, so the field points at the most recently created
        // menu.
        menuActivity = this;
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        // The order here fixes which index each tab and the "pilih" extra select; index 6 is the
        // split-bill page and 7 the gift page.
        viewPager.setAdapter(new PaymentPagerAdapter(getSupportFragmentManager(), new PaymentPulsaFragment(),
                new PaymentListrikAirFragment(), new PaymentTelkomFragment(), new PaymentBPJSFragment(),
                new PaymentTiketPerjalananFragment(), new PaymentTVFragment(), splitBillFragment, hadiahFragment,
                new PaymentDonasiFragment()));
        // Every page stays alive: the split-bill and gift pages add their step fragments when their
        // view is made, so a page view must not be made twice.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        // Scrollable mode lets each tab keep its text width instead of sharing the strip's width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The tabs take their labels from getPageTitle and move together with swipes.
        tabLayout.setupWithViewPager(viewPager);
        // Defaults to the first page when the launching intent carries no "pilih" extra.
        viewPager.setCurrentItem(getIntent().getIntExtra("pilih", 0));
    }

    /**
     * Both permission requests of the hosted pages use code 0: the gift page asks for the two
     * contact permissions, the split-bill page for the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array means the request was interrupted, so neither branch may
        // read grantResults[0].
        if (requestCode != 0 || grantResults.length == 0) {
            return;
        }
        // The asking page is inferred only from the number of permissions. Any other request using
        // code 0 with one or two permissions would be routed into these branches too.
        if (permissions.length == 2) {
            // Contacts load only when both permissions are granted. A single denial falls through
            // to the settings check.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                hadiahFragment.loadContact();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                // No rationale after a denial means the system will not ask again, so app settings
                // are offered instead.
                new MaterialDialog.Builder(this).title("Izin ditolak")
                        .content("Membutuhkan izin membaca kontak untuk mengirim hadiah, pergi ke setting untuk mengaktifkan.")
                        .positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new OpenAppSettingsListener(this))
                        .onNegative(new DismissDialogListener(this)).show();
            }
        } else if (permissions.length == 1) {
            // A granted camera permission goes straight on to the split-bill page's camera step.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                splitBillFragment.cameraIntent();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                new MaterialDialog.Builder(this).title("Izin ditolak")
                        .content("Membutuhkan izin kamera untuk memfoto tagihan, pergi ke setting untuk mengaktifkan.")
                        .positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new PaymentMenuSettingsListener(this))
                        .onNegative(new PaymentMenuDismissListener(this)).show();
            }
        }
    }

    /**
     * Serves the fixed page array in order. FragmentPagerAdapter calls getItem only for a position
     * whose fragment it does not already hold.
     */
    final class PaymentPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        PaymentPagerAdapter(FragmentManager fm, Fragment... fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public final Fragment getItem(int position) {
            return this.fragments[position];
        }

        @Override
        public final int getCount() {
            return this.fragments.length;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Reads the outer activity's tabTitles, so a position without a title throws
            // ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }
    }
}
