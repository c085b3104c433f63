/*
 * Serializable cart promotion entry: label, sale name, int saleType and saleWay codes, a minValue
 * threshold, the saleValue and the resulting deducted trueAmount, all amounts as strings.
 */
package com.valneria.daigou.domain.cart;

import java.io.Serializable;

public class CartFavourableDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    public String text;
    public String saleName;
    public int saleType;
    public String minValue;
    public String saleValue;
    /** 
     * 扣除金额，折扣显示为折扣之后扣掉的钱，减免为减掉多少钱
     */
    public String trueAmount;
    public int saleWay;

    @Override
    public String toString() {
        // Prints every field, but places saleType after minValue instead of in declaration order.
        return "CartFavourableDomain [text=" + text + ", saleName=" + saleName + ", minValue=" + minValue
                + ", saleType=" + saleType + ", trueAmount=" + trueAmount + ", saleValue=" + saleValue + ", saleWay="
                + saleWay + "]";
    }
}
