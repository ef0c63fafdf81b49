/*
 * Drives HttpTask, HttpPostTask and FormPostTask against a Backend started before each test, and
 * collects each task's first result in the replies list through one shared listener. After each
 * task the test reads back what the Backend recorded (method, path, parameters, headers, uploaded
 * files) to check the request as it was sent. One test clears the pin system property to show that
 * HttpHelper refuses a server whose certificate matches none of its pins, and then that
 * PinnedSocketFactory accepts the same server when its pin is among those given. awaitReply must
 * follow every execute call, because results only arrive while the test idles the main looper.
 */
package com.obdaren.emoney.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.obdaren.emoney.component.LoadingDialog;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import standin.Backend;
import standin.Request;

/** The network tasks against the stand-in backend, through HttpHelper and PinnedSocketFactory. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    /**
     * Tests append a versionId value; with "0" the reply checked in the first test says mandatory
     * 1, and with "1" the pin test is refused before any reply.
     */
    private static final String APP_VERSION = "https://api.wallet.example/emoney/restsynch/appVersion?deviceType=11&versionId=";

    private Backend backend;
    private Activity activity;
    /**
     * awaitReply polls this list, and each test expects exactly one entry by the end.
     */
    private final List<Object> replies = new ArrayList<Object>();
    private final TaskCompleteListener listener = new TaskCompleteListener() {
        @Override
        public void onTaskComplete(Object... result) {
            // Only the first element of the varargs result is kept, so a task that returns several
            // values is checked by its first one only.
            replies.add(result[0]);
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // A fully set-up Activity is needed because HttpTask shows a LoadingDialog on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void replyReachesListenerWhileLoadingDialogShows() throws Exception {
        new HttpTask(activity, listener).execute(APP_VERSION + "0", 0);

        // Read before awaitReply so the dialog is seen while the request is still running.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Mengakses Pede", ((LoadingDialog) dialog).messageText.getText().toString());

        awaitReply();
        assertEquals("{\"mandatory\":1,\"latestVersion\":1}", replies.get(0));
        // By the time the listener has the reply, the dialog has been dismissed.
        assertFalse(dialog.isShowing());

        // method 0: a form POST to the "Post" variant, with HttpHelper's headers
        Request seen = backend.lastRequest("synch/appVersion");
        assertEquals("POST", seen.method);
        assertEquals("/emoney/restsynch/appVersionPost", seen.path);
        assertEquals("0", seen.param("versionId"));
        assertEquals("PEDE", seen.header("Institution-Code"));
        assertEquals("ind", seen.header("Accept-Language"));
    }

    @Test
    public void serverMatchingNoGivenPinIsRefused() throws Exception {
        // Saved so the finally block can restore it for later tests; with it cleared, only
        // HttpHelper's own pins are checked.
        String standInPin = System.getProperty("emoney.backend.pin");
        // The request count taken before the refused calls; it must not grow, which shows nothing
        // was sent after the failed handshake.
        int before = backend.received().size();
        System.clearProperty("emoney.backend.pin");
        try {
            try {
                HttpHelper.request(APP_VERSION + "1", 0);
                fail("the stand-in's certificate matches none of HttpHelper's pins");
            } catch (SSLPeerUnverifiedException expected) {
                // refused after the handshake, before any request is sent
            }
            new HttpTask(activity, listener).execute(APP_VERSION + "1", 0);
            awaitReply();
            // HttpTask reports the handshake failure to the listener as its CONNECTION_ERROR value
            // instead of throwing.
            assertEquals(HttpTask.CONNECTION_ERROR, replies.get(0));
            assertEquals(before, backend.received().size());

            // the same server is accepted when its pin is among the given ones
            PinnedSocketFactory factory = new PinnedSocketFactory(new String[]{"f83d9e57183cb482e4c7fc8433bea4b5e93c727b", standInPin});
            // A null local address and port 0 let the system choose the local end; the pin check
            // runs on this connection.
            Socket socket = factory.connectSocket(factory.createSocket(), "api.wallet.example", 443, null, 0, new BasicHttpParams());
            assertTrue(socket instanceof SSLSocket);
            assertTrue(factory.isSecure(socket));
            socket.close();
        } finally {
            System.setProperty("emoney.backend.pin", standInPin);
        }
    }

    @Test
    public void httpPostTaskPostsTheEntity() throws Exception {
        // The form entity is built by the test and handed to HttpPostTask as its third argument.
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("deviceType", "11"), new BasicNameValuePair("versionId", "1"));
        new HttpPostTask(activity, listener).execute("https://api.payments.example/emoney/restsynch/appVersionPost", 2, new UrlEncodedFormEntity(form));
        awaitReply();
        // versionId 1 yields mandatory 0, unlike versionId 0 in the first test.
        assertEquals("{\"mandatory\":0,\"latestVersion\":1}", replies.get(0));
    }

    @Test
    public void formPostTaskSendsFieldsAndFiles() throws Exception {
        File photo = File.createTempFile("ktp", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // LinkedHashMap keeps insertion order; the values are of mixed types: a Long, a String, a
        // File and a null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("customerId", 1001L);
        map.put("nickname", "budi");
        map.put("idCardFile", photo);
        // A null value must be left out of the request entirely, both as a field and as a file
        // (checked below).
        map.put("pasPhotoFile", null);

        new FormPostTask(activity, listener, map).execute("https://api.example/rest/administration/upgradePost");
        awaitReply();

        // Looked up by part of the path, since the task posts to the upgradePost URL.
        Request seen = backend.lastRequest("administration/upgrade");
        // The Long value arrives as its decimal text.
        assertEquals("1001", seen.param("customerId"));
        assertEquals("budi", seen.param("nickname"));
        // A File value is sent as a file part with its bytes unchanged.
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, seen.files.get("idCardFile")));
        assertFalse(seen.params.containsKey("pasPhotoFile") || seen.files.containsKey("pasPhotoFile"));
        // customer 1001 has no open session with that id: the error answer comes back as the reply
        assertTrue(((String) replies.get(0)).contains("\"errorCode\":\"IB-0003\""));
    }

    private void awaitReply() throws InterruptedException {
        // Allows the task up to 30 seconds; each pass runs queued main-looper work, which is where
        // results are delivered, then sleeps 20 ms before checking again.
        long deadline = System.currentTimeMillis() + 30000;
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails both on timeout with no reply and when more than one reply arrived.
        assertEquals(1, replies.size());
    }
}
