// Stand-in for the Alipay SDK: Alipay is a billing service; this stand-in reaches no Alipay and
// answers every payment as not paid ("6001", the user did not pay).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
