/*
 * Covers redeeming points from the voucher catalogue and taking a gift-box bonus, with both the
 * customer record and the app session set to 100 points before each test. Points are kept in two
 * places, the Backend's customer record and UserSession's string copy, and the tests check that
 * both change together. The row helper waits until a RecyclerView has loaded enough items from the
 * Backend before returning a row, because the lists fill in asynchronously.
 */
package com.obdaren.emoney.points;

import static com.obdaren.emoney.Screens.click;
import static com.obdaren.emoney.Screens.type;
import static com.obdaren.emoney.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_activity.EmoneyBonusPointActivity;
import com.obdaren.emoney.emoney_activity.EmoneyDetailPointActivity;
import com.obdaren.emoney.emoney_activity.EmoneyPointActivity;
import com.obdaren.emoney.emoney_activity.EmoneyPointCanTake;
import com.obdaren.emoney.emoney_activity.EmoneySuccessRedeemPointActivity;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Customer;

/** J45 redeeming points from the voucher catalogue, J46 taking a bonus from a gift box. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    private Customer budi;

    @Before
    public void signIn() throws Exception {
        Screens.grantAll();
        budi = Screens.signIn("081234567890");
        // Both copies are set: the catalogue refuses based on the session's string, while the
        // Backend deducts from its own record.
        budi.points = 100;
        UserSession.getInstance().setPoints("100");
    }

    /** J45: the catalogue, the first row (own points) → detail → PIN → points deducted → success page. */
    @Test
    public void redeemPointsWithPin() throws Exception {
        EmoneyPointActivity points = Screens.start(EmoneyPointActivity.class, new Intent());
        // Row 0 costs 100 points, so redeeming it takes the balance from 100 to 0.
        View row = row(points, R.id.rvPoint, 0);
        assertTrue(Screens.describe(points).contains("Satu gelas kopi di gerai rekanan."));
        row.findViewById(R.id.llTukarPoint).performClick();

        Intent next = Screens.awaitNextActivity(points);
        assertEquals(EmoneyDetailPointActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Screens.follow(next);
        assertTrue(Screens.describe(detail).contains("100 Points"));
        click(detail, R.id.llTukarPoint);
        // The PIN prompt is a dialog, so it is searched through its window's decor view.
        View pinDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(pinDialog, R.id.etPin, "123456");
        click(pinDialog, R.id.btn_yes);

        next = Screens.awaitNextActivity(detail);
        assertEquals(EmoneySuccessRedeemPointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, budi.points);
        // The session copy is updated to the new total as well, stored as text.
        assertEquals("0", UserSession.getInstance().getPoints());
    }

    /** With no points the catalogue refuses before asking the stand-in. */
    @Test
    public void noPointsNoRedeem() throws Exception {
        // Only the session copy is set to zero while the Backend record still holds 100, so the
        // refusal has to come from the app.
        UserSession.getInstance().setPoints("0");
        EmoneyPointActivity points = Screens.start(EmoneyPointActivity.class, new Intent());
        row(points, R.id.rvPoint, 0).findViewById(R.id.llTukarPoint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Poin tidak mencukupi", ShadowToast.getTextOfLatestToast());
        // No detail screen was opened.
        assertEquals(null, shadowOf(points).getNextStartedActivity());
    }

    /** J46: "Cek Bonus" → the bonuses on offer → a gift box opens and its points are added, once. */
    @Test
    public void takeBonusFromGiftBox() throws Exception {
        // Cleared so that bonus BN-01 is on offer again, whatever earlier tests did.
        budi.bonusTaken.clear();
        EmoneyPointActivity points = Screens.start(EmoneyPointActivity.class, new Intent());
        click(points, R.id.llCekBonus);
        Activity canTake = Screens.follow(shadowOf(points).getNextStartedActivity());
        assertEquals(EmoneyPointCanTake.class, canTake.getClass());
        row(canTake, R.id.rvPointCanTake, 0).findViewById(R.id.llContainer).performClick();

        final EmoneyBonusPointActivity bonus = (EmoneyBonusPointActivity) Screens.follow(shadowOf(canTake).getNextStartedActivity());
        ((FrameLayout) bonus.findViewById(R.id.flGift)).getChildAt(0).performClick();
        // The gift adds 25 points, taking 100 to 125; the wait also covers the loading dialog
        // closing, after which the session copy has been updated.
        until(() -> budi.points == 125 && !loading());
        assertEquals("125", UserSession.getInstance().getPoints());
        // Advances the looper 10 seconds in 500 ms steps, so timed steps on the bonus screen run
        // until the open view shows.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.flOpen).getVisibility());
        assertTrue(Screens.describe(bonus).contains("Anda mendapatkan bonus\nsebanyak 25 points"));
        // The Backend marks the bonus as taken, which removes it from the offer list checked
        // below.
        assertTrue(budi.bonusTaken.contains("BN-01"));

        bonus.onBackPressed();
        // Leaving with back reports RESULT_OK to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(bonus).getResultCode());
        // A freshly loaded list no longer offers the bonus that was taken, so it cannot be taken
        // twice.
        assertFalse(Screens.describe(Screens.start(EmoneyPointCanTake.class, new Intent())).contains("Bonus Pengguna Baru"));
    }

    private static boolean loading() {
        // True only while the latest dialog is still showing; having no dialog at all counts as
        // not loading.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Waits for the list the screen loads from the stand-in and returns one of its rows. */
    private static View row(Activity activity, int list, final int position) throws Exception {
        final RecyclerView rows = (RecyclerView) activity.findViewById(list);
        // Waits until the adapter exists and holds more than position items, so the row asked for
        // is always there.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        return Screens.row(rows, position);
    }
}
