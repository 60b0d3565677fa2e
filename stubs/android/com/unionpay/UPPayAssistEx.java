// Stand-in for the UnionPay payment plugin: starts the stand-in pay screen, which pays nothing.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    private static final int REQUEST_PAY = 10;

    /** Returns 0: the plugin was started. The result comes to onActivityResult as extra "pay_result". */
    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_PAY);
        return 0;
    }
}
