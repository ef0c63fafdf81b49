/*
 * Signs in a customer with every permission granted, then opens the invite, promo, FAQ and
 * call-centre screens and checks what they show and which intents they fire, reading text through
 * the Screens helpers and Robolectric shadows. The last test starts the push-token service and
 * waits until the Backend's customer record holds the refreshed token, then finds the same token
 * in shared preferences and in a file on external storage. The tap helper clicks the first link
 * span of a text line and returns the intent it started, so each call uses up one started
 * activity.
 */
package com.obdaren.emoney.pages;

import static com.obdaren.emoney.Screens.click;
import static com.obdaren.emoney.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_activity.EmoneyBantuanActivity;
import com.obdaren.emoney.emoney_activity.EmoneyCallCenterActivity;
import com.obdaren.emoney.emoney_activity.EmoneyEulaMGMActivity;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.emoney_activity.EmoneyInviteMember;
import com.obdaren.emoney.emoney_activity.promo.EmoneyPromoInfoActivity;
import com.obdaren.emoney.firebase.FirebaseInstanceId;
import com.pede.emoney.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.Customer;

/** J47 invite a member, J14 promo page, J49 FAQ, J50 call centre, J52 push-token update. */
@RunWith(RobolectricTestRunner.class)
public class InvitePagesAndPushTest {

    /**
     * The Backend's record of the signed-in customer; the push test waits on its notifToken field.
     */
    private Customer budi;

    @Before
    public void signIn() throws Exception {
        // Permissions are granted before signing in, and every test starts from a fresh sign-in.
        Screens.grantAll();
        budi = Screens.signIn("081234567890");
    }

    /** J47: drawer "Bagikan Nametag" → the stand-in's referral amount and share note, the nametag as code, the terms page. */
    @Test
    public void inviteMemberSharesTheReferral() throws Exception {
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        // Row 5 of the drawer menu list; a change in the menu order changes which screen this
        // opens.
        Screens.row((RecyclerView) home.findViewById(R.id.rvMenu), 5).findViewById(R.id.llContainer).performClick();

        // follow starts the Activity named by the intent that home fired.
        Activity invite = Screens.follow(Screens.awaitNextActivity(home));
        assertEquals(EmoneyInviteMember.class, invite.getClass());
        // The amount is shown with a thousands comma, and the nametag with an @ prefix.
        assertTrue(Screens.describe(invite).contains("Rp. 25,000"));
        assertTrue(Screens.describe(invite).contains("@budi"));

        click(invite, R.id.llInvite);
        // Sharing goes through a chooser, so the actual send intent is the EXTRA_INTENT inside it.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Yuk pakai Pede! Daftar dengan kode referral @budi dan dapatkan saldo bonus.\n"
                + "https://play.google.com/store/apps/details?id=com.pede.emoney", share.getStringExtra(Intent.EXTRA_TEXT));

        click(invite, R.id.tvSyaratKetentuan);
        Intent terms = shadowOf(invite).getNextStartedActivity();
        assertEquals(EmoneyEulaMGMActivity.class.getName(), terms.getComponent().getClassName());
        // The terms page fills in the same referral code and amount as the invite page.
        String shown = Screens.describe(Screens.follow(terms));
        assertTrue(shown, shown.contains("kode referral @budi") && shown.contains("saldo Rp. 25,000"));
    }

    /** J14: a tapped ad's link opens in the promo page. */
    @Test
    public void promoPageOpensTheAdsLink() {
        Activity promo = Screens.start(EmoneyPromoInfoActivity.class, new Intent().putExtra("content", "https://wallet.example/promo/akhir-tahun"));
        // The URL passed in the content extra is loaded unchanged.
        assertEquals("https://wallet.example/promo/akhir-tahun", shadowOf((WebView) promo.findViewById(R.id.wvPromo)).getLastLoadedUrl());
    }

    /** J49: the FAQ page with the customer's virtual account number in place of the placeholder. */
    @Test
    public void faqShowsTheVirtualAccount() {
        Activity faq = Screens.start(EmoneyBantuanActivity.class, new Intent());
        // The FAQ is loaded as data rather than from a URL, so getLastLoadData holds the page text
        // after the placeholder was replaced.
        String page = shadowOf((WebView) faq.findViewById(R.id.wvFaq)).getLastLoadData().data;
        assertTrue(page.contains("Virtual Account Anda: 88055081234567890"));
    }

    /** J50: the call-centre lines dial, write an e-mail and open the web site. */
    @Test
    public void callCentreLinks() {
        Activity help = Screens.start(EmoneyCallCenterActivity.class, new Intent());
        // The phone line fires its dial intent directly, while the e-mail and web lines are
        // wrapped in choosers and are unwrapped through EXTRA_INTENT.
        assertEquals("tel:02100000000", tap(help, R.id.tvTelepon).getData().toString());
        Intent mail = tap(help, R.id.tvEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("halo@wallet.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent web = tap(help, R.id.tvWebsite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.wallet.example", web.getData().toString());
    }

    /** J52: a token refresh saves the token and, logged in, hands it to the stand-in. */
    @Test
    public void refreshedPushTokenIsSavedAndSent() throws Exception {
        // startCommand runs the service's token handling once.
        Robolectric.buildService(FirebaseInstanceId.class).create().startCommand(0, 1);
        // The token as the Firebase library reports it; the app's service shares the simple name
        // FirebaseInstanceId, so the full class name is needed here.
        final String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        // Sending the token happens asynchronously, so the test waits for the customer record to
        // change before checking the local copies.
        until(() -> token.equals(budi.notifToken));
        assertEquals(token, RuntimeEnvironment.getApplication().getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("token", null));
        // The file copy holds only the token text, with nothing added after it.
        assertEquals(token, new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Pede/Token/token.txt").toPath())));
    }

    private static Intent tap(Activity activity, int id) {
        TextView line = (TextView) activity.findViewById(id);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[0].onClick(line);
        // Returns null if the span started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
