/*
 * Copies the date picked in the step-one date dialog into that fragment's shared birthDate
 * Calendar, then shows it in the birth date field as day-month-year text.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.obdaren.emoney.util.DateFormatUtil;

import java.util.Calendar;

final class BirthDateSetListener implements DatePickerDialog.OnDateSetListener {

    final RegisterStep1Fragment fragment;

    BirthDateSetListener(final RegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int year, final int month,
                                final int dayOfMonth) {
        fragment.birthDate.set(Calendar.YEAR, year);
        // The picker's month is zero-based, like Calendar.MONTH, so it is stored without
        // adjustment.
        fragment.birthDate.set(Calendar.MONTH, month);
        fragment.birthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The shared Calendar is written first, so the dialog reopens on this date. For example, 5
        // March 1990 is shown as "05-03-1990".
        fragment.birthDateInput.setText(DateFormatUtil.format("dd-MM-yyyy", fragment.birthDate));
    }
}
