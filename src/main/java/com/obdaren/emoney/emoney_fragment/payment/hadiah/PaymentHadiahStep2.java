/*
 * Second step of the gift flow: lets the user choose a recipient from the phone's contacts, then
 * hands the gift template and that contact to the parent PaymentHadiahFragment through gotoStep3.
 * When the view is created it loads device and SIM contacts on a background thread, shows them in
 * a single-choice list and stores them in UserSession. Tapping a contact either opens
 * EmoneyPedePlusActivity or sends an e-money inquiry, depending on the session verify status. The
 * inquiry response in onTaskComplete fills the contact's receiver name and nickname before moving
 * on. A contact returned from the search screen goes to step 3 without an inquiry, and buildView
 * must run after onCreateView because it writes into the inflated views.
 */
package com.obdaren.emoney.emoney_fragment.payment.hadiah;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.joooonho.SelectableRoundedImageView;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.SingleChoiceContactAdapter;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_activity.EmoneyPedePlusActivity;
import com.obdaren.emoney.emoney_activity.EmoneySearchContactHadiahActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentHadiahFragment;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.ContactReader;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's selection listener and as the listener for its own HTTP inquiry, so both the
 * tap and its response land on this instance and share the contact field.
 */
public class PaymentHadiahStep2 extends Fragment implements View.OnClickListener, SingleChoiceContactAdapter.ContactListener, TaskCompleteListener
{
    private Context context;
    private LinearLayout llSearchContact;
    private LinearLayout llInvitePenerima;
    private FrameLayout progressBarHolder;
    private RecyclerView rvKontak;
    private SingleChoiceContactAdapter adapter;

    private SelectableRoundedImageView sriv;
    private TextView tvDescription;
    /**
     * Starts as an empty AccountInfo until buildView replaces it, and is passed unchanged to
     * gotoStep3 on every path that reaches step 3.
     */
    private AccountInfo giftTemplate = new AccountInfo();

    private AlphaAnimation inAnimation;
    private AlphaAnimation outAnimation;

    /**
     * Set when a contact is tapped or returned by the search screen; onTaskComplete writes the
     * receiver fields into this same object before handing it on.
     */
    private Contact contact;
    /**
     * Request code that onActivityResult matches to recognise the search screen's result.
     */
    public static final int CONTACT_REQUEST = 545;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host activity, kept for views, Glide and intents; onContactClickListener casts it to
        // BaseGlobalVarActivity for the user token, customer id and session id, so the host must
        // be of that type.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.payment_hadiah_step2, container, false);
        llSearchContact = (LinearLayout) v.findViewById(R.id.llSearchContact);
        llInvitePenerima = (LinearLayout) v.findViewById(R.id.llInvitePenerima);
        progressBarHolder = (FrameLayout) v.findViewById(R.id.progressBarHolder);
        rvKontak = (RecyclerView) v.findViewById(R.id.rvKontak);
        sriv = (SelectableRoundedImageView) v.findViewById(R.id.sriv);
        tvDescription = (TextView) v.findViewById(R.id.tvDescripction);

        rvKontak.setLayoutManager(new LinearLayoutManager(context));

