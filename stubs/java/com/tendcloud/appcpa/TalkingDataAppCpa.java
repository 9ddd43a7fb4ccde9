package com.tendcloud.appcpa;

/**
 * Stand-in for TalkingData's ad-tracking SDK (not served by any registry): records nothing.
 */
public class TalkingDataAppCpa {
    public static void onPay(String uid, String orderId, int amount, String currency, String payType) {
    }
}
