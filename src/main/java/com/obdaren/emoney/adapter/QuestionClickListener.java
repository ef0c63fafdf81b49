/*
 * Marks its row's position as the selected security question, then redraws every row so only that
 * row's radio button is checked.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class QuestionClickListener implements View.OnClickListener {

	final SecurityQuestionAdapter adapter;
	final int position;

	QuestionClickListener(SecurityQuestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.selectedPosition = this.position;
		adapter.notifyDataSetChanged();
	}
}
