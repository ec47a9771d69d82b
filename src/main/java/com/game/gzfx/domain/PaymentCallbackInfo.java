/*
 * The success data for OnPaymentListener.paymentSuccess: the amount and a message.
 */
package com.game.gzfx.domain;

/**
 * 充值成功信息
 */
public class PaymentCallbackInfo {
    public int money;
    public String msg;
}
