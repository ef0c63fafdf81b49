/*
 * Second step, where the user picks a security question from a SecurityQuestionAdapter list inside
 * a collapsible panel and types an answer. Tapping the header toggles the panel and turns the
 * arrow. Tapping finish validates both inputs. Only when an answer is present and a question is
 * selected does it store a QuestionRequest in the activity's stepManager and then call advanceStep
 * and confirmSecurityQuestion on EmoneyBlokirActivity, in that order.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdaren.emoney.adapter.SecurityQuestionAdapter;
import com.obdaren.emoney.emoney_activity.EmoneyBlokirActivity;
import com.obdaren.emoney.contact.ResetFlowManager.QuestionRequest;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class BlokirStep2Fragment extends Fragment implements View.OnClickListener {
    private Context context;
    private ExpandableLayout questionLayout;
    private RecyclerView questionList;
    private LinearLayout questionHeader;
    private LinearLayout finishButton;
    private EditText answerField;
    private ImageView arrowIcon;
    /**
     * Absolute target angle for the arrow animation; each header tap adds 180, giving 90, 270, 450
     * and so on, so the arrow flips on every tap.
     */
    private int arrowRotation = 90;
    private SecurityQuestionAdapter questionAdapter;
    /**
     * Built at field initialisation, so the same filter instance is installed on the answer field
     * each time onCreateView runs.
     */
    InputFilter answerFilter = new AnswerInputFilter(this);

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_blokir_step2, viewGroup, false);
        this.questionAdapter = new SecurityQuestionAdapter(this.context);
        this.questionLayout = (ExpandableLayout) view.findViewById(R.id.elQuestion);
        this.questionList = (RecyclerView) view.findViewById(R.id.rvQuestion);
        this.questionHeader = (LinearLayout) view.findViewById(R.id.llQuestion);
        this.arrowIcon = (ImageView) view.findViewById(R.id.ivQuestion);
        this.answerField = (EditText) view.findViewById(R.id.etJawaban);
        this.finishButton = (LinearLayout) view.findViewById(R.id.llSelesai);
        // The character check runs first, then LengthFilter caps the answer at 30 characters;
        // setFilters replaces any filters declared in the layout.
        this.answerField.setFilters(new InputFilter[]{this.answerFilter, new InputFilter.LengthFilter(30)});
        this.questionList.setLayoutManager(new LinearLayoutManager(this.context));
        this.questionList.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL));
        this.questionList.setAdapter(this.questionAdapter);
        this.finishButton.setOnClickListener(this);
        this.questionHeader.setOnClickListener(this);
        this.finishButton.setBackground(getResources().getDrawable(R.drawable.selesai_jawaban));
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Used as boolean flags: submission needs canSubmit to be non-zero, and it only becomes so
        // by copying answerFilled after a question has been selected.
        int canSubmit = 0;
        int answerFilled = 1;
        if (view == this.questionHeader) {
            this.arrowRotation += 180;
            // Both branches start the same rotation, so the arrow always turns; only the expanded
            // state differs.
            if (this.questionLayout.isExpanded()) {
                this.arrowIcon.animate().rotation(this.arrowRotation).start();
                this.questionLayout.setExpanded(false);
            } else {
                this.arrowIcon.animate().rotation(this.arrowRotation).start();
                this.questionLayout.setExpanded(true);
            }
        } else if (view == this.finishButton) {
            // Validation does not stop at the first problem. With a blank answer and no selection,
            // both the inline error and the toast appear and nothing is submitted.
            if (!StringUtils.isNotBlank(this.answerField.getText().toString())) {
                this.answerField.setError("Jawaban masih kosong");
                this.answerField.requestFocus();
                answerFilled = 0;
            }
            // -1 is the adapter's no-selection value.
            if (this.questionAdapter.selectedPosition == -1) {
                Toast.makeText(this.context, "Belum memilih pertanyaan", Toast.LENGTH_SHORT).show();
            } else {
                canSubmit = answerFilled;
            }
            if (canSubmit != 0) {
                QuestionRequest questionRequest = new QuestionRequest();
                // The selected list position itself becomes the question id, with no lookup in
                // between.
                questionRequest.setQuestionId(this.questionAdapter.selectedPosition);
                questionRequest.setAnswer(this.answerField.getText().toString().trim());
                ((EmoneyBlokirActivity) this.context).stepManager.setQuestion(questionRequest);
                ((EmoneyBlokirActivity) this.context).advanceStep();
                ((EmoneyBlokirActivity) this.context).confirmSecurityQuestion();
            }
        }
    }
}
