/*
 * The failure data for paymentError: a code, a message and the amount.
 */
package com.game.gzfx.domain;

/**
 * 充值失败信息
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public int money;
}
