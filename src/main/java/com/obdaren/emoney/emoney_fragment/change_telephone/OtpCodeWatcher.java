/*
 * Watches the token field of ChangeTelephoneStep2Fragment and, once its text is exactly six
 * characters long, builds a query string from the session, the device and the new phone number and
 * starts an HttpTask. The result goes back to the fragment, which is passed as the task's
 * listener. The watcher reads and writes the fragment's pinEntryView, resendState and context
 * directly, so those must be set before any text is entered.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import com.obdaren.emoney.emoney_activity.EmoneyUpdatePhoneNumberActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpStep;

final class OtpCodeWatcher implements TextWatcher {

	final ChangeTelephoneStep2Fragment fragment;

	OtpCodeWatcher(ChangeTelephoneStep2Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing is done before a change; only the finished text matters.
		return;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	// Submits the phone number change once the full six-digit token is entered
	@Override
	public final void afterTextChanged(Editable s) {
		// Only an exact length of 6 fires: typing a seventh character does nothing, but deleting
		// back to six characters sends the request again.
		if(s.toString().length() == 6) {
			this.fragment.pinEntryView.clearFocus();
			// Sets the fragment's step to VALIDATE before the request starts.
			this.fragment.resendState = OtpStep.VALIDATE;
			StringBuilder requestDataBuilder = new StringBuilder();
			requestDataBuilder.append("customerId=" + UserSession.getInstance().getCustomerId());
			requestDataBuilder.append("&deviceId=" + AppUtil.getDeviceId(this.fragment.context));
			requestDataBuilder.append("&sessionId=" + UserSession.getInstance().getSessionId());
			// The token is read from pinEntryView rather than from s; both hold the same text
			// inside this callback.
			requestDataBuilder.append("&token=" + this.fragment.pinEntryView.getText().toString());
			// Only the phone number is passed through Uri.encode, and the other values are
			// appended as they are. The cast requires the host activity to be an
			// EmoneyUpdatePhoneNumberActivity, otherwise a ClassCastException is thrown.
			requestDataBuilder.append("&newPhoneNumber=" + Uri.encode(((EmoneyUpdatePhoneNumberActivity)this.fragment.getActivity()).newPhoneNumber));
			HttpTask requestTask = new HttpTask(this.fragment.context, this.fragment);
			requestTask.execute("https://emoney-api.example/wallet/rest/administration/changePhoneNumber?" + requestDataBuilder.toString(), 0);
		}
	}
}
