/*
 * Checks the two legal pages reached from Home's drawer. The privacy text and the terms label sit
 * in the drawer's last row, and each starts its own activity. That activity must load the matching
 * bundled HTML asset into its WebView. The asset itself is read from the app's assets to confirm
 * its heading, so a wrong file name or a swapped asset fails.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.activity.EulaActivity;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** J6 the terms page from the drawer (step 4 of J5 opens it too), J7 the privacy policy page from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyPagesTest {

    /** The drawer's last row (terms label and privacy text), laid out as the open drawer shows it. */
    private static View lastMenuRow(Activity home) {
        // The RecyclerView is measured and laid out by hand at 480 by 4000 pixels, tall enough for
        // every row to be bound; without layout, findViewHolderForAdapterPosition finds no holder
        // for the last position.
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.rvMenu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 4000);
        return menu.findViewHolderForAdapterPosition(menu.getAdapter().getItemCount() - 1).itemView;
    }

    private static void assertShowsAsset(Activity page, int webViewId, String asset, String title) throws Exception {
        WebView web = (WebView) page.findViewById(webViewId);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        InputStream in = page.getAssets().open(asset);
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html.contains("<h3>" + title + "</h3>"));
    }

    @Test
    public void theDrawerOpensTheTermsAndThePrivacyPolicy() throws Exception {
        Screens.signIn("081298765432");
        Activity home = Screens.start(EmoneyHomeActivity.class, new Intent());

        // The privacy text and the terms label are separate click targets inside the same row.
        lastMenuRow(home).findViewById(R.id.tvKebijakanPrivasi).performClick();
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(EmoneyKebijakanPrivasiActivity.class.getName(), privacy.getComponent().getClassName());
        assertShowsAsset(Screens.follow(privacy), R.id.pernyataanText, "kebijakan_privasi.html", "Kebijakan Privasi");

        // The row is fetched and laid out again for the second click, after the privacy activity
        // has been followed.
        lastMenuRow(home).findViewById(R.id.tvMenu).performClick();
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), terms.getComponent().getClassName());
        assertShowsAsset(Screens.follow(terms), R.id.wvEula, "syarat_dan_ketentuan.html", "Syarat dan Ketentuan");
    }
}
