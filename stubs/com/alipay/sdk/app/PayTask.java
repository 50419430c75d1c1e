/*
 * Small stand-in for the Alipay SDK's PayTask written for this project from the way the app calls
 * it; it is not the library's code. Payment cannot be had here: this is a plain stand-in that lets
 * the code run, and it answers that the user cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an Alipay payment for an order string. The answer is the usual Alipay result map with the
 * keys "resultStatus", "result" and "memo". Unless a test called setAnswerPaid(true), every payment
 * ends as cancelled by the user: resultStatus "6001".
 */
public class PayTask {

    private static volatile boolean answerPaid;
    private static volatile String lastOrderInfo;

    /** The real SDK shows its pages over this activity; the stand-in shows nothing. */
    public PayTask(Activity activity) {
    }

    /**
     * Pays orderInfo. The real call blocks (the app runs it on its own thread); so does nothing
     * here. showLoading is accepted for the real SDK's loading spinner and has no effect.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /** For tests only (the app never calls it): true makes payV2 answer paid, "9000". */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** For tests: the order string of the last payV2 call. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
