/*
 * Formats an amount with comma grouping and no decimals, so 1234567.89 becomes "1,234,568" after
 * half-even rounding; the separator is forced to a comma whatever the locale.
 */
package com.obdaren.emoney.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberFormatter {

    public static String formatAmount(BigDecimal bd) {
        DecimalFormat format = new DecimalFormat("#,###");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("sv", "US"));
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        return format.format(bd);
    }

}
