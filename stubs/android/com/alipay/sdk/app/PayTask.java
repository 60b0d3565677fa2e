// Stand-in for the Alipay SDK: Alipay is a billing service; this stand-in reaches no Alipay and
// answers every payment as not paid ("6001", the user did not pay).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
