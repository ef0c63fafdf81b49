/*
 * A plain Serializable holder of string fields with no logic, so it can travel between screens as
 * an Intent extra.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

/**
 * A money request waiting for the user's approval, filled from the inquiryApproval reply and
 * handed to the approve and reject dialogs.
 */
public final class ApprovalRequest implements Serializable {
    public String requestId;
    public String fromAccountNumber;
    public String fromNickname;
    public String fromCustomerName;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    public String amount;
    public String notes;
    public String requestReferenceNumber;
}
