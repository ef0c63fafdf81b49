/*
 * Second page of the top-up flow: it draws a QR code immediately, defers an EAN-8 barcode until
 * the token container has a size, and starts a 30-minute countdown. The barcode and the timer are
 * handled by BarcodeSizeListener and TokenCountDownTimer. Both reach into the package-private
 * views, writer, converter and size fields here, so those must be assigned before either helper
 * runs.
 */
package com.obdaren.emoney.emoney_fragment.indomaret;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN8Writer;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.pede.emoney.R;

public final class TopupIndomaretStep2Fragment extends Fragment {

    private Context activity;

    private TextView tokenView;
    private ImageView qrCodeView;
    ImageView barcodeView;
    TextView countDownView;
    LinearLayout tokenContainer;

    EAN8Writer barcodeWriter = new EAN8Writer();
    private MultiFormatWriter qrWriter = new MultiFormatWriter();
    BarcodeEncoder bitmapConverter = new BarcodeEncoder();

    /**
     * These stay 0 until BarcodeSizeListener copies the container's measured size, and the barcode
     * is drawn only once both are nonzero.
     */
    int containerWidth = 0;
    int containerHeight = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topup_indomaret_step2, container, false);

        qrCodeView = view.findViewById(R.id.ivQrCode);
        barcodeView = view.findViewById(R.id.ivBarcode);
        tokenView = view.findViewById(R.id.tvToken);
        countDownView = view.findViewById(R.id.tvCountDown);
        tokenContainer = view.findViewById(R.id.llTokenContainer);
        // Registered after tokenContainer is assigned because the listener reads it. The view has
        // no size yet at this point, which is why barcode drawing waits for layout.
        tokenContainer.getViewTreeObserver().addOnGlobalLayoutListener(new BarcodeSizeListener(this));

        try {
            // The QR side length comes from the _200sdp dimension, truncated to whole pixels by
            // the int cast. On a WriterException, qrCodeView is left empty and only the trace is
            // printed.
            BitMatrix barcode = qrWriter.encode("65833254asdasda12asdsakh121asdasd121sd212jsad"
                    , BarcodeFormat.QR_CODE
                    , (int) getResources().getDimension(R.dimen._200sdp)
                    , (int) getResources().getDimension(R.dimen._200sdp));

            qrCodeView.setImageBitmap(bitmapConverter.createBitmap(barcode));

        } catch (WriterException e) {
            e.printStackTrace();
        }

        // A new timer is started on every onCreateView; each second it updates countDownView
        // through its owner reference.
        TokenCountDownTimer countDownTimer = new TokenCountDownTimer(this);
        countDownTimer.start();

        return view;
    }

}
