/*
 * Parcelable record of one e-money transaction: merchant and terminal, product, customer, balances
 * before and after, status and error details, voucher and meter data, and five timestamps.
 * writeToParcel flattens every field into a 36-element string array, and the Parcel constructor
 * reads it back by fixed index, so the two must list the fields in the same order. Numbers and
 * booleans travel as their toString text, and dates as text in the pattern dd MM yyyy HH:mm:ss
 * through DateFormatUtil. TransactionCreator calls the Parcel constructor.
 */
package com.obdaren.emoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdaren.emoney.util.DateFormatUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class Transaction implements Parcelable {
    /**
     * Defaults describe a freshly built transaction: zero id, retry count, sequence, balances and
     * amount, not reversed but confirmed, and the paid, requested, expired and settled dates set
     * to construction time.
     */
    private Long transactionId = 0L;
    private String merchantCode;
    private String merchantName;
    private String terminalId;
    private String referenceNumber;
    private String productCode;
    private String productName;
    private Long quantity;
    private String serialNumber;
    private BigDecimal balanceBefore = BigDecimal.ZERO;
    private BigDecimal balanceAfter = BigDecimal.ZERO;
    private String customerNumber;
    private String customerName;
    private Date createdDate;
    private Date paidDate = Calendar.getInstance().getTime();
    private String statusCode;
    private String statusMessage;
    private String errorCode;
    private String errorMessage;
    private Boolean reversed = false;
    private Long retryCount = 0L;
    private Boolean confirmed = true;
    private Long sequence = 0L;
    private String channel;
    private BigDecimal amount = BigDecimal.ZERO;
    private String providerCode;
    private String voucherCode;
    private String voucherSerial;
    private String tokenCode;
    private String meterNumber;
    private String adminFee;
    private String tax;
    private String remark;
    private Date requestedDate = Calendar.getInstance().getTime();
    private Date expiredDate = Calendar.getInstance().getTime();
    private Date settledDate = Calendar.getInstance().getTime();

    public Transaction() {
        super();

        // The created date has no field initializer, so this constructor is what sets it to now;
        // the Parcel constructor takes it from the parcel instead.
        this.createdDate = Calendar.getInstance().getTime();

    }

    public Transaction(Parcel in) {
        String[] data = new String[36];

        in.readStringArray(data);

        // Indices 0 to 32 hold the scalar fields in declaration order, and the three later dates
        // sit at 33 to 35 after remark. Long.parseLong and new BigDecimal throw on unparsable
        // text, and that is not caught here.
        this.transactionId = Long.parseLong(data[0]);
        this.merchantCode = data[1];
        this.merchantName = data[2];
        this.terminalId = data[3];
        this.referenceNumber = data[4];
        this.productCode = data[5];
        this.productName = data[6];
        this.quantity = Long.parseLong(data[7]);
        this.serialNumber = data[8];
        this.balanceBefore = new BigDecimal(data[9]);
        this.balanceAfter = new BigDecimal(data[10]);
        this.customerNumber = data[11];
        this.customerName = data[12];
        // Parse Time
        try {
            // All five dates are parsed inside one try, in the order created, paid, requested,
            // expired, settled. If one fails, the exception is printed and the dates after it keep
            // their defaults: null for the created date and construction time for the rest. The
            // non-date fields below are still read.
            this.createdDate = DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").parse(data[13]);
            this.paidDate = DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").parse(data[14]);
            this.requestedDate = DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").parse(data[33]);
            this.expiredDate = DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").parse(data[34]);
            this.settledDate = DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").parse(data[35]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        this.statusCode = data[15];
        this.statusMessage = data[16];
        this.errorCode = data[17];
        this.errorMessage = data[18];
        // Boolean.valueOf gives true only for the text true, ignoring case; anything else,
        // including null, becomes false.
        this.reversed = Boolean.valueOf(data[19]);
        this.retryCount = Long.parseLong(data[20]);
        this.confirmed = Boolean.valueOf(data[21]);
        this.sequence = Long.parseLong(data[22]);
        this.channel = data[23];
        this.amount = new BigDecimal(data[24]);
        this.providerCode = data[25];
        this.voucherCode = data[26];
        this.voucherSerial = data[27];
        this.tokenCode = data[28];
        this.meterNumber = data[29];
        this.adminFee = data[30];
        this.tax = data[31];
        this.remark = data[32];
    }

    public final static Parcelable.Creator CREATOR = new TransactionCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of this array is the contract the Parcel constructor reads: dates at 13, 14
        // and 33 to 35, status and error text at 15 to 18, amount at 24.
        dest.writeStringArray(new String[]{this.transactionId.toString(), this.merchantCode, this.merchantName, this.terminalId,
                this.referenceNumber, this.productCode, this.productName, quantity.toString(), this.serialNumber,
                this.balanceBefore.toString(), this.balanceAfter.toString(), this.customerNumber, this.customerName,
                DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").format(this.createdDate),
                DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").format(this.paidDate),
                this.statusCode, this.statusMessage, this.errorCode, this.errorMessage, this.reversed.toString(),
                this.retryCount.toString(), this.confirmed.toString(), this.sequence.toString(), this.channel, this.amount.toString()
                , this.providerCode, this.voucherCode, this.voucherSerial, this.tokenCode, this.meterNumber, this.adminFee,
                this.tax, this.remark, DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").format(this.requestedDate)
                , DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").format(this.expiredDate),
                DateFormatUtil.getFormat("dd MM yyyy HH:mm:ss").format(this.settledDate)});

    }

}
