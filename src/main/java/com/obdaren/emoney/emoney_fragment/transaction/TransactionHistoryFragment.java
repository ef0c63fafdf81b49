/*
 * Shows the customer's transaction history and runs follow-up actions when a row is tapped.
 * onCreateView loads the full history with action "load". Each tap picks an endpoint by item type,
 * sets action and starts an HttpTask. onTaskComplete then reads the reply under the current
 * action: it fills the send-money or patungan panel, opens the split-bill, gift or receipt screen,
 * or shows a toast after a reminder. Replies to approval and patungan taps leave approvalRequest
 * and rawResult behind, and the approve and reject dialogs in onClick read them. The host activity
 * must be an EmoneyRiwayatActivity, because the ids are read through that cast.
 */
package com.obdaren.emoney.emoney_fragment.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaren.emoney.activity.TransactionReceiptActivity;
import com.obdaren.emoney.adapter.HistoryAdapter;
import com.obdaren.emoney.component.ApproveRequestDialog;
import com.obdaren.emoney.component.RejectRequestDialog;
import com.obdaren.emoney.component.ReminderDialog;
import com.obdaren.emoney.contact.ApprovalRequest;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.contact.SplitBill;
import com.obdaren.emoney.contact.TransactionHistoryItem;
import com.obdaren.emoney.emoney_activity.EmoneyDetailSplitBillActivity;
import com.obdaren.emoney.emoney_activity.EmoneyGiftApprovalActivity;
import com.obdaren.emoney.emoney_activity.EmoneyRiwayatActivity;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransactionHistoryFragment extends Fragment
    implements View.OnClickListener, HistoryAdapter.OnTransactionSelectedListener,
        ReminderDialog.ReminderListener, TaskCompleteListener
{
    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Row from the last tap. The patungan reply reads its date, the detail link reads its bill id
     * and onConfirm reads its id, so it must still point at the right row when those run.
     */
    TransactionHistoryItem selectedItem;
    private TextView tvContact;
    private TextView tvNametag;
    private TextView tvNominal;
    private ReminderDialog reminderDialog;
    Context context;
    /**
     * Send-money and patungan panels. They are faded in by replies and faded out together by the
     * hide paths.
     */
    LinearLayout llSendMoney, llPatungan;
    // Tells onTaskComplete which request the returned result belongs to
    String action = "load", rawResult = "";
    // The last request sent; a tap waits for its reply, which is read under the current action
    private HttpTask requestTask;
    private LinearLayout llApprove, llReject, llNote, llPayNow, llRejectPatungan, llIgnorePatungan;
    private EditText etNotes;
    /**
     * Set from the selected M0 item and cleared whenever the panels are hidden.
     */
    private String notes = "", billId = "";
    private TextView tvPatunganContact, tvPatunganNametag, tvPatunganDescription,
            tvPatunganAmount, tvPatunganDetail, tvPatunganTime;
    /**
     * Built from the latest approval or patungan reply and null until one arrives. It is handed as
     * is to the approve and reject dialogs.
     */
    private ApprovalRequest approvalRequest;
    /**
     * Set true only when a fade-in ends and false when a fade-out ends. Because it changes only at
     * the end of each 500 ms fade, a tap during a fade-in still sees false. In
     * onTransactionSelected, true makes the next M0 tap hide the panels instead of fetching.
     */
    boolean animating = false;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_riwayat_transaksi, container, false);
        // One reminder dialog per view. Its confirm callback reaches onConfirm.
        reminderDialog = new ReminderDialog(context, this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvRiwayatPembayaran);
        llSendMoney = (LinearLayout) view.findViewById(R.id.llKirimUang);
        tvContact = (TextView) view.findViewById(R.id.tvKontak);
        tvNametag = (TextView) view.findViewById(R.id.tvNametag);
        tvNominal = (TextView) view.findViewById(R.id.tvNominal);

        tvPatunganContact = (TextView) view.findViewById(R.id.tvPatunganKontak);
        tvPatunganNametag = (TextView) view.findViewById(R.id.tvPatunganNametag);
        tvPatunganDescription = (TextView) view.findViewById(R.id.tvPatunganDeskripsi);
        tvPatunganAmount = (TextView) view.findViewById(R.id.tvPatunganAmount);
        tvPatunganTime = (TextView) view.findViewById(R.id.tvPatunganWaktuTransaksi);
        tvPatunganDetail = (TextView) view.findViewById(R.id.tvLihatRincian);

        llApprove = (LinearLayout) view.findViewById(R.id.llApprove);
        llReject = (LinearLayout) view.findViewById(R.id.llReject);
        llNote = (LinearLayout) view.findViewById(R.id.llNote);
        llPatungan = (LinearLayout) view.findViewById(R.id.llPatungan);
        llPayNow = (LinearLayout) view.findViewById(R.id.llBayarSekarang);
        llRejectPatungan = (LinearLayout) view.findViewById(R.id.llTolak);
        llIgnorePatungan = (LinearLayout) view.findViewById(R.id.llAbaikan);
        etNotes = (EditText) view.findViewById(R.id.etNotes);

        // Only these five rows react to onClick. llNote is display only, and tvPatunganDetail gets
        // its own listener each time a patungan reply arrives.
        llApprove.setOnClickListener(this);
        llReject.setOnClickListener(this);
        llRejectPatungan.setOnClickListener(this);
        llIgnorePatungan.setOnClickListener(this);
        llPayNow.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        try {
            // Uses the same pattern as the fixed start date below, so both bounds of the range
            // share one format. Default locale and time zone apply.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MM yyyy HH:mm:ss");
            // Extra JSON payload with the customer id and a prefixed account number. It is sent
            // URL-encoded in the json query parameter.
            JSONObject json = new JSONObject();

            json.put("customerId", ((EmoneyRiwayatActivity)context).getCustomerId());
            json.put("accountNumber", "PEDE|" + UserSession.getInstance().getAccountNumber());

            String device_id = AppUtil.getDeviceId(context);
            StringBuilder sbUrl = new StringBuilder();
            sbUrl.append("https://emoney-api.example/service/restaccount/transactionHistory?");
            sbUrl.append("customerId=" + ((EmoneyRiwayatActivity)context).getCustomerId());
            sbUrl.append("&sessionId=" + ((EmoneyRiwayatActivity)context).getSessionId());
            sbUrl.append("&deviceId=" + device_id);
            // The range runs from a fixed early start to the current moment, so the whole history
            // is requested. Each value is URL-encoded because it holds spaces and colons.
            sbUrl.append("&startDate=" + URLEncoder.encode("01 01 1999 00:00:00", "UTF-8"));
            sbUrl.append("&endDate=" + URLEncoder.encode(sdf.format(Calendar.getInstance().getTime()), "UTF-8"));
            sbUrl.append("&json=" + URLEncoder.encode(json.toString(), "UTF-8"));

            // The load is kept in requestTask, so taps in onTransactionSelected are ignored until
            // the history reply has arrived.
            if (!getActivity().isFinishing()) {
                requestTask = new HttpTask(context, this);
                requestTask.execute(sbUrl.toString(), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public final void onTaskComplete(Object... contents)
    {
        // The branch below is chosen by action as it stands when the reply arrives, not by which
        // request produced it.
        String response = (String) contents[0];
        Log.e("contents", response);

        // Replies containing this marker are dropped for every action, with no message and no
        // state change.
        if (!response.contains("IB-0002"))
        {
            if (AppUtil.isValidResponse(response, getActivity()))
            {
                if (action.equals("load"))
                {
                    try {
                        ArrayList<TransactionHistoryItem> values = new ArrayList<>();
                        // Counts rows of type M0. The count is stored as the session's pending
                        // count: five rows with two M0 give 2.
                        int count = 0;

                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject jsonObject = array.getJSONObject(i);
                            TransactionHistoryItem item = new TransactionHistoryItem();

                            if (jsonObject.getString("transactionType").equals("M0")) {
                                count++;
                            }

                            // expiredDate, amount, title, billFile and billId are optional.
                            // description, status, transactionType, valueDate and referenceNumber
                            // are required, and one missing key aborts the whole list through the
                            // JSONException catch.
                            if (jsonObject.has("expiredDate")) {
                                item.setExpiredDate(jsonObject.getString("expiredDate"));
                            }

                            item.setId(jsonObject.getString("id"));

                            if (jsonObject.has("amount")) {
                                item.setAmount(jsonObject.getString("amount"));
                            }

                            if (jsonObject.has("title")) {
                                item.setTitle(jsonObject.getString("title"));
                            }

                            if (jsonObject.has("billFile")) {
                                item.setBillFile(jsonObject.getString("billFile"));
                            }

                            if (jsonObject.has("billId")) {
                                item.setBillId(jsonObject.getString("billId"));
                            }

                            item.setDescription(jsonObject.getString("description"));
                            item.setStatus(jsonObject.getString("status"));
                            item.setType(jsonObject.getString("transactionType"));
                            item.setDate(jsonObject.getString("valueDate"));
                            item.setReference(jsonObject.getString("referenceNumber"));
                            values.add(item);
                        }

                        // The count is stored only after every row has parsed, so a failed parse
                        // leaves the previous count in place.
                        UserSession.getInstance().setPendingCount(count);

                        adapter = new HistoryAdapter(context, values);
                        // The listener must be attached, or taps never reach
                        // onTransactionSelected.
                        adapter.setListener(this);
                        recyclerView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (action.equals("approval"))
                {
                    try {
                        // Reply to an approval tap: one object describing the request, which fills
                        // the send-money panel.
                        JSONObject jsonObject = new JSONObject(response);
                        // The full reply text is kept so the approve and reject dialogs receive it
                        // alongside the parsed request.
                        rawResult = response;
                        approvalRequest = new ApprovalRequest();

                        approvalRequest.requestId = jsonObject.getString("requestId");
                        approvalRequest.fromAccountNumber = jsonObject.getString("fromAccountNumber");
                        approvalRequest.fromNickname = jsonObject.getString("fromNickname");
                        approvalRequest.fromCustomerName = jsonObject.getString("fromCustomerName");
                        approvalRequest.amount = jsonObject.getString("amount");
                        approvalRequest.notes = jsonObject.getString("notes");
                        approvalRequest.requestReferenceNumber = jsonObject.getString("requestReferenceNumber");

                        // A non-empty note shows the note row holding the text; otherwise the row
                        // is hidden.
                        if (!approvalRequest.notes.equals("") && approvalRequest.notes != null)
                        {
                            llNote.setVisibility(View.VISIBLE);
                            etNotes.setText(approvalRequest.notes);
                        }
                        else
                            llNote.setVisibility(View.GONE);

                        tvContact.setText(approvalRequest.fromCustomerName + " (" + approvalRequest.fromAccountNumber + ")");
                        tvNametag.setText("@" + approvalRequest.fromNickname);
                        // The amount is parsed as BigDecimal. A non-numeric value raises
                        // NumberFormatException, which is not a JSONException and propagates out
                        // of this method.
                        tvNominal.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(approvalRequest.amount)));

                        // The panel is made visible and then faded to full opacity over 500 ms.
                        // animating becomes true only once the fade ends.
                        llSendMoney.setVisibility(View.VISIBLE);
                        llSendMoney.animate().alpha(1f).setDuration(500)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        animating = true;
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (action.equals("reminder"))
                {
                    // The reminder reply is not parsed; passing the checks above is enough to show
                    // the toast.
                    Toast.makeText(getActivity(), "Notifikasi reminder telah dikirimkan ke user terkait", Toast.LENGTH_SHORT).show();
                }
                else if (action.equals("detailBills"))
                {
                    try {
                        // Split-bill detail, reached from an SB tap or from the patungan detail
                        // link. It is packed into a SplitBill and opened in its own screen.
                        JSONObject jsonObject = new JSONObject(response);
                        SplitBill item = new SplitBill();
                        List<Contact> values = new ArrayList<>();

                        if (jsonObject.has("billFile")) {
                            item.setBillFile(jsonObject.getString("billFile"));
                        }

                        item.setAmount(jsonObject.getString("totalAmount"));
                        item.setNote(jsonObject.getString("billDescription"));
                        item.setDate(jsonObject.getString("billDate"));
                        item.setFromName(jsonObject.getString("fromName"));
                        item.setFromNickname(jsonObject.getString("fromNickname"));

                        // getString returns the field's text whether the field holds an array or a
                        // string containing one, and that text is then parsed as an array.
                        JSONArray detailArray = new JSONArray(jsonObject.getString("detailBill"));

                        for (int i = 0; i < detailArray.length(); i++)
                        {
                            JSONObject jsonDetail = detailArray.getJSONObject(i);
                            Contact contact = new Contact();
                            contact.setName(jsonDetail.getString("name"));
                            contact.setNickname(jsonDetail.getString("nickName"));
                            contact.setAmount(jsonDetail.getString("amount"));
                            contact.setStatus(jsonDetail.getString("status"));
                            contact.setId(jsonDetail.getString("id"));
                            values.add(contact);
                        }

                        // Participants are attached only after every detail entry has parsed, so a
                        // bad entry aborts the screen rather than showing a partial list.
                        item.setParticipants(values);

                        Intent intent = new Intent(context, EmoneyDetailSplitBillActivity.class);
                        intent.putExtra("sbt", item);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (action.equals("patungan"))
                {
                    try {
                        // Same reply shape as the approval branch, but it fills the patungan panel
                        // instead of the send-money one.
                        JSONObject jsonObject = new JSONObject(response);
                        rawResult = response;
                        approvalRequest = new ApprovalRequest();

                        approvalRequest.requestId = jsonObject.getString("requestId");
                        approvalRequest.fromAccountNumber = jsonObject.getString("fromAccountNumber");
                        approvalRequest.fromNickname = jsonObject.getString("fromNickname");
                        approvalRequest.fromCustomerName = jsonObject.getString("fromCustomerName");
                        approvalRequest.amount = jsonObject.getString("amount");
                        approvalRequest.notes = jsonObject.getString("notes");
                        approvalRequest.requestReferenceNumber = jsonObject.getString("requestReferenceNumber");

                        // valueDate is split on single whitespace characters and needs at least
                        // four parts. A value "a b c d" is shown as "a/b/c" with "d" on the next
                        // line. Fewer parts throw ArrayIndexOutOfBoundsException.
                        String[] date = selectedItem.getDate().split("\\s");

                        if (!approvalRequest.notes.equals("") && approvalRequest.notes != null)
                        {
                            tvPatunganDescription.setText(approvalRequest.notes);
                        }
                        else
                            tvPatunganDescription.setText("-");

                        // The patungan panel shows the current user, with the session nickname as the
                        // tag.
                        tvPatunganContact.setText("Anda");
                        // The session nickname supplies the tag.
                        tvPatunganNametag.setText("@" + UserSession.getInstance().getNickname());
                        tvPatunganAmount.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(approvalRequest.amount)));
                        tvPatunganTime.setText(date[0] + "/" + date[1] + "/" + date[2] + "\n" + date[3]);
                        // The listener is replaced on every patungan reply. A click fetches the
                        // split detail for the bill id of selectedItem and switches action to
                        // detailBills. Unlike a row tap, it does not wait for an earlier request.
                        tvPatunganDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                action = "detailBills";

                                String device_id = AppUtil.getDeviceId(context);
                                String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
                                String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
                                // This local bill id hides the field of the same name, which this
                                // click leaves unchanged.
                                String billId = selectedItem.getBillId();

                                requestTask = new HttpTask(context, TransactionHistoryFragment.this);
                                requestTask.execute("https://emoney-api.example/service/rest/requestMoney/getDetailSplit?customerId=" +
                                        customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&billId=" +
                                        billId, 0);
                            }
                        });

                        // Fades in like the send-money panel; animating turns true once the fade
                        // ends.
                        llPatungan.setVisibility(View.VISIBLE);
                        llPatungan.animate().alpha(1f).setDuration(500)
                                .setInterpolator(new DecelerateInterpolator())
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        animating = true;
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (action.equals("detailGift"))
                {
                    try {
                        // Gift detail for a pending GM row. It opens the gift approval screen.
                        JSONObject jsonObject = new JSONObject(response);

                        AccountInfo giftTemplate = new AccountInfo();
                        Contact contact = new Contact();
                        contact.setNickname(jsonObject.getString("fromNickname"));
                        contact.setName(jsonObject.getString("fromCustomerName"));
                        contact.setFrom(jsonObject.getString("from"));
                        giftTemplate.setImagePath(jsonObject.getString("imageUrl"));


                        Intent intent = new Intent(context, EmoneyGiftApprovalActivity.class);
                        // getInt accepts a number or a numeric string. Anything else throws
                        // JSONException, and the screen is not opened.
                        intent.putExtra("amount", jsonObject.getInt("amount"));
                        intent.putExtra("notes", jsonObject.getString("notes"));
                        intent.putExtra("giftTemplate", giftTemplate);
                        intent.putExtra("contact", contact);
                        intent.putExtra("expiredDate", jsonObject.getString("expiredDate"));
                        intent.putExtra("giftReferenceNumber", jsonObject.getString("giftReferenceNumber"));
                        // The raw reply travels with the parsed extras, so the next screen can
                        // read fields not unpacked here.
                        intent.putExtra("REST_RESULT", response);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (action.equals("statusAJ"))
                {
                    // The raw reply goes straight to the receipt screen, with the status display
                    // turned off.
                    Intent intent = new Intent(getActivity(), TransactionReceiptActivity.class);
                    intent.putExtra("rest_result", response);
                    intent.putExtra("showStatus", false);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void onTransactionSelected(TransactionHistoryItem item)
    {
        // While any earlier request is unfinished the tap is ignored entirely, selection included.
        // Because onCreateView stores the history load here, rows cannot act until that load
        // returns.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED)
            return;

        // Stored even for types that start no request below.
        selectedItem = item;

        // M0 rows toggle. When no panel has finished fading in, the tap fetches the request
        // details. Otherwise it hides both panels and sends nothing.
        if (item.getType().equals("M0"))
        {
            // getRemarks and getBillId must not be null for M0 items, because equals is called on
            // them.
            if (!selectedItem.getRemarks().equals(""))
                notes = selectedItem.getRemarks();
            else
                notes = "";

            // A non-empty bill id selects patungan, an empty one selects approval. Both call the
            // same inquiryApproval endpoint with the item id as requestId; only action differs,
            // and it decides which panel the reply fills.
            if (!selectedItem.getBillId().equals(""))
            {
                action = "patungan";
                billId = selectedItem.getBillId();

                if (!animating)
                {
                    String device_id = AppUtil.getDeviceId(context);
                    String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
                    String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
                    String requestId = item.getId();

                    requestTask = new HttpTask(context, this);
                    requestTask.execute("https://emoney-api.example/service/rest/requestMoney/inquiryApproval?customerId=" +
                            customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&requestId=" +
                            requestId, 0);
                }
                else
                {
                    // Both panels are faded out whichever one is showing. Each end action sets
                    // animating back to false.
                    notes = "";
                    billId = "";

                    llPatungan.animate().alpha(0f).setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    llPatungan.setVisibility(View.GONE);
                                    animating = false;
                                }
                            });

                    llSendMoney.animate().alpha(0f).setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    llSendMoney.setVisibility(View.GONE);
                                    animating = false;
                                }
                            });
                }
            }
            else
            {
                // An item without a bill id follows the send-money approval flow.
                action = "approval";
                billId = "";

                if (!animating)
                {
                    String device_id = AppUtil.getDeviceId(context);
                    String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
                    String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
                    String requestId = item.getId();

                    requestTask = new HttpTask(context, this);
                    requestTask.execute("https://emoney-api.example/service/rest/requestMoney/inquiryApproval?customerId=" +
                            customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&requestId=" +
                            requestId, 0);
                }
                else
                {
                    // The hide path matches the patungan case: both panels fade out and animating
                    // resets when each fade ends.
                    notes = "";
                    billId = "";

                    llPatungan.animate().alpha(0f).setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    llPatungan.setVisibility(View.GONE);
                                    animating = false;
                                }
                            });

                    llSendMoney.animate().alpha(0f).setDuration(500)
                            .setInterpolator(new DecelerateInterpolator())
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    llSendMoney.setVisibility(View.GONE);
                                    animating = false;
                                }
                            });
                }
            }
        }
        else if (item.getType().equals("M1") && item.getStatus().equals("Pending"))
        {
            // Pending M1 rows send no request; they only open the reminder dialog, whose confirm
            // leads to onConfirm.
            if (!reminderDialog.isShowing() && !getActivity().isFinishing())
                reminderDialog.show();
        }
        else if (item.getType().equals("SB"))
        {
            // For SB rows the item id is sent as the billId parameter.
            action = "detailBills";

            String device_id = AppUtil.getDeviceId(context);
            String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
            String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
            String requestId = item.getId();

            requestTask = new HttpTask(context, this);
            requestTask.execute("https://emoney-api.example/service/rest/requestMoney/getDetailSplit?customerId=" +
                    customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&billId=" +
                    requestId, 0);
        }
        else if (item.getType().equals("GM") && item.getStatus().equals("Pending"))
        {
            // Only pending GM rows act; the item id is sent as giftMoneyId.
            action = "detailGift";

            String device_id = AppUtil.getDeviceId(context);
            String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
            String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
            String requestId = item.getId();

            requestTask = new HttpTask(context, this);
            requestTask.execute("https://emoney-api.example/service/rest/giftEmoney/detailGift?customerId=" +
                    customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&giftMoneyId=" +
                    requestId, 0);
        }
        else if (item.getType().equals("75"))
        {
            // For type "75" the item id is sent as transactionId, and the reply opens the receipt
            // screen.
            action = "statusAJ";

            String device_id = AppUtil.getDeviceId(context);
            String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
            String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
            String requestId = item.getId();

            requestTask = new HttpTask(context, this);
            requestTask.execute("https://emoney-api.example/service/rest/transfer/statusArtajasa?customerId=" +
                    customer_id + "&sessionId=" + session_id + "&deviceId=" + device_id + "&transactionId=" +
                    requestId, 0);
        }
    }

    @Override
    public final void onClick(View v)
    {
        // Approve and pay share one dialog. Both read approvalRequest and rawResult from the last
        // approval or patungan reply, and approvalRequest is still null if none has arrived.
        if (v == llApprove || v == llPayNow)
        {
            ApproveRequestDialog dialog = new ApproveRequestDialog(getActivity(), approvalRequest, rawResult);
            dialog.show();
        }
        else if (v == llReject || v == llRejectPatungan)
        {
            // Both reject rows open the same dialog with the same shared data.
            RejectRequestDialog dialog = new RejectRequestDialog(getActivity(), approvalRequest, rawResult);
            dialog.show();
        }
        else if (v == llIgnorePatungan)
        {
            // Ignore only hides both panels and clears the stored note and bill id. No request is
            // sent.
            notes = "";
            billId = "";

            llPatungan.animate().alpha(0f).setDuration(500)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            llPatungan.setVisibility(View.GONE);
                            animating = false;
                        }
                    });

            llSendMoney.animate().alpha(0f).setDuration(500)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            llSendMoney.setVisibility(View.GONE);
                            animating = false;
                        }
                    });
        }
    }

    @Override
    public final void onConfirm()
    {
        // selectedItem is normally set already, because the dialog opens only from a tap. This
        // check covers the case where it is not.
        if (selectedItem != null)
        {
            reminderDialog.dismiss();
            // The reply to this request is only acknowledged with a toast in onTaskComplete.
            action = "reminder";

            String device_id = AppUtil.getDeviceId(context);
            String customer_id = String.valueOf(((EmoneyRiwayatActivity)context).getCustomerId());
            String session_id = ((EmoneyRiwayatActivity)context).getSessionId();
            String requestId = selectedItem.getId();

            requestTask = new HttpTask(context, this);
            requestTask.execute("https://emoney-api.example/service/rest/requestMoney/remindRequest?deviceId=" +
                    device_id + "&customerId=" + customer_id + "&sessionId=" + session_id + "&requestId=" + requestId, 0);
        }
    }
}
