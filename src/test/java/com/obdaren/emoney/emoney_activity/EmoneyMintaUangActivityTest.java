/*
 * Exercises the request-money screen, opened either from a contact picked on home or directly with
 * the extras the contact list passes. A request writes a pending row on the payer's ledger and
 * another row on the requester's, and the app returns to home with a toast. The helpers are static
 * so other test classes can open this screen, send a request or reach the home contact list.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_fragment.home.HomeTransferFragment;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

@RunWith(RobolectricTestRunner.class)
public class EmoneyMintaUangActivityTest {

    /** The request screen as the home screen's contact list opens it for a Pede member. */
    static Activity requestScreen(Customer to) {
        // to and toAccountNumber are both the phone number; the nickname and the name fill the
        // contact header.
        return Screens.start(EmoneyMintaUangActivity.class, new Intent().putExtra("to", to.phone)
                .putExtra("toAccountNumber", to.phone).putExtra("toNickname", to.nametag).putExtra("toCustomerName", to.name));
    }

    /** Signs in as the requester and asks the payer for the amount through the request screen. */
    static void ask(Customer from, Customer to, String amount, String note) throws Exception {
        // Signs in as the requester first, so the request goes out from whoever the session holds.
        Screens.signIn(from.phone);
        Activity request = requestScreen(to);
        ((EditText) request.findViewById(R.id.etNominal)).setText(amount);
        ((EditText) request.findViewById(R.id.etNote)).setText(note);
        // Waits for the screen to start its next activity, which happens only once the request has
        // been sent.
        request.findViewById(R.id.llMintaUangSekarang).performClick();
        Screens.awaitNextActivity(request);
    }

    /** The home screen's contact list. */
    static HomeTransferFragment contacts(EmoneyHomeActivity home) {
        // The contact list is a child fragment inside homeFragment, found by its class.
        return Screens.child(home.homeFragment, HomeTransferFragment.class);
    }

    /** J16: contact → "Minta Uang" → the stand-in's look-up shows who → amount and note → sent; both sides get their row. */
    @Test
    public void requestMoneyFromAContact() throws Exception {
        Customer requester = Screens.newCustomerWithBalance("Fajar Nugroho", 0);
        Customer payer = Screens.newCustomerWithBalance("Gita Savitri", 100000);
        Screens.grantAll();
        Screens.signIn(requester.phone);
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        // Selecting a contact first is what gives the request button a target.
        contacts(home).onContactClickListener(EmoneyKirimUangActivityTest.contact("Gita", payer.phone));
        // The payer is looked up before the request screen opens, so the header's name and nametag
        // come from the Backend, not from the Contact's short name.
        home.findViewById(R.id.llMintaUang).performClick();

        Activity request = Screens.follow(Screens.awaitNextActivity(home));
        // The contact line shows the Backend name, a line break, and the phone in brackets.
        assertEquals("Gita Savitri\n(" + payer.phone + ")", ((TextView) request.findViewById(R.id.tvKontak)).getText().toString());
        assertEquals("@" + payer.nametag, ((TextView) request.findViewById(R.id.tvNametag)).getText().toString());
        ((EditText) request.findViewById(R.id.etNominal)).setText("25000");
        ((EditText) request.findViewById(R.id.etNote)).setText("Patungan pulsa");
        request.findViewById(R.id.llMintaUangSekarang).performClick();

        Intent next = Screens.awaitNextActivity(request);
        // After sending, the screen goes back to home and shows the sent toast.
        assertEquals(EmoneyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("'Minta Uang' terkirim", ShadowToast.getTextOfLatestToast());
        Ledger.Row asked = Backend.start().ledger.of(payer).get(0);
        // The payer's row is type M0, Pending, for the requested 25000; the requester's row is
        // type M1.
        assertEquals("M0", asked.transactionType);
        assertEquals("Pending", asked.status);
        assertEquals(25000, asked.amount);
        assertEquals("M1", Backend.start().ledger.of(requester).get(0).transactionType);
    }

    /** A request to one's own number stops on the phone; an empty amount is refused by the stand-in. */
    @Test
    public void requestToOneselfAndEmptyAmountAreRefused() throws Exception {
        Customer requester = Screens.newCustomerWithBalance("Hadi Wijaya", 0);
        Customer payer = Screens.newCustomerWithBalance("Indah Permata", 0);
        Screens.grantAll();
        Screens.signIn(requester.phone);
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());
        // The requester's own number in +62 form, so a number like 081298765432 becomes
        // +6281298765432; the screen must still recognise it as the same number.
        contacts(home).onContactClickListener(EmoneyKirimUangActivityTest.contact("Saya", "+62" + requester.phone.substring(1)));
        home.findViewById(R.id.llMintaUang).performClick();
        assertEquals("Tidak bisa minta uang ke diri sendiri", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no screen is started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        Activity request = requestScreen(payer);
        // Sends with the amount field left empty; the refusal message comes back from the Backend.
        request.findViewById(R.id.llMintaUangSekarang).performClick();
        Screens.awaitMessage("Nominal tidak valid");
        // A refused request leaves no row for the payer.
        assertTrue(Backend.start().ledger.of(payer).isEmpty());
    }
}
