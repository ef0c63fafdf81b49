/*
 * Builds its rows in code, one per addContact call, and keeps two parallel lists so index i of the
 * contacts matches index i of the amount fields. getAllContact and getSplitAmount read the lists
 * back in the order the rows were added. No method here removes a row, so both lists only grow.
 */
package com.obdaren.emoney.emoney_custom.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The people a bill is split with: one row per contact, with the contact's name and number and
 * the amount that contact is asked for. Contact i is paired with amount i.
 */
public class SplitBillView extends LinearLayout {

    /**
     * Kept in step with amountInputs; both are appended in the same call.
     */
    private final ArrayList<Contact> contacts = new ArrayList<>();
    private final ArrayList<EditText> amountInputs = new ArrayList<>();

    public SplitBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adds a row for the contact. Its amount starts at "0" and is shown with "," grouping, e.g.
     * 15000 is shown as 15,000.
     */
    public void addContact(Contact contact) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);

        TextView nameText = new TextView(getContext());
        nameText.setText(contact.getName() + "\n" + contact.getPhone());
        // Width 0 with weight 1 on both children splits the row evenly between the name and the
        // amount.
        row.addView(nameText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        EditText amountInput = new EditText(getContext());
        // Asks for the number keyboard; the watcher still strips any other character.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setText("0");
        // Attached after the initial "0", so that first setText does not pass through the
        // formatter.
        amountInput.addTextChangedListener(new SplitAmountWatcher(amountInput));
        row.addView(amountInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        addView(row);
        contacts.add(contact);
        amountInputs.add(amountInput);
    }

    public ArrayList<Contact> getAllContact() {
        // Returns the live list, so a caller's changes also change this view's list.
        return contacts;
    }

    /**
     * The amounts as typed, in the order of getAllContact, still carrying their "," grouping.
     */
    public List<String> getSplitAmount() {
        List<String> amounts = new ArrayList<>();
        for (EditText amountInput : amountInputs) {
            amounts.add(amountInput.getText().toString());
        }
        return amounts;
    }

}
