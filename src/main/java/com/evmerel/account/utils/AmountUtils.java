/*
 * Converts between whole-fen long amounts and yuan decimals by dividing or multiplying by 100,
 * plus two-decimal formatting and scale-blind comparison.
 */
package com.evmerel.account.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AmountUtils {
    public static String fen2Yuan(Long amt) {
        // Dividing by 100 always terminates, so 12345 gives "123.45" but 100 gives "1"; a null amt
        // throws NumberFormatException.
        return (new BigDecimal(String.valueOf(amt))).divide(new BigDecimal(100)).toPlainString();
    }

    public static long yuan2Fen(String amt) {
        return yuan2Fen(new BigDecimal(amt));
    }

    public static long yuan2Fen(BigDecimal amt) {
        // longValue truncates toward zero, so "1.239" gives 123.
        return amt.multiply(new BigDecimal(100)).longValue();
    }

    public static String formatYuan(BigDecimal amt) {
        DecimalFormat df = new DecimalFormat("#0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(amt);
    }

    public static BigDecimal fen2YuanDecimal(Long amt) {
        return amt != null && amt != 0L ? (new BigDecimal(String.valueOf(amt))).divide(new BigDecimal(100)) : BigDecimal.ZERO;
    }

    public static BigDecimal yuan2Decimal(String amt) {
        return new BigDecimal(amt);
    }

    public static Long toAmount(String amountText) {
        return (new BigDecimal(amountText)).longValue();
    }

    public static boolean isEqual(BigDecimal amtA, BigDecimal amtB) {
        // compareTo ignores scale, so 1.0 equals 1.00 here.
        return amtA.compareTo(amtB) == 0;
    }
}
