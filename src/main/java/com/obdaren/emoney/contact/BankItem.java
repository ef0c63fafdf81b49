/*
 * Pairs a bank code with a bank name. Both start as "", and the getters return whatever was last
 * set, null included.
 */
package com.obdaren.emoney.contact;

import java.io.Serializable;

public final class BankItem implements Serializable {
    private String bankCode = "";
    private String bankName = "";

    public final String getBankCode() {
        return this.bankCode;
    }

    public final void setBankCode(String bankCode2) {
        this.bankCode = bankCode2;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final void setBankName(String bankName2) {
        this.bankName = bankName2;
    }
}
