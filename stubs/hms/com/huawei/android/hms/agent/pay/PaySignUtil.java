/* Stand-in for Huawei HMS (not served by any registry here): see stubs/hms/com/huawei/android/hms/agent/HMSAgent.java. */
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/** Verifies a pay result's SHA256withRSA sign with the merchant's public key (Base64 X.509). */
public class PaySignUtil {

    /** The signed text: the result's fields, but the sign, as key=value in key order, joined by &. */
    public static String getSignData(PayResultInfo info) {
        return "amount=" + info.amount + "&orderID=" + info.orderID + "&requestId=" + info.requestId
                + "&returnCode=" + info.returnCode + "&time=" + info.time;
    }

    public static boolean checkSign(PayResultInfo info, String publicKey) {
        if (info.sign == null || publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(getSignData(info).getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(info.sign));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
