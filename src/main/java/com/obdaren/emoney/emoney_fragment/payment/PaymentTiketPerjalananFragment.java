/*
 * Lists travel-ticket payment options built from two parallel string arrays. onCreate captures the
 * activity, the view binder supplies recyclerView, and initComponent fills menuList before handing
 * that same list to MyAdapter. Every row shows the same icon, and tapping any row opens
 * PaymentKeretaApiInputActivity with no extras, whatever its position.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import butterknife.ButterKnife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.payment.kereta.PaymentKeretaApiInputActivity;
import com.obdaren.emoney.model.OrderDetails;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentTiketPerjalananFragment extends Fragment {
    private MyAdapter adapter;
    Context context;
    /**
     * MyAdapter holds this list by reference, so changes to it reach the screen only after the
     * adapter is notified.
     */
    private List<OrderDetails> menuList;
    /**
     * Assigned by the view binder; it is null before ButterKnife.bind runs in onViewCreated.
     */
    RecyclerView recyclerView;
    private String[] tiketPerjalananDescMenus;
    private String[] tiketPerjalananMenus;

    /**
     * Renders each OrderDetails into a payment_menu_row view; the row count tracks the list it was
     * given.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<OrderDetails> menuViewList;

        public MyAdapter(List<OrderDetails> menuViewList) {
            this.menuViewList = menuViewList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_menu_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            OrderDetails menu = this.menuViewList.get(position);
            // The icon is fixed for every row and is not taken from the item.
            holder.icon.setImageResource(R.drawable.pede_thumb_kai);
            // Title and description are read back from the slots initMenuList fills.
            holder.itemTitle.setText(menu.getProductName());
            holder.itemDesc.setText(menu.getDescription());
        }

        @Override
        public int getItemCount() {
            return this.menuViewList.size();
        }
    }

    /**
     * A non-static inner class, so its click listener can use the fragment's context and
     * startActivity.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private LinearLayout itemView;
        private TextView itemDesc;
        private TextView itemTitle;

        private MyViewHolder(View view) {
            super(view);
            // The root of payment_menu_row must be a LinearLayout, or this cast throws
            // ClassCastException.
            this.itemView = (LinearLayout) view;
            this.itemTitle = (TextView) view.findViewById(R.id.menu_title);
            this.itemDesc = (TextView) view.findViewById(R.id.menu_desc);
            this.icon = (ImageView) view.findViewById(R.id.payment_icon);
            // The listener ignores the adapter position, so all rows lead to the same screen.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PaymentTiketPerjalananFragment.this.context, PaymentKeretaApiInputActivity.class);
                    PaymentTiketPerjalananFragment.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tiket_perjalanan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initComponent because buildRecycler dereferences recyclerView.
        ButterKnife.bind(this, view);
        initComponent();
    }

    private void initComponent() {
        // Order matters: buildRecycler passes menuList to the adapter, so the list must be filled
        // first.
        initMenuList();
        buildRecycler();
    }

    private void initMenuList() {
        this.tiketPerjalananMenus = this.context.getResources().getStringArray(R.array.tiket_perjalanan_menu_array);
        this.tiketPerjalananDescMenus = this.context.getResources().getStringArray(R.array.tiket_perjalanan_menu_desc_array);
        this.menuList = new ArrayList<>();
        // The title array sets the count: with 3 titles and 2 descriptions, the read at i = 2
        // throws ArrayIndexOutOfBoundsException, while extra descriptions are ignored.
        for (int i = 0; i < this.tiketPerjalananMenus.length; i++) {
            this.menuList.add(new OrderDetails("", this.tiketPerjalananMenus[i], this.tiketPerjalananDescMenus[i]));
        }
    }

    private void buildRecycler() {
        this.adapter = new MyAdapter(this.menuList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
    }
}
