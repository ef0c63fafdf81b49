/*
 * Drives the home screen under Robolectric with a customer from Screens and balances held by the
 * Backend ledger. The first test checks the greeting, the drawer header and the ad pager, then
 * credits the account and pulls to refresh. The second resets the broadcast manager and sends a
 * money-request broadcast that changes the menu icon. The third recreates the activity and checks
 * that it holds one page whose scanner button still works. Each test signs in before starting the
 * screen, and the ad list is set on UserSession first because the pager's two pages come from it.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;
import standin.Customer;

@RunWith(RobolectricTestRunner.class)
public class EmoneyHomeActivityTest {

    /** J13: the header and greeting show the signed-in customer; pulling to refresh reads emoneySummary. */
    @Test
    public void homeShowsTheAccountAndRefreshesIt() throws Exception {
        // The balance starts at 75000 so the greeting check can look for 75.000; the later credit
        // of 25000 brings it to 100000, shown as 100.000.
        Customer customer = Screens.newCustomerWithBalance("Rina Wati", 75000);
        Screens.signIn(customer.phone);
        // The ads as the login reply's imageSlide names them (stubs/backend/ads.txt).
        UserSession.getInstance().setImageSlide("[{\"fileName\":\"/files/ads/promo-cashback.bmp\",\"url\":\"-\"},"
                + "{\"fileName\":\"/files/ads/promo-patungan.bmp\",\"url\":\"https://wallet.example/promo/patungan\"}]");
        // The image slide is set on the session before the activity starts, because the pager's
        // adapter is built from it; two entries give a count of two.
        final EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vpAds)).getAdapter().getCount());
        // Waits until the first ad's picture has been requested from the Backend, which shows the
        // pager loads its images and does not only count entries.
        Screens.until(() -> Backend.start().lastRequest("ads/promo-cashback.bmp") != null);

        String screen = Screens.describe(home);
        // The greeting word depends on the time of day the test runs, so all four are accepted;
        // (?s) lets .* cross line breaks in the described screen, and the message argument prints
        // the whole screen on failure.
        assertTrue(screen, screen.matches("(?s).*Selamat (Pagi|Siang|Sore|Malam), Rina Wati.*75.000.*"));
        // The drawer's header: name, nametag, account label.
        assertEquals("Rina Wati", ((TextView) home.findViewById(R.id.tvHeaderNama)).getText().toString());
        // The nametag is shown with a leading @.
        assertEquals("@" + customer.nametag, ((TextView) home.findViewById(R.id.tvHeaderTag)).getText().toString());
        assertEquals("Pede Reguler", ((TextView) home.findViewById(R.id.tvHeaderStatusUser)).getText().toString());

        // Only the Backend side changes here: 75000 plus 25000 gives 100000, points become 40 and
        // status P, and the screen cannot know any of this until it asks again.
        Backend.start().ledger.credit(customer, 25000);
        customer.points = 40;
        customer.status = "P";
        // Calls the pull-to-refresh callback directly instead of using a swipe gesture.
        home.onRefresh();
        // The refresh answers asynchronously, so the test waits on the drawer balance before it
        // reads the other fields.
        Screens.until(() -> ((TextView) home.findViewById(R.id.tvHeaderSaldo)).getText().toString().equals("100.000"));

        assertEquals("40", ((TextView) home.findViewById(R.id.tvHeaderPoints)).getText().toString());
        // Status P maps to a different label from the one asserted before the refresh.
        assertEquals("Pede Plus", ((TextView) home.findViewById(R.id.tvHeaderStatusUser)).getText().toString());
        assertEquals("100.000", ((TextView) home.findViewById(R.id.tvSaldo)).getText().toString());
        assertEquals("40", ((TextView) home.findViewById(R.id.tvPoin)).getText().toString());
        // Confirms that the refresh went through the emoneySummary route and not through another
        // call that could also return the balance.
        assertEquals("account/emoneySummary", Backend.start().lastRequest("account/emoneySummary").route);
    }

    /** J53: a filter_request_money broadcast puts the dot on the menu icon and counts one more pending request. */
    @Test
    public void incomingRequestBroadcastShowsTheBadge() throws Exception {
        // The support library keeps one LocalBroadcastManager per process, bound to the main looper
        // of the test that made it; each test needs its own.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a fresh manager bound to this
        // test's main looper.
        instance.set(null, null);
        Screens.signIn(Screens.newCustomerWithBalance("Joko Susilo", 0).phone);
        // The pending count starts at zero, so one broadcast must bring it to exactly one.
        UserSession.getInstance().setPendingCount(0);
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        ImageView menu = (ImageView) home.findViewById(R.id.ivToolbarMenuicon);
        // Before any broadcast the plain menu drawable is shown; getCreatedFromResId tells which
        // resource the icon was created from.
        assertEquals(R.drawable.menu, shadowOf(menu.getDrawable()).getCreatedFromResId());

        // Sends through the local manager the activity registered with, using the action
        // filter_request_money.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("filter_request_money"));
        // The activity's receiver raises the counter on UserSession; waiting on it makes sure the
        // receiver has run before the icon is checked.
        Screens.until(() -> UserSession.getInstance().getPendingCount() == 1);

        assertEquals(R.drawable.menu_with_notif, shadowOf(menu.getDrawable()).getCreatedFromResId());
    }

    /** Turning the phone shows the home page once, and the scanner button of its pages still opens the scanner. */
    @Test
    public void recreatedHomeShowsOnePage() throws Exception {
        // Grants every runtime permission so that opening the scanner is not stopped by a
        // permission prompt.
        Screens.grantAll();
        Screens.signIn(Screens.newCustomerWithBalance("Lina Marlina", 0).phone);
        ActivityController<EmoneyHomeActivity> controller = Robolectric.buildActivity(EmoneyHomeActivity.class, new Intent()).setup();
        // recreate runs the full destroy and create cycle, as on rotation, so restored fragments
        // meet whatever onCreate adds.
        controller.recreate();
        EmoneyHomeActivity home = controller.get();
        // One child in the container means the restored home page and a newly created one were not
        // both added.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.container)).getChildCount());
        // Calls the scanner action through the fragment field of the recreated activity, which
        // checks that the field points to the live fragment.
        home.homeFragment.openScanner();
        // Robolectric records started activities instead of launching them, and the next one must
        // be the scanner.
        assertEquals(EmoneyScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
