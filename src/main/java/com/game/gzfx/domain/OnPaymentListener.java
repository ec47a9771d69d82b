/*
 * Receives a payment outcome. Success carries money and msg, and an error carries code and msg.
 */
package com.game.gzfx.domain;

/**
 * 充值回调接口
 */
public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg error);
}
