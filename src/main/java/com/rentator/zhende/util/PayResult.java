/*
 * Holds the three known entries of a payment result map. Other keys are ignored, and a null map
 * leaves every field null.
 */
package com.rentator.zhende.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 类描述：  支付宝支付/预授权结果
 * PayTask.payV2 返回的 Map 里有 resultStatus（"9000" 为成功）、result、memo 三项。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Keys are matched one by one, so a missing entry simply stays null.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            // TextUtils.equals also accepts a null key without throwing.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    /**
     * 9000 成功，8000 处理中，4000 失败，6001 用户取消，6002 网络错误
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // memo has no getter and can only be read through this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
