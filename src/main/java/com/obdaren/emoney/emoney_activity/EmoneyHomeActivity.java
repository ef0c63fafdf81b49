/*
 * Runs the main screen after login: a navigation drawer, a header of account details and a
 * HomeFragment that holds the home content. onCreate fills the header from the UserSession
 * singleton, starts building the account QR code in the background and adds the fragment. User
 * actions then go down one of three paths. Drawer positions open other activities or switch
 * fragment tabs, permission results with request codes 0, 1 and 2 come back to the fragment or to
 * the upgrade inquiry, and HttpTask replies reach onTaskComplete, which picks its branch from
 * pendingAction. onResume redraws the header from the session each time the screen returns, and
 * RequestMoneyReceiver updates the menu icon only between onStart and onStop.
 */
package com.obdaren.emoney.emoney_activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.activity.EulaActivity;
import com.obdaren.emoney.adapter.MenuAdapter;
import com.obdaren.emoney.component.ConfirmDialog;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.component.UpgradeDialog;
import com.obdaren.emoney.emoney_fragment.home.HomeFragment;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyHomeActivity extends BaseGlobalVarActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, MenuAdapter.MenuListener, TaskCompleteListener {

    private RecyclerView recyclerMenu;
    private DrawerLayout drawerLayout;
    private android.support.design.widget.NavigationView navigationView;

    private LinearLayout upgradeAccountLayout, withdrawHeaderLayout;
    private TextView nameText, tagText, statusText;
    TextView balanceText;
    private TextView pointsText;
    SwipeRefreshLayout refreshLayout;
    ImageView menuIcon;
    HomeFragment homeFragment;

    private RequestQueue requestQueue;
    MenuAdapter menuAdapter;

    /**
     * The three flags set the order in which onBackPressed handles the back key: drawer first,
     * then subpage, then dialog, and only when all are false the exit dialog.
     */
    public boolean isDrawerOpen;
    public boolean isSubpageOpen;
    public boolean isDialogOpen;

    private OtpPreferences helper;

    /**
     * Tells onTaskComplete which request it is answering: "U" for the upgrade inquiry, "L" for
     * logout. Any other value makes onTaskComplete do nothing.
     */
    String pendingAction;

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts only reach it while the
     * activity is visible.
     */
    private BroadcastReceiver requestMoneyReceiver = new RequestMoneyReceiver(this);

    public EmoneyHomeActivity()
    {
        // The fragment is created in the constructor, so the permission callbacks, the back
        // handler and the menu handler can use it without a null check once onCreate has added it.
        homeFragment = new HomeFragment();

        this.isDrawerOpen = false;
        this.isSubpageOpen = false;
        this.isDialogOpen = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // steps are built anew on recreation; restored copies would stack on them
        super.onCreate(null);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_emoney_home);

        if (getIntent() != null && getIntent().hasExtra("data"))
        {
            Log.e("Firebase Test Notif Crt", getIntent().getStringExtra("data"));
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setTitle("");

        helper = new OtpPreferences(this);
        requestQueue = Volley.newRequestQueue(this);

        recyclerMenu = (RecyclerView) findViewById(R.id.rvMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (android.support.design.widget.NavigationView) findViewById(R.id.navigation_view);
        upgradeAccountLayout = (LinearLayout) findViewById(R.id.llUpgradeAkun);
        withdrawHeaderLayout = (LinearLayout) findViewById(R.id.llHeaderTarikTunai);
        nameText = (TextView) findViewById(R.id.tvHeaderNama);
        tagText = (TextView) findViewById(R.id.tvHeaderTag);
        statusText = (TextView) findViewById(R.id.tvHeaderStatusUser);
        balanceText = (TextView) findViewById(R.id.tvHeaderSaldo);
        pointsText = (TextView) findViewById(R.id.tvHeaderPoints);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        menuIcon = (ImageView) findViewById(R.id.ivToolbarMenuicon);

        nameText.setText(UserSession.getInstance().getName());
        tagText.setText("@"+UserSession.getInstance().getNickname());
        // The balance drops its "IDR " prefix and its commas become dots: "IDR 1,500,000" shows as
        // "1.500.000".
        balanceText.setText(UserSession.getInstance().getBalance().replace("IDR ","").replace(",","."));
        pointsText.setText(UserSession.getInstance().getPoints());

        // The scrim is a translucent white wash over the content while the drawer is open.
        drawerLayout.setScrimColor(Color.parseColor("#66ffffff"));

        upgradeAccountLayout.setOnClickListener(this);
        withdrawHeaderLayout.setOnClickListener(this);
        menuIcon.setOnClickListener(this);

        menuAdapter = new MenuAdapter(this);
        menuAdapter.setListener(this);
        recyclerMenu.setLayoutManager(new LinearLayoutManager(this));
        recyclerMenu.setAdapter(menuAdapter);

        refreshLayout.setOnRefreshListener(this);

        // The task runs while the layout is built, and its bitmap goes into the session when it
        // finishes. Until then the session holds no QR code.
        new QrCodeTask().execute();
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment).show(homeFragment).commit();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The flag is cleared right after the dialog is shown, so the upgrade dialog appears only
        // once for each time the flag is set to true.
        if (UserSession.getInstance().getVerified())
        {
            UpgradeDialog dialog = new UpgradeDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

            UserSession.getInstance().setVerified(false);
        }
    }

    // Builds the account QR code bitmap off the main thread and stores it in the session
    private final class QrCodeTask extends AsyncTask
    {

        @Override
        protected final Object doInBackground(Object... params)
        {
             return this.generateQrBitmap();
        }

        @Override
        protected final void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            UserSession.getInstance().setQrCode((Bitmap)o);
        }

        /**
         * Encodes "PeDe;;<reference>;;<accountNumber>" into a square bitmap, _230sdp wide and
         * high. Pixels are black where the matrix is set and white elsewhere. An encoding failure
         * returns null.
         */
        protected final Bitmap generateQrBitmap() {
            int width = (int) getResources().getDimension(R.dimen._230sdp);
            float heightDimension = getResources().getDimension(R.dimen._230sdp);
            try {
                int height = (int)heightDimension;
                BitMatrix matrix = new QRCodeWriter().encode("PeDe;;" + UserSession.getInstance().getName() + ";;" + UserSession.getInstance().getAccountNumber(), BarcodeFormat.QR_CODE, width, height);
                // RGB_565 has no alpha channel, which is enough because every pixel is set to
                // opaque black or white. The nested loops make one setPixel call per pixel, width
                // times height in all.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int i = 0; i < width; ++i) {
                    for (int j = 0; j < height; ++j) {
                        bitmap.setPixel(i, j, matrix.get(i, j) ? Color.BLACK : Color.WHITE);
                    }
                }
                return bitmap;
            }
            catch (WriterException ex) {
                ex.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            // Code 0 expects two results and counts as granted only when both are granted. Any
            // other length, including an empty array, goes to the denial branch.
            case 0:
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    homeFragment.reloadData();
                }
                else
                {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. The settings dialog therefore appears only if at
                    // least one permission can no longer be requested from inside the app, and a
                    // plain denial shows nothing.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]))
                    {
                        new MaterialDialog.Builder(this).title("Izin ditolak")
                                .content("Membutuhkan izin membaca kontak untuk melakukan transfer, pergi ke setting untuk mengaktifkan.")
                                .positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new HomeAppSettingsListener(this))
                                .onNegative(new HomeDismissDialogListener(this)).show();
                    }
                }
                break;
            case 1:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    homeFragment.openScanner();
                }
                else
                {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                    {
                        new MaterialDialog.Builder(this).title("Izin ditolak")
                                .content("Membutuhkan izin kamera untuk melakukan scan QR, pergi ke setting untuk mengaktifkan.")
                                .positiveText("PERGI KE SETTING").negativeText("NANTI SAJA").cancelable(false).onPositive(new HomeAppSettingsNotice(this))
                                .onNegative(new HomeNoticeDismissListener(this)).show();
                    }
                }
                break;
            // Code 2 is the request onClick sends from the upgrade entry. Its three results come
            // in the order read storage, write storage, camera, and all three must be granted.
            case 2:
                if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    this.startUpgradeInquiry();
                }
                else
                {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]) ||
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]))
                    {
                        new MaterialDialog.Builder(this).title("Izin ditolak").content("Membutuhkan izin kamera dan akses SD Card untuk " +
                                "melakukan upgrade Pede Plus. Pergi ke setting untuk mengaktifkan.").positiveText("PERGI KE SETTING")
                                .negativeText("NANTI SAJA").cancelable(false).onPositive(new HomeAppSettingsWarning(this)).onNegative(new HomeWarningDismissListener(this)).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        if (this.isDrawerOpen)
        {
            drawerLayout.closeDrawers();
        }
        else if (this.isSubpageOpen)
        {
            homeFragment.clearContactSelection();
        }
        else if (this.isDialogOpen)
        {
            homeFragment.selectPaymentTab();
        }
        else
        {
            showExitDialog();
        }
    }

    /**
     * Each drawer position maps to one action. Positions 0 and 2 stay on this screen, switch the
     * fragment tab and close the drawer. The other positions open activities or dialogs and leave
     * the drawer as it is. Positions outside 0 to 9 do nothing.
     */
    @Override public final void onMenuSelected(final int position) {
        if (position == 0) {
            homeFragment.selectPaymentTab();
            drawerLayout.closeDrawers();
        } else if (position == 1) {
            startActivityForResult(new Intent(this, EmoneyRiwayatActivity.class), 1);
        } else if (position == 2) {
            homeFragment.selectTransferTab();
            drawerLayout.closeDrawers();
        } else if (position == 3) {
            Toast.makeText(this, "Fitur akan segera hadir", Toast.LENGTH_SHORT).show();
        } else if (position == 4) {
            startActivityForResult(new Intent(this, EmoneyAkunActivity.class), 1);
        } else if (position == 5) {
            // Menu position 5 branches on verify status: 1 opens the Pede Plus screen with type 3, 2
            // fetches the invite parameters, and any other value opens type 0 with the
            // "share_nametag" warning.
            if (UserSession.getInstance().getVerifyStatus() == 1) {
                Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                return;
            } else if (UserSession.getInstance().getVerifyStatus() == 2) {
                // The dialog is created even when the activity is finishing, but it is only shown
                // otherwise. Both response listeners receive it either way.
                LoadingDialog loadingDialog = new LoadingDialog(this);
                if (!this.isFinishing()) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.show();
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.messageText.setText("Mengakses Pede");
                }
                // This uses a new request queue, not the requestQueue field.
                final StringRequest request = new StringRequest(StringRequest.Method.GET, "https://api.wallet.example/app/rest/server/mgmParameter", new InviteMemberResponseListener(this, loadingDialog), new HomeConnectionErrorListener(this, loadingDialog));
                // The request gets an 18-second timeout, no retries and no backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 0.0f));
                Volley.newRequestQueue(this).add(request);
            } else {
                Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("warning_type", "share_nametag");
                startActivity(intent);
            }
        } else if (position == 6) {
            startActivityForResult(new Intent(this, EmoneyBantuanActivity.class), 1);
        } else if (position == 7) {
            startActivity(new Intent(this, EmoneyCallCenterActivity.class));
        } else if (position == 8) {
            this.showExitDialog();
        } else if (position == 9) {
            startActivityForResult(new Intent(this, EulaActivity.class), 1);
        }
    }

    /**
     * The button listeners are attached after show, on the dialog's own yes and no buttons. Yes
     * goes to the logout listener, and no goes to the dismiss listener.
     */
    private void showExitDialog() {

        final ConfirmDialog cd = new ConfirmDialog(this);
        cd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cd.show();

        cd.yesButton.setOnClickListener(new EmoneyHomeLogoutClickListener(this, cd));
        cd.noButton.setOnClickListener(new DismissClickListener(this, cd));
    }

    @Override
    public void onTaskComplete(Object... result) {

        // The logout branch ignores the result and clears the session before AppUtil.logout leaves
        // the screen.
        if ("L".equals(pendingAction))
        {
            UserSession.getInstance().reset();

            AppUtil.logout(this, "Anda telah logout.");
        }
        else if ("U".equals(pendingAction))
        {
            // The inquiry reply comes as a string in result[0]. AppUtil.isValidResponse decides
            // whether it is processed at all.
            String response = (String) result[0];
            if (AppUtil.isValidResponse(response, this))
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    // Status 1 opens the upgrade screen with type 1, and any other status opens it
                    // with type 3. A reply that cannot be parsed or has no "status" is only
                    // printed and opens nothing.
                    if (status == 1)
                    {
                        Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                }
                catch (JSONException e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * pendingAction is set before the task starts, so the reply reaches the "U" branch of
     * onTaskComplete. customerId and sessionId are inherited from BaseGlobalVarActivity and go
     * into the query string exactly as they are.
     */
    public final void startUpgradeInquiry()
    {
        pendingAction = "U";
        String deviceId = AppUtil.getDeviceId(this);
        String customer = String.valueOf(customerId);
        String session = this.sessionId;
        new HttpTask(this, this).execute("https://api.wallet.example/app/rest/administration/inquiryUpgrade?customerId="+customer+"&sessionId="+session+"&deviceId="+deviceId, 0);
    }

    @Override
    public void onClick(View view) {

        if (view == this.upgradeAccountLayout)
        {
            // Verify status 1 goes straight to the type 3 screen and skips both the permission check
            // and the inquiry.
            if (UserSession.getInstance().getVerifyStatus() == 1)
            {
                Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
            else
            {
                // Below Android M, permissions are granted at install, so the inquiry starts at
                // once. From M on, the inquiry waits for all three permissions. If any is missing,
                // request code 2 is sent and the inquiry resumes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                    else
                    {
                        this.startUpgradeInquiry();
                    }
                }
                else
                {
                    this.startUpgradeInquiry();
                }
            }
        }
        else if (view == this.withdrawHeaderLayout)
        {
            Toast.makeText(this, "Fitur akan segera hadir",Toast.LENGTH_SHORT).show();
        }
        else if (view == this.menuIcon)
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Everything shown in the header is read again on each resume, so changes to the session made
     * by other screens appear when the user returns here.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (getIntent() != null && getIntent().hasExtra("data"))
        {
            Log.e("Firebase Test Notif Rsm", getIntent().getStringExtra("data"));
        }

        // The balance is formatted only when it is present, and the previous text stays otherwise.
        if (UserSession.getInstance().getBalance() != null)
        {
            balanceText.setText(UserSession.getInstance().getBalance().replace("IDR ","").replace(",","."));
        }

        pointsText.setText(UserSession.getInstance().getPoints());
        nameText.setText(UserSession.getInstance().getName());
        tagText.setText("@"+UserSession.getInstance().getNickname());

        // Verify statuses 0, 1 and 3 show the upgrade entry, and 2 shows the withdraw entry. Any
        // other value leaves both visibilities as they were.
        if (UserSession.getInstance().getVerifyStatus() == 0) {
            upgradeAccountLayout.setVisibility(View.VISIBLE);
            withdrawHeaderLayout.setVisibility(View.GONE);
        } else if (UserSession.getInstance().getVerifyStatus() == 1) {
            upgradeAccountLayout.setVisibility(View.VISIBLE);
            withdrawHeaderLayout.setVisibility(View.GONE);
        } else if (UserSession.getInstance().getVerifyStatus() == 2) {
            upgradeAccountLayout.setVisibility(View.GONE);
            withdrawHeaderLayout.setVisibility(View.VISIBLE);
        } else if (UserSession.getInstance().getVerifyStatus() == 3) {
            upgradeAccountLayout.setVisibility(View.VISIBLE);
            withdrawHeaderLayout.setVisibility(View.GONE);
        }

        String reqText = "Pede Plus";
        // A status of "U" shows the regular label, and anything else shows Pede Plus.
        if (UserSession.getInstance().getStatus().equals("U"))
        {
            reqText = "Pede Reguler";
        }

        statusText.setText(reqText);

        // A pending count of zero shows the plain menu icon, and any other count shows the icon
        // with a notification mark.
        if (UserSession.getInstance().getPendingCount() == 0) {
            menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu));
        } else {
            menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_with_notif));
        }

        // The menu is redrawn so that its items pick up the current session state.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        // Swipe-to-refresh shows a loading dialog on top of its own spinner. Both response
        // listeners receive the dialog.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.show();
        loadingDialog.messageText.setText("Mengakses Pede");

        String url = "https://api.wallet.example/app/rest/account/emoneySummaryPost";
        HomeCustomerRequest request = new HomeCustomerRequest(this, url, new RefreshResponseListener(this, loadingDialog),
                new HomeErrorListener(this, loadingDialog));
        // Unlike the menu's invite request, this one goes through the queue created in onCreate.
        requestQueue.add(request);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(requestMoneyReceiver, new IntentFilter("filter_request_money"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(requestMoneyReceiver);
    }

    public final void setRefreshEnabled(boolean enabled)
    {
        // Controls whether a pull-down gesture can trigger onRefresh.
        refreshLayout.setEnabled(enabled);
    }
}
