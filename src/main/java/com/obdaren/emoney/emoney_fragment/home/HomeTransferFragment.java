/*
 * Shows the device's contacts for picking one, then starts a money request or a transfer to that
 * contact through server inquiries. onCreateView wires the views and, once contact permissions are
 * held, runs ContactLoadTask, which fills the list and UserSession's accounts in the background.
 * Picking a contact reveals the options row; its buttons send an HTTP inquiry whose reply arrives
 * in onTaskComplete, which picks the next screen from requestType. A transfer takes two rounds:
 * the institution inquiry's reply opens InstitutionSelectDialog, whose choice comes back through
 * onInstitutionSelected and sends a second inquiry. The host activity must be an
 * EmoneyHomeActivity, since several methods cast context to it.
 */
package com.obdaren.emoney.emoney_fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.SingleChoiceContactAdapter;
import com.obdaren.emoney.component.InstitutionSelectDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.emoney_activity.EmoneyKirimUangActivity;
import com.obdaren.emoney.emoney_activity.EmoneyMintaUangActivity;
import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.obdaren.emoney.emoney_activity.EmoneyScanActivity;
import com.obdaren.emoney.emoney_activity.EmoneySearchContactActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.ContactReader;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeTransferFragment extends Fragment implements View.OnClickListener, SingleChoiceContactAdapter.ContactListener, InstitutionSelectDialog.OnInstitutionSelectedListener, TaskCompleteListener {

    private LinearLayout transferLayout, requestLayout;
    /**
     * Package-private so SelfRemovingLayoutListener can reach it.
     */
    LinearLayout optionsLayout;
    private LinearLayout searchLayout;
    private ImageView qrImage;
    private RecyclerView contactList;
    private SingleChoiceContactAdapter contactAdapter;
    private Context context;
    /**
     * Contact picked in the list, or null when none is picked; every phone-based inquiry reads its
     * number.
     */
    private Contact selectedContact;
    /**
     * Names the inquiry in flight, "request", "institution" or "transfer"; onTaskComplete branches
     * on it, and the empty start value matches no branch.
     */
    private String requestType = "";
    /**
     * Institution chosen in the dialog, kept so the transfer reply can hand it to
     * EmoneyKirimUangActivity.
     */
    private String institutionCode = "";
    /**
     * Overlay shown while contacts load; ContactLoadTask fades it in before loading and out after.
     */
    FrameLayout progressHolder;

    AlphaAnimation showAnimation, hideAnimation;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held once here and later cast to EmoneyHomeActivity or BaseGlobalVarActivity for session
        // data and flags.
        this.context = getActivity();
    }

    /**
     * Relies on contactAdapter, which stays null until ContactLoadTask's onPostExecute has run.
     */
    public final void clearSelection(){
        contactAdapter.clearSelection();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_home_transfer_uang, container, false);
        transferLayout = (LinearLayout) layout.findViewById(R.id.llKirimUang);
        requestLayout = (LinearLayout) layout.findViewById(R.id.llMintaUang);
        optionsLayout = (LinearLayout) layout.findViewById(R.id.llOptions);
        searchLayout = (LinearLayout) layout.findViewById(R.id.llSearchContact);
        qrImage = (ImageView) layout.findViewById(R.id.ivQR);
        contactList = (RecyclerView) layout.findViewById(R.id.rvKontak);
        requestLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        qrImage.setOnClickListener(this);
        contactList.setLayoutManager(new LinearLayoutManager(context));
        // The listener does nothing but unregister itself on the first layout pass.
        optionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new SelfRemovingLayoutListener(this));


        progressHolder = (FrameLayout) layout.findViewById(R.id.progressBarHolder);

        // From Android M both contact permissions must be held at run time; without them the load
        // is not started here and the permission result goes to the activity under request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                // The thread pool executor lets this task run alongside other AsyncTasks instead
                // of waiting on the default serial executor.
                new ContactLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 0);
            }
        } else {
            new ContactLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return layout;
    }

    @Override
    public final void onContactClickListener(Contact contact) {
        // Reveals the transfer and request buttons and tells the activity a subpage is open, which
        // onContactUnselected undoes.
        optionsLayout.setVisibility(View.VISIBLE);
        selectedContact = contact;
        ((EmoneyHomeActivity) context).isSubpageOpen = true;
    }

    @Override
    public final void onContactUnselected(Contact contact) {
        selectedContact = null;
        optionsLayout.setVisibility(View.GONE);
        ((EmoneyHomeActivity) context).isSubpageOpen = false;
    }

    @Override
    public final void onClick(View v) {
        if (v == transferLayout){
            // Verify status 1 opens EmoneyPedePlusActivity with type 3, and 2 goes on to the
            // inquiry. Any other value opens it with type 0 and the "kirim_uang" warning.
            if (UserSession.getInstance().getVerifyStatus() == 1){
                Intent intent = new Intent(getActivity(), EmoneyPedePlusActivity.class);
                intent.putExtra("type", 3);
                getActivity().startActivity(intent);
            } else if (UserSession.getInstance().getVerifyStatus() == 2){
                // This inquiry's reply is the list of institutions that onTaskComplete offers in
                // InstitutionSelectDialog.
                requestType = "institution";
                String deviceId = AppUtil.getDeviceId(getActivity());
                // The number is normalised by trimming, dropping hyphens and whitespace, then
                // turning "+62" into "0"; for example "+62 812-3456" becomes "+628123456" and then
                // "08123456".
                String url = new StringBuilder()
                        .append("https://wallet-api.example/rest")
                        .append("/transfer/")
                        .append("inquiryInstitutionEmoney")
                        .append("?deviceId=")
                        .append(deviceId)
                        .append("&customerId=")
                        .append(((BaseGlobalVarActivity) getActivity()).getCustomerId())
                        .append("&sessionId=")
                        .append(((BaseGlobalVarActivity) getActivity()).getSessionId())
                        .append("&mobilePhone=")
                        .append(selectedContact.getPhone().trim().replace("-", "").replaceAll("\\s+","").replace("+62", "0"))
                        .toString();
                new HttpTask(getActivity(), this).execute(url, 0);
            } else {
                Intent intent = new Intent(getActivity(), EmoneyPedePlusActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("warning_type", "kirim_uang");
                getActivity().startActivity(intent);
            }
        } else if (v == requestLayout){
            // Set before the checks, so it stays "request" even when a toast stops the inquiry.
            requestType = "request";
            if (selectedContact == null){
                Toast.makeText(context, "Belum ada kontak yang terpilih", Toast.LENGTH_SHORT).show();
            } else if (selectedContact.getPhone().equals("")) {
                Toast.makeText(context, "Kontak tidak memiliki nomor handphone", Toast.LENGTH_SHORT).show();
            } else if (selectedContact.getPhone().trim().replace("-", "").replaceAll("\\s+","").replace("+62", "0").equals(((EmoneyHomeActivity) context).getUserToken())){
                Toast.makeText(context, "Tidak bisa minta uang ke diri sendiri", Toast.LENGTH_SHORT).show();
            } else {
                String deviceId = AppUtil.getDeviceId(context);
                String mobilePhone = selectedContact.getPhone().trim().replace("-", "").replaceAll("\\s+","").replace("+62", "0");
                String customerId = String.valueOf(((EmoneyHomeActivity) context).getCustomerId());
                String sessionId = ((EmoneyHomeActivity) context).getSessionId();
                new HttpTask(context, this).execute("https://wallet-api.example/rest/requestMoney/inquiryRequest?deviceId="+deviceId+"&customerId=" + customerId + "&sessionId=" + sessionId + "&to=" + mobilePhone, 0);
            }
        } else if (v == searchLayout){
            // Accounts are set only in ContactLoadTask's onPostExecute, so null means contacts are
            // still loading.
            if (UserSession.getInstance().getAccounts() == null){
                Toast.makeText(context, "Masih dalam proses load kontak", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, EmoneySearchContactActivity.class);
                context.startActivity(intent);
            }
        } else if (v == qrImage){
            Intent intent = new Intent(context, EmoneyScanActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public final void onInstitutionSelected(String institutionCode) {
        // Set even when the verify status leads to no request, so a later reply is still read as a
        // transfer.
        requestType = "transfer";
        this.institutionCode = institutionCode;
        if (UserSession.getInstance().getVerifyStatus() == 1){
            Intent intent = new Intent(context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 3);
            context.startActivity(intent);
        } else if (UserSession.getInstance().getVerifyStatus() == 2){
            // Unlike the institution inquiry in onClick, this path checks for a missing contact or
            // empty number before sending.
            if (selectedContact == null){
                Toast.makeText(context, "Belum ada kontak yang terpilih", Toast.LENGTH_SHORT).show();
            } else if (selectedContact.getPhone().equals("")){
                Toast.makeText(context, "Kontak tidak memiliki nomor handphone", Toast.LENGTH_SHORT).show();
            } else {
                String deviceId = AppUtil.getDeviceId(context);
                JSONObject obj = new JSONObject();
                try{
                    // customerReference joins the chosen institution code and the normalised
                    // number with "|".
                    obj.put("customerReference", institutionCode + "|" + selectedContact.getPhone().trim().replace("-", "").replaceAll("\\s+","").replace("+62", "0"));
                    obj.put("amount", "1");
                    obj.put("description", "");
                    obj.put("accountNumber", "PEDE|" + ((EmoneyHomeActivity) context).getUserToken());
                    // The JSON body travels URL-encoded in the query string, since it holds
                    // quotes, braces and "|" characters.
                    String url = new StringBuilder()
                            .append("https://wallet-api.example/rest")
                            .append("/transfer/")
                            .append("inquiryEmoney")
                            .append("?deviceId=")
                            .append(deviceId)
                            .append("&customerId=")
                            .append(((EmoneyHomeActivity) context).getCustomerId())
                            .append("&sessionId=")
                            .append(((EmoneyHomeActivity) context).getSessionId())
                            .append("&json=")
                            .append(URLEncoder.encode(obj.toString(), "UTF-8"))
                            .toString();
                    new HttpTask(context, this).execute(url, 0);
                } catch (JSONException e){
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
        } else {
            Intent intent = new Intent(context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("warning_type", "kirim_uang");
            context.startActivity(intent);
        }

    }

    @Override
    public final void onTaskComplete(Object... response) {
        // The first element is taken as the raw reply text.
        String result = (String) response[0];
        Log.e("Request Result", result);
        // Reduces an object reply to its errorCode, fullMessage and arguments; when the reply is
        // not a JSON object or lacks one of these keys, a JSONException is thrown and result stays
        // the raw text.
        try{
            JSONObject obj = new JSONObject(result);
            String errorCode = obj.getString("errorCode");
            String fullMessage = obj.getString("fullMessage");
            String arguments = obj.getString("arguments");

            // Replace the server message for an unregistered destination account
            if (errorCode.equals("IB-1009")){
                fullMessage = "Tujuan rekening belum terdaftar di OttoCash";
            }

            JSONObject newResponse = new JSONObject();
            newResponse.put("errorCode", errorCode);
            newResponse.put("fullMessage", fullMessage);
            newResponse.put("arguments", arguments);
            result = newResponse.toString();
        } catch (JSONException e){
            e.printStackTrace();
        }
        // AppUtil decides whether the reply counts as success; none of the branches below run
        // otherwise.
        if (AppUtil.isValidResponse(result, context)) {
            if (requestType.equals("request")){
                try{
                    // Reads to, toAccountNumber, toNickname and toCustomerName from result; a
                    // missing key throws and no screen opens.
                    JSONObject obj = new JSONObject(result);
                    Intent intent = new Intent(context, EmoneyMintaUangActivity.class);
                    intent.putExtra("to", obj.getString("to"));
                    intent.putExtra("toAccountNumber", obj.getString("toAccountNumber"));
                    intent.putExtra("toNickname", obj.getString("toNickname"));
                    intent.putExtra("toCustomerName", obj.getString("toCustomerName"));
                    context.startActivity(intent);
                } catch (JSONException e){
                    e.printStackTrace();
                }
            } else if (requestType.equals("transfer")){
                Intent intent = new Intent(context, EmoneyKirimUangActivity.class);
                intent.putExtra("institutionCode", institutionCode);
                // Passes the contact picked before the dialog opened, together with the
                // institution chosen in it.
                intent.putExtra("contact", selectedContact);
                startActivity(intent);
            } else if (requestType.equals("institution")){
                ArrayList<String> institutions = new ArrayList<>();
                // Treats the reply as a flat list by stripping brackets and quotes and splitting
                // on commas, so ["A","B"] yields A and B; a value holding a comma would be split
                // in two.
                institutions.addAll(Arrays.asList(result.replace("[", "").replace("]", "").replace("\"", "").split(",")));
                new InstitutionSelectDialog(getActivity(), institutions, this).show();
            }
        }
    }

    /**
     * Loads contacts off the main thread, with progressHolder shown from onPreExecute until
     * onPostExecute.
     */
    final class ContactLoadTask extends AsyncTask<Void, Void, ArrayList<Contact>> {
        @Override
        protected final ArrayList<Contact> doInBackground(Void... params) {
            // Merge phone and SIM contacts, dropping duplicates
            ContactReader reader = new ContactReader(context);
            ArrayList<Contact> finalResult = new ArrayList<>();
            finalResult.addAll(reader.getContacts(ContactReader.NO_LIMIT));
            finalResult.addAll(reader.getSimContacts());
            // Duplicates are judged by Contact's equals and hashCode, and the list comes back in
            // HashSet iteration order rather than read order.
            HashSet<Contact> distinctResult = new HashSet<>();
            distinctResult.addAll(finalResult);
            finalResult.clear();
            finalResult.addAll(distinctResult);
            return finalResult;
        }

        @Override
        protected final void onPostExecute(ArrayList<Contact> result) {
            // Publishes the list to UserSession, whose null check gates the search button.
            UserSession.getInstance().setAccounts(result);
            contactAdapter = new SingleChoiceContactAdapter(context, result);
            // Contact clicks and unselections from the adapter then reach onContactClickListener
            // and onContactUnselected.
            contactAdapter.setListener(HomeTransferFragment.this);
            contactList.setAdapter(contactAdapter);
            hideAnimation = new AlphaAnimation(1f, 0f);
            hideAnimation.setDuration(200);
            // The fade-out runs for 200 ms while visibility is set to GONE straight after.
            progressHolder.setAnimation(hideAnimation);
            progressHolder.setVisibility(View.GONE);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            showAnimation = new AlphaAnimation(0f, 1f);
            showAnimation.setDuration(200);
            progressHolder.setAnimation(showAnimation);
            progressHolder.setVisibility(View.VISIBLE);
        }
    }
}
