/*
 * Row click handler that SingleChoiceContactAdapter creates on each bind. It toggles the adapter's
 * selectedPosition for its captured position and forwards the change to the adapter's listener, if
 * one is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.Contact;

final class SingleChoiceContactClickListener implements View.OnClickListener {
    final SingleChoiceContactAdapter adapter;
    final int position;

    SingleChoiceContactClickListener(SingleChoiceContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the selected row again deselects it, and clicking another row moves the
        // selection. The listener is told which contact was affected.
        if (this.adapter.selectedPosition == this.position) {
            // Example: with row 2 selected, tapping row 2 sets -1 and reports contact 2 as
            // unselected. Tapping row 5 instead sets 5 and reports contact 5 as clicked, with no
            // unselect call for row 2.
            this.adapter.selectedPosition = -1;
            if (this.adapter.listener != null) {
                this.adapter.listener.onContactUnselected((Contact) this.adapter.contacts.get(this.position));
            }
        } else {
            this.adapter.selectedPosition = this.position;
            if (this.adapter.listener != null) {
                this.adapter.listener.onContactClickListener((Contact) this.adapter.contacts.get(this.position));
            }
        }
        // A full rebind is needed because the previously selected row must also lose its check and
        // be dimmed.
        this.adapter.notifyDataSetChanged();
    }
}
