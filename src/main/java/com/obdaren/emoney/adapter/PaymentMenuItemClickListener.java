/*
 * Routes a tapped payment product to its input screen, using the OrderDetails stored as the row's
 * tag. Non-PLN categories go to the water input screen with the product name and the whole object.
 * PLN items branch on their type to the postpaid, prepaid or non-tag-list screen, and each of
 * those receives only the product name.
 */
package com.obdaren.emoney.adapter;

import android.content.Intent;
import android.view.View;

import com.obdaren.emoney.emoney_activity.payment.air.PaymentAirInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PLNPaymentInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PLNPaymentNontagListInputActivity;
import com.obdaren.emoney.emoney_activity.payment.pln.PaymentPLNPostpaidInputActivity;
import com.obdaren.emoney.model.OrderDetails;

final class PaymentMenuItemClickListener implements View.OnClickListener {
	final PaymentMenuAdapter.PaymentMenuViewHolder holder;
	final PaymentMenuAdapter adapter;

	PaymentMenuItemClickListener(PaymentMenuAdapter.PaymentMenuViewHolder holder, PaymentMenuAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// Set by PaymentMenuAdapter.onBindViewHolder; the holder field is not read here.
		OrderDetails orderDetails = (OrderDetails) view.getTag();

		// getCategory() and getType() need to be non-null. Anything other than "PLN" (compared
		// case-insensitively) goes to the water input screen.
		if (!orderDetails.getCategory().equalsIgnoreCase("PLN")) {
			Intent intent = new Intent(this.adapter.context, PaymentAirInputActivity.class);
			intent.putExtra("namaProduk", orderDetails.getProductName());
			// Only this branch passes the full OrderDetails, which putExtra accepts only as
			// Serializable or Parcelable.
			intent.putExtra("object", orderDetails);
			this.adapter.context.startActivity(intent);
		} else {
			// Types are matched case-insensitively, e.g. "PRABAYAR" picks the prepaid screen; a
			// PLN item with any other type starts no screen.
			if (orderDetails.getType().equalsIgnoreCase("pascabayar")) {
				Intent intent = new Intent(this.adapter.context, PaymentPLNPostpaidInputActivity.class);
				intent.putExtra("namaProduk", orderDetails.getProductName());
				this.adapter.context.startActivity(intent);
			} else if (orderDetails.getType().equalsIgnoreCase("prabayar")) {
				Intent intent = new Intent(this.adapter.context, PLNPaymentInputActivity.class);
				intent.putExtra("namaProduk", orderDetails.getProductName());
				this.adapter.context.startActivity(intent);
			} else if (orderDetails.getType().equalsIgnoreCase("nontaglist")) {
				Intent intent = new Intent(this.adapter.context, PLNPaymentNontagListInputActivity.class);
				intent.putExtra("namaProduk", orderDetails.getProductName());
				this.adapter.context.startActivity(intent);
			}

		}
	}
}
