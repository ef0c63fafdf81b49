/*
 * Holds the three inputs of a reset: an OTP value, a new PIN, and a security question answer with
 * its numeric question id, each in its own small request object. No part is created up front, so
 * every getter returns null until the matching setter has run. Callers must set a part before
 * reading or filling it.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

public final class ResetFlowManager implements Serializable {
    OtpRequest otp;
    PinRequest pin;
    QuestionRequest question;

    public static final class OtpRequest implements Serializable {
        /**
         * Like the PIN and the answer, value has no initializer and is null until set.
         */
        private String value;

        public final String getValue() {
            return this.value;
        }

        public final void setValue(String value2) {
            this.value = value2;
        }
    }

    public final PinRequest getPin() {
        return this.pin;
    }

    public final void setPin(PinRequest pinRequest) {
        this.pin = pinRequest;
    }

    public final void setQuestion(QuestionRequest questionRequest) {
        this.question = questionRequest;
    }

    public final QuestionRequest getQuestion() {
        return this.question;
    }

    public final void setOtp(OtpRequest otpRequest) {
        this.otp = otpRequest;
    }

    public final OtpRequest getOtp() {
        return this.otp;
    }

    public static final class PinRequest implements Serializable {
        private String pin;

        public final String getPin() {
            return this.pin;
        }

        public final void setPin(String pin2) {
            this.pin = pin2;
        }
    }

    public static final class QuestionRequest implements Serializable {
        private String answer;
        /**
         * An int defaulting to 0, so an id that was never set cannot be told apart from an
         * explicit 0.
         */
        private int questionId;

        public final int getQuestionId() {
            return this.questionId;
        }

        public final void setQuestionId(int questionId2) {
            this.questionId = questionId2;
        }

        public final void setAnswer(String answer2) {
            this.answer = answer2;
        }

        public final String getAnswer() {
            return this.answer;
        }
    }
}
