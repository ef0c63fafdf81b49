/*
 * Bottom sheet that lists institutions in a RecyclerView that does not scroll vertically and lets
 * the user pick one before confirming. The adapter reports each tap through onInstitutionSelected,
 * which only records the code. The select button then passes the last recorded code to the
 * caller's OnInstitutionSelectedListener, while cancel clears it and closes the sheet. Until a
 * code is recorded, pressing select shows a toast instead of calling back.
 */
package com.obdaren.emoney.component;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaren.emoney.adapter.InstitutionCodeAdapter;
import com.pede.emoney.R;

import java.util.List;
import java.util.Locale;

public final class InstitutionSelectDialog extends BottomSheetDialog implements View.OnClickListener, InstitutionCodeAdapter.InstitutionListener {

    /**
     * Raw list handed to InstitutionCodeAdapter; this dialog itself only uses its size, for the
     * info line.
     */
    private List institutions;
    private OnInstitutionSelectedListener listener;
    /**
     * Holds the adapter's latest pick, so tapping several rows keeps only the last code.
     */
    private String selectedCode = "";
    private Context context;

    /**
     * Instantiates a new Institution select dialog.
     *
     * @param context the context
     */
    public InstitutionSelectDialog(Context context, List institutions, OnInstitutionSelectedListener listener) {
        super(context);
        this.context = context;
        this.institutions = institutions;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the sheet's window to fill the screen both ways, instead of using the bottom
        // sheet's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_bottom_sheet_select_institution, null, false);

        TextView tvInstitutionCode = view.findViewById(R.id.tvInstitutionCode);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvSelect = view.findViewById(R.id.tvSelect);
        RecyclerView rvInstitutionCode = view.findViewById(R.id.rvInsitutionCode);
        // This layout manager refuses vertical scrolling, so the list itself never scrolls up or
        // down.
        rvInstitutionCode.setLayoutManager(new NonScrollLinearLayoutManager(this, context));
        rvInstitutionCode.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvInstitutionCode.setAdapter(new InstitutionCodeAdapter(context, institutions, this));

        // The list size fills %d; for example, three institutions put 3 into the text.
        // Locale.getDefault formats that number for the device's locale.
        String infoText = String.format(Locale.getDefault(), "Nomor tujuan ini memiliki %d akun, pilih untuk melanjutkan :", institutions.size());
        tvInstitutionCode.setText(infoText);

        tvCancel.setOnClickListener(this);
        tvSelect.setOnClickListener(this);

        // The view was inflated without a parent, so it becomes the sheet's content only here,
        // after its listeners and adapter are set.
        setContentView(view);
    }

    @Override
    public final void onInstitutionSelected(String code) {
        // institution is selected
        this.selectedCode = code;
    }

    @Override
    public final void onClick(View view) {
        // Cancel clears the stored code before closing. Select never dismisses the sheet, so
        // closing it after a valid choice is left to the listener.
        if (view.getId() == R.id.tvCancel) {
            // user cancel the bottom sheet
            selectedCode = "";
            dismiss();
        } else if (view.getId() == R.id.tvSelect) {
            // pass the selected code to the listener
            if (selectedCode.equals(""))
                Toast.makeText(context, "Belum ada kode institusi yang terpilih", Toast.LENGTH_SHORT).show();
            else
                listener.onInstitutionSelected(selectedCode);
        }
    }

    /**
     * The interface On institution selected listener.
     */
    public interface OnInstitutionSelectedListener {

        /**
         * On institution selected.
         *
         * @param code the code
         */
        void onInstitutionSelected(String code);
    }
}
