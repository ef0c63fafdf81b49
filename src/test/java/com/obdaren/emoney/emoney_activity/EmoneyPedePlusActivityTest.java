/*
 * Drives the Pede Plus upgrade under Robolectric, from the home screen's upgrade row through the
 * step fragments, and checks the Backend and UserSession afterwards. takePhoto relies on the
 * upload fragment having just started the camera activity. It runs that activity and passes its
 * result code and intent back through receiveResult, so the fragment gets its activity result as
 * on a device. The second test recreates the activity and checks that its step fragments are
 * restored rather than added a second time.
 */
package com.obdaren.emoney.emoney_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.obdaren.emoney.Screens;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep2Fragment;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep3Fragment;
import com.obdaren.emoney.emoney_fragment.pedeplus.PedePlusStep4Fragment;
import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Backend;
import standin.Customer;
import standin.Request;

/** J48 upgrade to Pede Plus from Home: KTP and selfie taken on the camera, uploaded, verifyStatus 1. */
@RunWith(RobolectricTestRunner.class)
public class EmoneyPedePlusActivityTest {

    /** Opens the capture screen from the upload row, takes the picture, and hands the result back. */
    private static void takePhoto(EmoneyPedePlusActivity screen, Fragment upload, int row) throws Exception {
        // The click must start the camera activity, because the next line takes the most recently
        // started intent as the capture request.
        Screens.click(upload, row);
        Intent open = shadowOf(screen).getNextStartedActivity();
        Activity camera = Screens.follow(open);
        Screens.click(camera, R.id.fabTakePicture);
        Screens.click(camera, R.id.fabDone);
        // The camera screen has to finish itself after Done; its result code and intent are read
        // only after that.
        assertTrue(camera.isFinishing());
        // Passing back the same intent that started the camera lets the screen match the result to
        // its request.
        shadowOf(screen).receiveResult(open, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void bothPhotosUploadedMakeTheUpgradeSubmitted() throws Exception {
        Backend backend = Backend.start();
        Screens.grantAll();
        // The capture screen writes into this folder, and the start-up screen that normally
        // creates it is never launched here.
        new File(Environment.getExternalStorageDirectory(), "Pede/Captured").mkdirs(); // as the start-up screen does
        Customer yuni = Screens.newCustomer("Yuni", "135790");
        Screens.signIn(yuni.phone);
        EmoneyHomeActivity home = Screens.start(EmoneyHomeActivity.class, new Intent());

        Screens.click(home, R.id.llUpgradeAkun);
        Intent next = Screens.awaitNextActivity(home);
        // getIntExtra falls back to 0, so this fails if home starts the upgrade screen without the
        // "type" extra.
        assertEquals(1, next.getIntExtra("type", 0));
        EmoneyPedePlusActivity screen = (EmoneyPedePlusActivity) Screens.follow(next);
        Screens.click(Screens.visible(screen, PedePlusStep2Fragment.class), R.id.llUpgradePedePlus);
        Fragment upload = Screens.visible(screen, PedePlusStep3Fragment.class);

        Screens.click(upload, R.id.llUploadKTP);
        // A cancelled result with no data must only raise the toast checked next; the same row is
        // then given a real photo.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Proses dibatalkan", ShadowToast.getTextOfLatestToast());
        takePhoto(screen, upload, R.id.llUploadKTP);
        // With only the KTP photo, saving must send no request, so the received count must stay at
        // this value.
        int before = backend.received().size();
        Screens.click(upload, R.id.llSimpanPerubahan);
        assertEquals(before, backend.received().size());
        takePhoto(screen, upload, R.id.llUploadDiri);
        Screens.click(upload, R.id.llSimpanPerubahan);

        // Step 4 is expected only after the second save, once both photos are present.
        Screens.visible(screen, PedePlusStep4Fragment.class);
        assertEquals(1, yuni.verifyStatus);
        assertEquals(1, UserSession.getInstance().getVerifyStatus());
        Request sent = backend.lastRequest("administration/upgrade");
        // Both multipart parts of the upgrade request must carry bytes, not just be present.
        assertTrue(sent.files.get("idCardFile").length > 0 && sent.files.get("pasPhotoFile").length > 0);
    }

    @Test
    public void aRecreatedScreenHoldsEachStepOnce() throws Exception {
        Screens.signIn("081298765432");
        // setup() creates, starts and resumes the activity, and recreate() rebuilds it from saved
        // state, so any step the activity adds again would push the count above four.
        ActivityController<EmoneyPedePlusActivity> screen = Robolectric.buildActivity(EmoneyPedePlusActivity.class, new Intent()).setup().recreate();
        assertEquals(4, screen.get().getSupportFragmentManager().getFragments().size());
        // After recreation the step 2 fragment is still the one shown.
        Screens.visible(screen.get(), PedePlusStep2Fragment.class);
    }
}
