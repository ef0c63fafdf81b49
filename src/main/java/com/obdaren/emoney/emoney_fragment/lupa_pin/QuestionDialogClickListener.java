/*
 * Turns the dialog's 0-based choice into the fragment's 1-based question id, closes the dialog,
 * and shows the chosen question text.
 */
package com.obdaren.emoney.emoney_fragment.lupa_pin;

import android.content.DialogInterface;

final class QuestionDialogClickListener implements DialogInterface.OnClickListener {
    final LupaPinStep2Fragment fragment;

    QuestionDialogClickListener(LupaPinStep2Fragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int index) {
        fragment.selectedQuestionIndex = index + 1;
        dialogInterface.dismiss();
        fragment.questionText.setText(fragment.questions[index]);
    }
}
