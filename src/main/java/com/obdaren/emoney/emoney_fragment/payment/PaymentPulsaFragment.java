/*
 * Runs a mobile-credit purchase screen whose RecyclerView switches between a provider list and a
 * denomination list. Each step goes out as a form-encoded HttpPostTask, and the reply returns
 * through onTaskComplete. Startup chains two product-list requests, keeps the prepaid reply in
 * hpJson and the postpaid reply in hpJsonPascabayar, then fills menuList from hpJson. The shared
 * int choice records which request is outstanding, which decides how onTaskComplete treats the
 * next reply and which list buildRecycler shows. menuChoice decides what a row click does, and
 * menuPrice picks the row layout for new view holders. Picking a provider fetches its
 * denominations, and picking a denomination with a phone number entered runs a top-up inquiry
 * before opening the confirm activity.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpConfirmActivity;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpPascabayarConfirmActivity;
import com.obdaren.emoney.emoney_activity.payment.hp.PaymentHpPascabayarInputActivity;
import com.obdaren.emoney.model.OrderDetails;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPulsaFragment extends Fragment implements TaskCompleteListener {

    /**
     * Set from getActivity in onCreate and used as the Context for every request, dialog and
     * Intent in this class.
     */
    Context context;
    RecyclerView recyclerView;
    LinearLayout beliPulsa, paketData;
    /**
     * kodeProduk and kodeBiller are the codes sent by ProviderClick and pascabayar. tmpKodeProduk
     * keeps the provider's product code, because a denomination click overwrites kodeProduk.
     * jsonInquiryData holds the last top-up inquiry reply.
     */
    String jsonInquiryData, namaProduk, titleProv, titleDes, providerCode, kodeProduk, kodeBiller, tmpKodeProduk, denomination, price, fee;
    private MyAdapter adapter;
    /**
     * Raw lists that hold only OrderDetails items: menuList feeds provider rows and priceList
     * feeds denomination rows. buildRecycler picks between them by choice.
     */
    private List priceList, menuList;
    private TextView lblPilih, lblHarga, lblBayar;
    private String[] plnMenus, plnDescMenus;
    private boolean isBeliPulsa;
    private LinearLayout linearPascabayar, linearRecyclerView, btn_prabayar, btn_pascabayar;
    private TextView titleDesc;
    private LinearLayout infoHarga;
    ImageView paymentIcon2;
    LinearLayout infoCard, inputArea, areaMenu;
    EditText noHp;
    TextView titleProvider;
    View separator1;
    private LinearLayout btnClose;
    /**
     * Request tag read by onTaskComplete and buildRecycler: 1 is the prepaid product list, 2 the
     * denomination list, 3 a reply that opens the postpaid confirm screen, and 4 the postpaid
     * product list.
     */
    private int choice;
    /**
     * Row-click mode read by the MyViewHolder listener: 1 selects a provider, 2 selects a
     * denomination, and 3 opens the postpaid input screen.
     */
    int menuChoice;
    /**
     * When 1, new view holders inflate the price row layout with no icon. btnClose and getHpList
     * reset it to 0.
     */
    int menuPrice = 0;
    private LinearLayout submitButton;
    private String hpJson,hpJsonPascabayar,DataProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment_hp, container, false);
        // getHpList starts the network chain before onViewCreated runs. Its reply handling calls
        // initHpList and buildRecycler, which need menuList from initComponent and recyclerView
        // from ButterKnife.bind.
        isBeliPulsa = true;
        getHpList();
        btn_prabayar = (LinearLayout) root.findViewById(R.id.menuTransaksiPrabayar);
        btn_pascabayar = (LinearLayout) root.findViewById(R.id.menuTransaksiPasca);
        // The prepaid tab starts out selected, which matches the prepaid list that the startup
        // chain finally shows.
        btn_prabayar.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
        noHp = (EditText) root.findViewById(R.id.customerReffEdit);
        inputArea= (LinearLayout) root.findViewById(R.id.inputArea);
        // The phone input, provider title, info card, price info, submit button and postpaid
        // action all start hidden. They appear only after a provider row is chosen.
        inputArea.setVisibility(View.GONE);
        areaMenu= (LinearLayout) root.findViewById(R.id.areaMenu);
        titleProvider= (TextView)root.findViewById(R.id.title_Provider);
        titleProvider.setVisibility(View.GONE);
        separator1 = root.findViewById(R.id.separator1);
        separator1.setVisibility(View.GONE);
        paymentIcon2 = (ImageView) root.findViewById(R.id.payment_icon2);
        infoCard= (LinearLayout) root.findViewById(R.id.infoCard);
        infoCard.setVisibility(View.GONE);
        infoHarga = (LinearLayout) root.findViewById(R.id.info_bayar);
        infoHarga.setVisibility(View.GONE);
        lblHarga = (TextView) root.findViewById(R.id.lbl_harga);
        lblBayar = (TextView) root.findViewById(R.id.lbl_bayar);
        linearRecyclerView = (LinearLayout) root.findViewById(R.id.linearRecyclerView);
        submitButton = (LinearLayout) root.findViewById(R.id.LinearSubmit);
        submitButton.setVisibility(View.GONE);
        linearPascabayar = (LinearLayout) root.findViewById(R.id.LinearPascabayar);
        linearPascabayar.setVisibility(View.GONE);
        btnClose = (LinearLayout) root.findViewById(R.id.btnClose);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind assigns beliPulsa, paketData and recyclerView. buttonActioned compares clicked
        // views against these fields by reference.
        ButterKnife.bind(this, view);
        initComponent();
    }

    private void initComponent() {
        plnMenus = context.getResources().getStringArray(R.array.pln_menu_array);
        plnDescMenus = context.getResources().getStringArray(R.array.pln_menu_desc_array);
        // Fresh lists are created here. initHpList and initPriceList append to whatever list is
        // current, so code that rebuilds menuList replaces it with a new ArrayList first.
        menuList = new ArrayList<>();
        priceList = new ArrayList<>();

    }

    /**
     * Appends prepaid providers to menuList without clearing it, so callers reset menuList first.
     * Each row holds the productName, productCode and billerCode of its JSON item.
     */
    private void initHpList(String result) {
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {

                OrderDetails item = new OrderDetails();
                item.setCategory("HPPrabayar");
                item.setProductName(array.getJSONObject(i).getString("productName"));
                item.setDescription(" ");
                item.setProductCode(array.getJSONObject(i).getString("productCode"));
                item.setBillerCode(array.getJSONObject(i).getString("billerCode"));

                // The match is case-sensitive and looks for a substring, so any product whose name
                // contains Data is kept out of the provider list. Those entries are reached
                // through paketData and initHpDataList instead.
                if(!item.getProductName().contains("Data")){
                    menuList.add(item);
                }
            }
            // Both flags are set even when the array is empty, so buildRecycler shows menuList and
            // the next row click fetches denominations. A JSONException partway through skips this
            // step and keeps the items already added.
            choice = 1;
            menuChoice = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one denomination request for each hpJson entry whose productName contains namaProduk
     * and Data and whose productCode contains kodeProduk. For example, with namaProduk X and
     * kodeProduk 12, an entry named X Data with code 123 matches, while X alone is skipped for
     * lacking Data. Each match fires its own ProviderClick, and every reply appends to priceList.
     */
    private void initHpDataList(String result, String namaProduk, String kodeProduk) {
        String savedKodeProduk = this.kodeProduk;
        String savedKodeBiller = this.kodeBiller;
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("productName").contains(namaProduk) && array.getJSONObject(i).getString("productCode").contains(kodeProduk) && array.getJSONObject(i).getString("productName").contains("Data")) {
                    // ProviderClick reads the fields, not parameters, so the matched codes are
                    // swapped in for the call and the saved prepaid codes are put back right after
                    // it.
                    this.kodeProduk = array.getJSONObject(i).getString("productCode");
                    this.kodeBiller = array.getJSONObject(i).getString("billerCode");
                    ProviderClick();
                    this.kodeProduk=savedKodeProduk;
                    this.kodeBiller =savedKodeBiller;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to priceList without clearing it, so callers clear it first. getString throws
     * JSONException when price, providerCode, productCode, denomination, fee or promo is missing,
     * which ends the loop and keeps the earlier items. A missing description becomes an empty
     * string through optString.
     */
    private void initPriceList(String result) {
        // The pattern groups thousands and rounds to a whole number using the default locale. For
        // example, 10500.6 becomes 10,501 where the grouping separator is a comma.
        DecimalFormat formatter = new DecimalFormat("###,###");

        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); ++i) {
                OrderDetails item = new OrderDetails();

                // A non-numeric price throws NumberFormatException, which the JSONException catch
                // below does not handle.
                Double priceValue = Double.parseDouble(array.getJSONObject(i).getString("price"));  //Jadikan double

                System.out.println("Rp " + formatter.format(priceValue));
                String formattedPrice = formatter.format(priceValue);

                item.setProviderCode(array.getJSONObject(i).getString("providerCode"));
                item.setProductCode(array.getJSONObject(i).getString("productCode"));
                item.setDenomination(array.getJSONObject(i).getString("denomination"));
                // The item keeps the raw price string; onBindViewHolder formats it again for
                // display.
                item.setPrice(array.getJSONObject(i).getString("price"));
                item.setFee(array.getJSONObject(i).getString("fee"));
                String promo = array.getJSONObject(i).getString("promo");
                item.setDescription(array.getJSONObject(i).optString("description"));

                priceList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * choice 1 shows menuList and choice 2 shows priceList. Any other value keeps the previous
     * adapter. Each call installs a new layout manager and adapter, and the adapter keeps the list
     * reference without copying, so the rows reflect that list as it stands when they are bound.
     */
    private void buildRecycler() {
        if (choice == 1)
            adapter = new MyAdapter(menuList);
        else if (choice == 2)
            adapter = new MyAdapter(priceList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Public because the ViewBinder calls it for all eight bound views. It maps each id to the
     * matching field and ignores ids not listed.
     */
    public void onClick (View view) {

        if (view.getId() == R.id.btn_belipulsa) {
            buttonActioned(beliPulsa);
        } else if (view.getId() == R.id.btn_paketdata) {
            buttonActioned(paketData);
        } else if (view.getId() == R.id.LinearSubmit) {
            buttonActioned(submitButton);
        } else if (view.getId() == R.id.info_bayar) {
            buttonActioned(infoHarga);
        } else if (view.getId() == R.id.btnClose) {
            buttonActioned(btnClose);
        }else if (view.getId() == R.id.LinearPascabayar) {
            buttonActioned(linearPascabayar);
        }else if (view.getId() == R.id.menuTransaksiPasca) {
            buttonActioned(btn_pascabayar);
        }else if (view.getId() == R.id.menuTransaksiPrabayar) {
            buttonActioned(btn_prabayar);
        }
    }

    /**
     * Each branch compares the argument against a field by reference, so every field checked here
     * must already be assigned, either by ButterKnife or in onCreateView.
     */
    private void buttonActioned(LinearLayout button) {


        if (button == beliPulsa) {
            // Tab switching is ignored while the price info panel is visible. kodeProduk is
            // restored from tmpKodeProduk because a denomination click may have replaced it.
            if (infoHarga.getVisibility() != View.VISIBLE) {
                isBeliPulsa = true;
                kodeProduk=tmpKodeProduk;
                beliPulsa.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
                paketData.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
                // The list is emptied and shown before the new request, so old denominations
                // disappear until the reply arrives. buildRecycler still uses the current choice
                // value here.
                priceList.clear();
                buildRecycler();
                ProviderClick();
                titleProvider.setVisibility(View.VISIBLE);
                separator1.setVisibility(View.VISIBLE);
                infoCard.setVisibility(View.VISIBLE);
                linearRecyclerView.setVisibility(View.VISIBLE);
                linearPascabayar.setVisibility(View.GONE);
            }
        } else if (button == paketData) {
            if (infoHarga.getVisibility() != View.VISIBLE) {
                isBeliPulsa = false;
                kodeProduk=tmpKodeProduk;
                beliPulsa.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
                paketData.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
                priceList.clear();
                buildRecycler();
                // Fetches data-package denominations for the chosen provider; see initHpDataList
                // for the matching rules.
                initHpDataList(hpJson,namaProduk,kodeProduk);
            }
        } else if (button == submitButton) {
            // Opens the confirm screen with the last stored inquiry reply, which is null if no
            // inquiry has finished yet.
            inquiryTopUp();
        } else if (button == infoHarga) {
            // Leaves the price info panel, shows the list again and lets the phone number be
            // edited.
            linearRecyclerView.setVisibility(View.VISIBLE);
            infoHarga.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            noHp.setEnabled(true);
        } else if (button == btnClose) {

            // Returns the screen to its initial provider choice. Only paketData's background is
            // reset here.
            paketData.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));

            titleProvider.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
            infoCard.setVisibility(View.GONE);
            infoHarga.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            linearPascabayar.setVisibility(View.GONE);
            linearRecyclerView.setVisibility(View.VISIBLE);
            noHp.setText("");
            inputArea.setVisibility(View.GONE);
            areaMenu.setVisibility(View.VISIBLE);

            priceList.clear();
            // menuPrice 0 makes new view holders inflate the provider row with its icon. menuList
            // is replaced rather than cleared because initHpList appends. initHpList also sets
            // choice and menuChoice back to 1 before the rebuild.
            menuPrice = 0;
            menuList = new ArrayList<>();
            System.out.println("JSON DARI CLOSE = "+hpJson);
            initHpList(hpJson);
            buildRecycler();
        }
        else if (button == linearPascabayar) {
            // A postpaid inquiry needs a phone number. With an empty field a modal InfoDialog is
            // shown and nothing is sent.
            if (noHp.getText().toString().isEmpty()==true){
                InfoDialog closeDialog = new InfoDialog(getActivity());
                closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                closeDialog.show();
                closeDialog.headerText.setText("Pesan");
                closeDialog.bodyText.setText("No Handphone belum terisi");
                closeDialog.setCanceledOnTouchOutside(false);
            }
            else {
                // Uses kodeProduk and kodeBiller from the last provider row click.
                pascabayar();
            }
        }
        else if (button == btn_prabayar) {
            // Rebuilds the prepaid provider list from the cached hpJson without a new request.
            menuList = new ArrayList<>();
            initHpList(hpJson);
            buildRecycler();
            btn_prabayar.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
            btn_pascabayar.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
            linearRecyclerView.setVisibility(View.VISIBLE);
        }
        else if(button == btn_pascabayar){
            // Builds the postpaid list from the cached hpJsonPascabayar, which the startup chain
            // stores once its second reply arrives.
            menuList = new ArrayList<>();
            btn_prabayar.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
            btn_pascabayar.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
            menuList = new ArrayList<>();
            daftarHPPasca(hpJsonPascabayar);
            buildRecycler();
            linearRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike initHpList, no name filter is applied. choice 1 makes the rows bind as provider rows,
     * and menuChoice 3 makes a row click open the postpaid input activity.
     */
    private void daftarHPPasca(String result){
        try {
            JSONArray array = new JSONArray(result);
            System.out.println("KELUAR JSON = "+result);
            for (int i = 0; i < array.length(); i++) {
                OrderDetails item = new OrderDetails();
                item.setCategory("HP");
                item.setProductName(array.getJSONObject(i).getString("productName"));
                item.setDescription("Provider");
                item.setProductCode(array.getJSONObject(i).getString("productCode"));
                item.setBillerCode(array.getJSONObject(i).getString("billerCode"));
                menuList.add(item);
            }
            choice = 1;
            menuChoice = 3;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First request of the startup chain. Its response is stored in hpJson and then triggers
     * getHpPascabayarList.
     */
    private void getHpList() {
        // menuPrice is reset so the first list inflates provider rows.
        menuPrice = 0;

        try {
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            nameValuePair.add(new BasicNameValuePair("transactionType", "92"));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);
            new HttpPostTask(context, this)
                    .execute("https://payments.example/wallet/rest/payment/getProductListPost", 2, urlEncodedFormEntity);

            // choice and menuChoice are set after execute is called. They stay unchanged if
            // building the request throws.
            choice = 1;
            menuChoice = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second request of the startup chain, with transaction type 82 in place of 92. choice 4
     * routes its reply to the branch that stores hpJsonPascabayar. The menuChoice set here is
     * changed back to 1 when that reply runs initHpList.
     */
    private void getHpPascabayarList() {
        try {
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            nameValuePair.add(new BasicNameValuePair("transactionType", "82"));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);
            new HttpPostTask(context, this)
                    .execute("https://payments.example/wallet/rest/payment/getProductListPost", 2, urlEncodedFormEntity);

            choice = 4;
            menuChoice = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(Object... results) {
        String result = (String) results[0];
        System.out.println("##### PRODUCT RESULT : " + result);
        // choice tells which request this response belongs to
        if (AppUtil.isValidResponse(result, getActivity())) {
            if (choice == 1) {
                hpJson = result;
                getHpPascabayarList();
            } else if (choice == 2) {
                // The denomination reply is appended to priceList and shown. That list was cleared
                // by the caller.
                initPriceList(result);
                buildRecycler();
            }else if (choice == 3) {
                System.out.println("##### PRODUCT RESULT PASCABAYAR: " + result);
                // The raw reply is handed to the confirm activity under the rest_result extra.
                Intent intent = new Intent(context, PaymentHpPascabayarConfirmActivity.class);
                intent.putExtra("rest_result", result);
                startActivity(intent);
            }
            else if (choice == 4) {
                hpJsonPascabayar = result;
                System.out.println("HP JASON = "+hpJson);
                initHpList(hpJson);
                buildRecycler();
            }
        }
    }

    /**
     * Sends the current kodeProduk and kodeBiller fields, which is why initHpDataList swaps them
     * in before calling. choice 2 routes the reply to initPriceList.
     */
    final void ProviderClick() {
        try {
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            nameValuePair.add(new BasicNameValuePair("productCode", kodeProduk));
            nameValuePair.add(new BasicNameValuePair("billerCode", kodeBiller));
            nameValuePair.add(new BasicNameValuePair("transactionType", "92"));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);

            new HttpPostTask(context, this)
                    .execute("https://payments.example/wallet/rest/purchase/getHpDenomListPost", 2, urlEncodedFormEntity);

            choice = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same denomination request as ProviderClick but sets choice to 3, so onTaskComplete
     * passes its reply to the postpaid confirm activity.
     */
    private void PriceClick() {
        try {
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            nameValuePair.add(new BasicNameValuePair("productCode", kodeProduk));
            nameValuePair.add(new BasicNameValuePair("billerCode", kodeBiller));
            nameValuePair.add(new BasicNameValuePair("transactionType", "92"));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);

            new HttpPostTask(context, this)
                    .execute("https://payments.example/wallet/rest/purchase/getHpDenomListPost", 2, urlEncodedFormEntity);

            choice = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The inquiry goes in a nested JSON string under the json form field. Its accountNumber is the
     * session account number behind a fixed prefix, and its customerReference is the phone field's
     * text. choice 3 opens the confirm activity with the reply.
     */
    public void pascabayar() {
        try{
            JSONObject json = new JSONObject();
            json.put("accountNumber", "PEDE|"+UserSession.getInstance().getAccountNumber());
            json.put("customerReference", noHp.getText().toString());
            json.put("productCode", kodeProduk);
            json.put("billerCode", kodeBiller);

            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(getActivity())));
            nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            nameValuePair.add(new BasicNameValuePair("json", json.toString()));
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);


            new HttpPostTask(getActivity(), this)
                    .execute("https://payments.example/wallet/rest/payment/inquiryHpPost", 2, urlEncodedFormEntity);
            choice = 3;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cekProvider(){
        // Parses the first five characters as an int, so leading zeros drop: a number starting
        // 08123 prints 8123. Input shorter than five characters throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        int number = Integer.parseInt(noHp.getText().toString().substring(0,5));
        System.out.println("NUMBER CEK = "+number);
    }

    /**
     * Forwards jsonInquiryData unchanged to the confirm activity under rest_result.
     */
    final void inquiryTopUp() {
        Intent intent = new Intent(context, PaymentHpConfirmActivity.class);
        intent.putExtra("rest_result", jsonInquiryData);
        startActivity(intent);
    }

    /**
     * Binds either provider or denomination rows. It decides which from the outer class's choice
     * field at bind time, not from the list it holds.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List menuViewList;

        public MyAdapter(List mMenuViewList) {
            this.menuViewList = mMenuViewList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            // menuPrice is read when a holder is created, so the row layout follows the mode in
            // effect at that moment.
            if (menuPrice == 1)
                itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_menu_row_hp_price, parent, false);
            else
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.payment_menu_row_hp, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every list element is cast to OrderDetails.
            OrderDetails row = (OrderDetails) menuViewList.get(position);
            if (choice == 1){
                if (menuPrice != 1){
                    // The icon is picked by exact product-name match. Unmatched names get the
                    // generic phone icon with padding.
                    if (row.getProductName().equals("Indosat")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_im_3);
                    } else if (row.getProductName().equals("Smartfren")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_smartf);
                    } else if (row.getProductName().equals("Tri")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_tri);
                    } else if (row.getProductName().equals("Matrix")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_im_3);
                    } else if (row.getProductName().equals("Telkomsel")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_telkomsel);
                    } else if (row.getProductName().equals("XL")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_xl);
                    } else if (row.getProductName().equals("Kartu Halo")) {
                        holder.icon.setImageResource(R.drawable.pede_thumb_telkomsel);
                    } else {
                        holder.icon.setImageResource(R.drawable.pede_ic_ponsel);
                        holder.icon.setPadding(5,5,5,5);
                    }
                }
                holder.itemTitle.setText(row.getProductName());
                holder.itemView.setTag(row);
            } else if (choice == 2) {
                // Binding any price row switches menuChoice to 2, so row clicks from then on run
                // the top-up inquiry.
                menuChoice = 2;
                DecimalFormat formatter = new DecimalFormat("###,###");

                // Both values go through the same grouping pattern as initPriceList. For example,
                // price 10500 and denomination 10000 show as 10,000 with a Harga line of 10,500
                // where the grouping separator is a comma.
                Double priceValue = Double.parseDouble(row.getPrice());
                Double denomValue = Double.parseDouble(row.getDenomination());

                System.out.println("Rp1 = " + row.getPrice());
                String price = formatter.format(priceValue);
                String denom = formatter.format(denomValue);

                holder.itemTitle.setText(denom);
                holder.itemDesc2.setText("Harga : "+price);
                holder.itemDesc3.setText(row.getDescription());
                holder.itemView.setTag(row);
            }
        }

        @Override
        public int getItemCount() {
            return menuViewList.size();
        }
    }

    /**
     * itemView is the row root cast to LinearLayout, so both row layouts need a LinearLayout root.
     * icon is looked up only when menuPrice is not 1, matching onBindViewHolder, which touches
     * icon only in that case.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemView;
        private TextView itemTitle, itemTitleDes, itemDesc2, itemDesc3, itemTitleProvider;
        private ImageView icon;

        private MyViewHolder(View view) {
            super(view);
            itemView = (LinearLayout) view;
            itemTitle = (TextView) view.findViewById(R.id.menu_title);
            itemDesc2 = (TextView) view.findViewById(R.id.menu_desc2);
            itemDesc3 = (TextView) view.findViewById(R.id.menu_desc3);
            itemTitleProvider = (TextView) view.findViewById(R.id.title_Provider);
            if (menuPrice!=1) {
                icon = (ImageView) view.findViewById(R.id.payment_icon);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the OrderDetails set in onBindViewHolder.
                    OrderDetails item = (OrderDetails) view.getTag();

                    // Provider choice: its codes and name are stored and its denominations
                    // requested. menuPrice becomes 1, so holders created for the denomination list
                    // use the price layout.
                    if (menuChoice == 1){
                        kodeProduk = item.getProductCode();
                        kodeBiller = item.getBillerCode();
                        namaProduk = item.getProductName();
                        ProviderClick();

                        titleProv = item.getProductName();
                        titleDes = item.getDescription();
                        menuPrice = 1;

                        titleProvider.setText(item.getProductName());
                        titleProvider.setVisibility(View.VISIBLE);

                        if (item.getProductName().equals("Indosat")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_im_3);
                        } else if (item.getProductName().equals("Smartfren")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_smartf);
                        } else if (item.getProductName().equals("Tri")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_tri);
                        } else if (item.getProductName().equals("Matrix")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_im_3);
                        } else if (item.getProductName().equals("XL")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_xl);
                        } else if (item.getProductName().equals("Kartu Halo")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_telkomsel);
                        } else if (item.getProductName().equals("Telkomsel")) {
                            paymentIcon2.setImageResource(R.drawable.pede_thumb_telkomsel);
                        }
                        separator1.setVisibility(View.VISIBLE);
                        infoCard.setVisibility(View.VISIBLE);
                        inputArea.setVisibility(View.VISIBLE);
                        beliPulsa.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
                        areaMenu.setVisibility(View.GONE);
                        // Kept so beliPulsa and paketData can restore the provider's product code
                        // after a denomination click replaces kodeProduk.
                        tmpKodeProduk = kodeProduk;
                    }else if (menuChoice == 2){
                        // The top-up inquiry needs a phone number; with an empty field a modal
                        // InfoDialog is shown and nothing is sent.
                        if (noHp.getText().toString().isEmpty()==true){
                            InfoDialog closeDialog = new InfoDialog(getActivity());
                            closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            closeDialog.show();
                            closeDialog.headerText.setText("Pesan");
                            closeDialog.bodyText.setText("No Handphone belum terisi");
                            closeDialog.setCanceledOnTouchOutside(false);
                        }
                        else{
                            denomination = item.getDenomination();
                            price = item.getPrice();
                            fee = item.getFee();
                            providerCode = item.getProviderCode();
                            // kodeProduk now becomes the denomination's code, while kodeBiller
                            // keeps the value from the provider click.
                            kodeProduk = item.getProductCode();
                            titleDes = item.getDescription();

                            try {
                                JSONObject json = new JSONObject();
                                json.put("accountNumber", "PEDE|"+UserSession.getInstance().getAccountNumber());
                                json.put("customerReference", noHp.getText().toString());
                                json.put("billerCode", kodeBiller);
                                json.put("productCode", kodeProduk);
                                json.put("providerCode", providerCode);
                                json.put("denomination", denomination);

                                List<NameValuePair> nameValuePair = new ArrayList<>();
                                nameValuePair.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
                                nameValuePair.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
                                nameValuePair.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
                                nameValuePair.add(new BasicNameValuePair("json", json.toString()));
                                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);

                                // This request has its own listener, so its reply skips
                                // onTaskComplete and leaves choice untouched. The reply is stored
                                // before validation. Casting context to PaymentMenuActivity
                                // requires the host activity to be that class.
                                new HttpPostTask(context, new TaskCompleteListener() {
                                    @Override
                                    public void onTaskComplete(Object... results) {
                                        String result = (String) results[0];
                                        jsonInquiryData = result;

                                        Log.e("Inquiry", result);
                                        if (AppUtil.isValidResponse(result, (PaymentMenuActivity) context)) {
                                            inquiryTopUp();
                                        }
                                    }
                                }).execute("https://payments.example/wallet/rest/purchase/inquiryTopupPost", 2, urlEncodedFormEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else if (menuChoice == 3){
                        // Postpaid provider: its codes and name go to the input activity as
                        // extras.
                        kodeProduk = item.getProductCode();
                        kodeBiller = item.getBillerCode();
                        namaProduk = item.getProductName();

                        Intent intent = new Intent(context, PaymentHpPascabayarInputActivity.class);
                        intent.putExtra("productCode", kodeProduk);
                        intent.putExtra("productName", namaProduk);
                        intent.putExtra("billerCode", kodeBiller);
                        startActivity(intent);
                    }
                }
            });
        }
    }
}
