/*
 * Three constants naming OTP steps: VALIDATE, RESEND and CAN_RESEND_AT.
 */
package com.obdaren.emoney.util;

public enum OtpStep {
    VALIDATE,
    RESEND,
    CAN_RESEND_AT
}
