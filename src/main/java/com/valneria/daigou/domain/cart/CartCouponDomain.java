/*
 * Serializable coupon line for the cart: label text, available and fixed amounts as strings, an
 * int denomination and voucher number, and the deducted trueAmount.
 */
package com.valneria.daigou.domain.cart;

import java.io.Serializable;

public class CartCouponDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public String availAmount;
    /**
     * denomination is an int while the other amounts are strings, so combining them needs a parse
     * first.
     */
    public int denomination;
    public String fixedAmount;
    public int vouchersno;
    /** 扣除金额  */
    public String trueAmount;

    @Override
    public String toString() {
        return "CartCouponDomain [text=" + text + ", availAmount=" + availAmount + ", denomination=" + denomination
                + ", fixedAmount=" + fixedAmount + ", vouchersno=" + vouchersno + ", trueAmount=" + trueAmount + "]";
    }
}
