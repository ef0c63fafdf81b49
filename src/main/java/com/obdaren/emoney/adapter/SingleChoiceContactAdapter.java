/*
 * Shows contacts from a raw list as rows with avatar, name, phone and a radio button, and lets at
 * most one be selected. The constructor sorts the list with ContactComparator. On each bind a
 * SingleChoiceContactClickListener is made, which changes selectedPosition, informs the
 * ContactListener and rebinds every row. onBindViewHolder draws checks and dimming from
 * selectedPosition alone, so that field is the whole selection state.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdaren.emoney.contact.Contact;
import com.pede.emoney.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

/**
 * Single-choice contact list sorted by name. One tap selects a row and a second tap on it
 * deselects.
 */
public final class SingleChoiceContactAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Package-private so the click listener can look up the tapped contact by its position.
     */
    List contacts;
    /**
     * Null until setListener is called. The click listener skips its callbacks while it is null.
     */
    ContactListener listener;
    /**
     * -1 means no selection. Any other value is an index into contacts and holds only while the
     * list order stays the same.
     */
    public int selectedPosition = -1;

    /**
     * onContactClickListener receives the newly selected contact. onContactUnselected receives the
     * contact that was deselected, or null after clearSelection.
     */
    public interface ContactListener {
        void onContactClickListener(Contact contact);

        void onContactUnselected(Contact contact);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ContactViewHolder.
        ContactViewHolder mHolder = (ContactViewHolder) holder;
        // With a selection, the chosen row is checked and every other row is dimmed to 40%. With
        // none, all rows are unchecked and fully opaque.
        if (this.selectedPosition != -1) {
            if (position == this.selectedPosition) {
                mHolder.radio.setChecked(true);
                mHolder.container.setAlpha(1.0f);
            } else {
                mHolder.radio.setChecked(false);
                mHolder.container.setAlpha(0.4f);
            }
        } else {
            mHolder.radio.setChecked(false);
            mHolder.container.setAlpha(1.0f);
        }

        // Rows without a bitmap show the placeholder image instead.
        if (((Contact) this.contacts.get(position)).getPhoto() != null) {
            mHolder.avatar.setImageBitmap(((Contact) this.contacts.get(position)).getPhoto());
        } else {
            mHolder.tempAvatar.setVisibility(View.VISIBLE);
        }

        mHolder.name.setText(((Contact) this.contacts.get(position)).getName());
        // The nametag view shows the contact's phone number.
        mHolder.nametag.setText(((Contact) this.contacts.get(position)).getPhone());
        // The listener keeps the position, not the contact, so it points at the right contact only
        // while the sorted list stays unchanged.
        mHolder.container.setOnClickListener(new SingleChoiceContactClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new ContactViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_home_kontak, parent, false));
    }

    public SingleChoiceContactAdapter(Context context, List contacts) {
        this.context = context;
        this.contacts = contacts;
        // Sorts the caller's list in place, so the caller sees the new order too. Selected
        // positions refer to this sorted order.
        Collections.sort(contacts, new ContactComparator(this));
    }

    /**
     * Install the listener before calling clearSelection, which calls it without a check.
     */
    public final void setListener(ContactListener mContactListener) {
        this.listener = mContactListener;
    }

    /**
     * Clears the selection, rebinds all rows and then calls the listener with a null contact, so a
     * listener is required here.
     */
    public final void clearSelection() {
        // The field is reset before notifyDataSetChanged so the rebind shows every row unchecked
        // and fully opaque.
        this.selectedPosition = -1;
        notifyDataSetChanged();
        this.listener.onContactUnselected(null);
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions. The
        // cost is one inflation per row.
        return position;
    }

    @Override
    public final int getItemCount() {
        // Reads the sorted list live, so later changes need a notify call. Contacts added after
        // construction are not re-sorted.
        return this.contacts.size();
    }

    /**
     * Looks up the row views once per inflated row.
     */
    final class ContactViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public LinearLayout container;
        public TextView name;
        public TextView nametag;
        public RadioButton radio;
        public ImageView tempAvatar;

        public ContactViewHolder(View view) {
            super(view);
            this.avatar = (CircleImageView) view.findViewById(R.id.ivKontak);
            this.name = (TextView) view.findViewById(R.id.tvKontak);
            this.nametag = (TextView) view.findViewById(R.id.tvNametag);
            this.radio = (RadioButton) view.findViewById(R.id.rbKontak);
            this.container = (LinearLayout) view.findViewById(R.id.llContainer);
            this.tempAvatar = (ImageView) view.findViewById(R.id.tempIvKontak);
        }
    }
}
