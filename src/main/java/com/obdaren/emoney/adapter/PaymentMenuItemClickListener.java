package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.payment.air.PaymentAirInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PLNPaymentInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PLNPaymentNontagListInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PaymentPLNPostpaidInputActivity;
import com.obdaren.emoney.model.OrderDetails;

/**
 * Routes a tapped payment product to its input screen, using the OrderDetails stored in the row
 * tag.
 */
final class PaymentMenuItemClickListener implements View.OnClickListener {
	final PaymentMenuAdapter.PaymentMenuViewHolder holder;
	final PaymentMenuAdapter adapter;

	PaymentMenuItemClickListener(PaymentMenuAdapter.PaymentMenuViewHolder paramPaymentMenuViewHolder, PaymentMenuAdapter paramPaymentMenuAdapter) {
		this.holder = paramPaymentMenuViewHolder;
		this.adapter = paramPaymentMenuAdapter;
	}

	@Override
	public final void onClick(View paramView) {
		OrderDetails localOrderDetails = (OrderDetails) paramView.getTag();

		// getCity() and getAddress() need to be non-null. Anything other than "PLN" (compared
		// case-insensitively) goes to the water input screen.
		if (!localOrderDetails.getCity().equalsIgnoreCase("PLN")) {
			Intent intent = new Intent(this.adapter.context, PaymentAirInputActivity.class);
			intent.putExtra("namaProduk", localOrderDetails.getAccountNumber());
			// Only this screen receives the whole OrderDetails object; the PLN screens get just
			// the product name.
			intent.putExtra("object", localOrderDetails);
			this.adapter.context.startActivity(intent);
		} else {
			// A PLN product whose address matches none of these three values opens nothing.
			if (localOrderDetails.getAddress().equalsIgnoreCase("pascabayar")) {
				Intent intent = new Intent(this.adapter.context, PaymentPLNPostpaidInputActivity.class);
				intent.putExtra("namaProduk", localOrderDetails.getAccountNumber());
				this.adapter.context.startActivity(intent);
			} else if (localOrderDetails.getAddress().equalsIgnoreCase("prabayar")) {
				Intent localIntent = new Intent(this.adapter.context, PLNPaymentInputActivity.class);
				localIntent.putExtra("namaProduk", localOrderDetails.getAccountNumber());
				this.adapter.context.startActivity(localIntent);
			} else if (localOrderDetails.getAddress().equalsIgnoreCase("nontaglist")) {
				Intent localIntent = new Intent(this.adapter.context, PLNPaymentNontagListInputActivity.class);
				localIntent.putExtra("namaProduk", localOrderDetails.getAccountNumber());
				this.adapter.context.startActivity(localIntent);
			}

		}
	}
}
