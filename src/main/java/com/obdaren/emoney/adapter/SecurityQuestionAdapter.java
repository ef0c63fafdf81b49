/*
 * Lists a fixed set of six security questions with single-choice selection. The chosen index lives
 * in selectedPosition; QuestionClickListener sets it on a row tap and redraws, and
 * onBindViewHolder checks and enables only the radio button whose position matches.
 */
package com.obdaren.emoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pede.emoney.R;

public final class SecurityQuestionAdapter extends RecyclerView.Adapter{

	/**
	 * -1 means nothing chosen yet; otherwise an index into questions. It is public, so outside
	 * code can read or set the choice.
	 */
	public int selectedPosition = -1;
	private Context context;
	private String[] questions = {
			"Nama kota dimana ayah anda dilahirkan",
			"Nama ibu anda",
			"Nama sekolah anda saat Sekolah Menengah Pertama (SMP)",
			"Nama perusahaan dimana anda bekerja pertama kali",
			"Nama tim sepak bola favorit anda",
			"Nama sahabat anda"
	};

	public SecurityQuestionAdapter(Context context){
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.row_question, parent, false);

		return new QuestionViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
		viewHolder.question.setText(questions[position]);

		// Unselected buttons are also disabled; the row container's click listener is what changes
		// the selection.
		if(selectedPosition == position){
			viewHolder.radioButton.setEnabled(true);
			viewHolder.radioButton.setChecked(true);
		}else{
			viewHolder.radioButton.setEnabled(false);
			viewHolder.radioButton.setChecked(false);
		}

		viewHolder.container.setOnClickListener(new QuestionClickListener(this, position));
	}

	/**
	 * Each row is its own view type, so holders are reused only for the same position.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return questions.length;
	}

	final class QuestionViewHolder extends RecyclerView.ViewHolder{
		public TextView question;
		public RadioButton radioButton;
		public LinearLayout container;

		public QuestionViewHolder(View itemView){
			super(itemView);
			question = (TextView) itemView.findViewById(R.id.tvQuestion);
			radioButton = (RadioButton) itemView.findViewById(R.id.rbQuestion);
			container = (LinearLayout) itemView.findViewById(R.id.llContainer);
		}
	}
}