        // From Android M onward, contacts load only when both contact permissions are already
        // granted. Otherwise the permissions are requested through the activity with request code
        // 0 and nothing loads here, which leaves the public loadContact method as the way to start
        // the load later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            {
                new LoadContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else
                ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.READ_CONTACTS , Manifest.permission.WRITE_CONTACTS}, 0);
        }
        else
        {
            new LoadContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        llSearchContact.setOnClickListener(this);
        llInvitePenerima.setOnClickListener(this);

        return v;
    }

    private class LoadContact extends AsyncTask<Void, Void, ArrayList>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Fades the progress overlay in over 200 ms while the contacts are read off the main
            // thread.
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList doInBackground(Void... voids)
        {
            ContactReader contactReader = new ContactReader(context);
            ArrayList contacts = new ArrayList();
            // Reads all phone-book contacts with no limit, then the SIM contacts, and appends them
            // into one list.
            List accNonSim = contactReader.getContacts(ContactReader.NO_LIMIT);
            List accSim = contactReader.getSimContacts();
            contacts.addAll(accNonSim);
            contacts.addAll(accSim);

            // Remove duplicate contacts
            HashSet distinctContacts = new HashSet();
            // Routing the list through a HashSet drops entries that are equal by the element
            // type's equals and hashCode, but it also loses the reader's order, so the list comes
            // back in no defined order.
            distinctContacts.addAll(contacts);
            contacts.clear();
            contacts.addAll(distinctContacts);

            return contacts;
        }

        @Override
        protected void onPostExecute(ArrayList contacts)
        {
            // Runs on the main thread after the background read; the merged list is saved in the
            // session before the adapter is built from it.
            UserSession.getInstance().setAccounts(contacts);
            adapter = new SingleChoiceContactAdapter(context, contacts);
            // Registers this fragment, so a tap in the list calls onContactClickListener.
            adapter.setListener(PaymentHadiahStep2.this);
            rvKontak.setAdapter(adapter);

            // Fades the overlay out over 200 ms once the list is attached.
            outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(200);
            progressBarHolder.setAnimation(outAnimation);
            progressBarHolder.setVisibility(View.GONE);

        }
    }

    @Override
    public void onContactUnselected(Contact contact)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Opens the search screen for a result; the chosen contact comes back through
        // onActivityResult under CONTACT_REQUEST.
        if(v == llSearchContact)
        {
            Intent intent = new Intent(getActivity(), EmoneySearchContactHadiahActivity.class);
            startActivityForResult(intent, CONTACT_REQUEST);
        }
        else if(v == llInvitePenerima)
        {
            // Builds a plain-text ACTION_SEND with an invitation message and shows the system
            // chooser so the user picks the app that sends it.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"");
            sharingIntent.putExtra(Intent.EXTRA_TEXT,"Hey, ada hadiah Rp. 500.000 gratis nih dariku. Pakai Pede App di Hape kamu dan ambil angpao-nya gratis sekarang\n" +
                    "https://play.google.com/store/apps/details?id=com.pede.emoney");
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");
            startActivity(Intent.createChooser(sharingIntent, "Select App to share..."));
        }
    }

    /**
     * Starts the same background contact load that onCreateView starts, for callers that need to
     * run it later, for example once permission has been granted.
     */
    public void loadContact()
    {
        new LoadContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Writes into tvDescription and sriv, so it needs the view from onCreateView. The image URL is
     * the gateway host followed by the template's image path, and both listener callbacks return
     * false so that Glide keeps its default handling and sets the image on the view.
     */
    public void buildView(AccountInfo giftTemplate)
    {
        this.giftTemplate = giftTemplate;

        tvDescription.setText(giftTemplate.getDescription());

        Glide.with(context)
                .asBitmap()
                .load("https://api.gateway.example" + giftTemplate.getImagePath())
                .listener(new RequestListener(){

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource)
                    {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                }).into(sriv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled search leaves the fragment on this step with no
        // change.
        if(resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case CONTACT_REQUEST:
                    contact = (Contact) data.getSerializableExtra("contact");
                    // Assumes this fragment sits inside a PaymentHadiahFragment, because the cast
                    // would fail otherwise.
                    PaymentHadiahFragment parent = (PaymentHadiahFragment) getParentFragment();
                    parent.gotoStep3(giftTemplate, contact);
                    break;
            }
        }
    }

    @Override
    public void onTaskComplete(Object... values)
    {
        // Only the first value is read, and it must be the response body as a String.
        String response = (String) values[0];
        Log.e("Request Result", response);

        // A response that contains neither "errorCode" nor "IB-" is treated as success and parsed
        // as JSON for the receiver's name and nickname.
        if(!response.contains("errorCode") && !response.contains("IB-"))
        {
            try
            {
                JSONObject json = new JSONObject(response);
                contact.setReceiverName(json.getString("receiverName"));
                contact.setReceiverNickname(json.getString("receiverNickname"));

                PaymentHadiahFragment parent = (PaymentHadiahFragment) getParentFragment();
                parent.gotoStep3(giftTemplate, contact);
            }
            catch (JSONException e)
            {
                // On a parse failure the error is only printed and the flow stays on this step.
                e.printStackTrace();
            }
        }
        else
        {
            // On IB-1004 the contact's own name and phone are used as receiver data
            if(response.contains("errorCode") && response.contains("IB-1004"))
            {
                contact.setReceiverName(contact.getName());
                contact.setReceiverNickname(contact.getPhone());

                PaymentHadiahFragment parent = (PaymentHadiahFragment) getParentFragment();
                parent.gotoStep3(giftTemplate, contact);
            }
            else
            {
                // Any other error is left to AppUtil.isValidResponse, and the flow stays here.
                AppUtil.isValidResponse(response, getActivity());
            }
        }
    }

    @Override
    public void onContactClickListener(Contact contact)
    {
        // Stored before the branch so that onTaskComplete can later fill in this contact's
        // receiver data.
        this.contact = contact;
        // The session verify status selects the path. A status of 1 opens EmoneyPedePlusActivity with
        // type 3, and 2 sends the inquiry. Any other value opens it with type 0 and warning_type
        // "kirim_uang".
        if(UserSession.getInstance().getVerifyStatus() == 1)
        {
            Intent intent = new Intent(context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
        else if(UserSession.getInstance().getVerifyStatus() == 2)
        {
            // With verify status 2, a missing contact or a contact whose phone is an empty string
            // stops here with a short toast, and no request is sent.
            if(contact == null)
                Toast.makeText(context, "Belum ada kontak yang terpilih", Toast.LENGTH_SHORT).show();
            else
            {
                if(contact.getPhone().equals(""))
                    Toast.makeText(context, "Kontak tidak memiliki nomor handphone", Toast.LENGTH_SHORT).show();
                else
                {
                    // The inquiry travels as query parameters: device id, customer id and session
                    // id from the host activity, plus the JSON body URL-encoded as UTF-8 in the
                    // json parameter.
                    String deviceId = AppUtil.getDeviceId(context);

                    // The body holds the recipient phone, a fixed amount of "1", an empty
                    // description and the user token as accountNumber. As an example, the phone
                    // "+62 812-3456" loses its dash, then its space, and then "+62" becomes "0",
                    // giving "08123456".
                    JSONObject inquiryJson = new JSONObject();
                    StringBuilder strBuilder = new StringBuilder();

                    try
                    {
                        // Phone number normalized to local format without separators
                        inquiryJson.put("customerReference", contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62", "0"));
                        inquiryJson.put("amount", "1");
                        inquiryJson.put("description", "");
                        inquiryJson.put("accountNumber", ((BaseGlobalVarActivity)context).getUserToken());

                        strBuilder.append("https://api.gateway.example/wallet/rest").append("/transfer/inquiryEmoney");
                        strBuilder.append("?deviceId=").append(deviceId);
                        strBuilder.append("&customerId=").append(((BaseGlobalVarActivity)context).getCustomerId());
                        strBuilder.append("&sessionId=").append(((BaseGlobalVarActivity)context).getSessionId());
                        strBuilder.append("&json=").append(URLEncoder.encode(inquiryJson.toString(), "UTF-8"));

                        // Sends the request with this fragment as its TaskCompleteListener, and
                        // the reply is handled in onTaskComplete.
                        new HttpTask(context, this).execute(strBuilder.toString(), 0);
                    } catch (JSONException e) {
                        // Either exception is only printed, no request goes out, and the user
                        // stays on this step.
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            Intent intent = new Intent(context, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("warning_type", "kirim_uang");
            startActivity(intent);
        }
    }
}
