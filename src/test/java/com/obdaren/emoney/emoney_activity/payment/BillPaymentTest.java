package com.obdaren.emoney.emoney_activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpConfirmActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentPulsaFragment;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.Backend;
import standin.Customer;
import standin.Ledger;

/** Bill payments from the payment menu's tabs through input and confirm screens to the receipt, on the stand-in's billers. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    @Test
    public void phoneCreditFromMenuToReceipt() throws Exception {
        Backend backend = Backend.start();
        Customer budi = Screens.signIn("081234567890");
        Screens.grantAll();
        long before = budi.balance;

        PaymentMenuActivity menu = Screens.start(PaymentMenuActivity.class, new Intent().putExtra("pilih", 0));
        View page = page(menu, PaymentPulsaFragment.class);
        tap(page.findViewById(R.id.recycler_view), "Telkomsel");
        ((EditText) page.findViewById(R.id.customerReffEdit)).setText("081311112222");
        tap(page.findViewById(R.id.recycler_view), "10,000");

        Intent confirmIntent = Screens.awaitNextActivity(menu);
        assertEquals(PaymentHpConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = Screens.follow(confirmIntent);
        assertTrue(Screens.describe(confirm).contains("081311112222"));
        ((EditText) confirm.findViewById(R.id.pin_edit)).setText(budi.pin);
        confirm.findViewById(R.id.submit_button).performClick();

        Intent receiptIntent = Screens.awaitNextActivity(confirm);
        assertEquals(1, receiptIntent.getIntExtra("transaksi", 0));
        Activity receipt = Screens.follow(receiptIntent);
        String shown = Screens.describe(receipt);
        assertTrue(shown, shown.contains("Pulsa Telkomsel") && shown.contains("Rp.  10,000"));
        assertEquals(before - 11500, budi.balance);
        Ledger.Row row = backend.ledger.of(budi).get(0);
        assertEquals("92", row.transactionType);
        assertTrue(shown.contains(row.referenceNumber));
        assertTrue(menu.isFinishing() && confirm.isFinishing());
    }

    /** The page view of the menu's tab that holds a fragment of this type, once it is made. */
    static View page(final FragmentActivity menu, final Class<? extends Fragment> type) throws Exception {
        final View[] found = new View[1];
        await("page " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && fragment.getView() != null) {
                        found[0] = fragment.getView();
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until a row with this text shows under root, then clicks the row as a finger would. */
    static void tap(final View root, final String text) throws Exception {
        final View[] found = new View[1];
        await("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 2000);
                found[0] = find(root, text);
                return found[0] != null;
            }
        });
        View view = found[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (and so the background tasks' answers) until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("never showed: " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
