/*
 * Records a credit-earning member operation by writing its name to the log. No request is made and
 * callBack is not invoked.
 */
package com.zenbefen.android.factory.util.credit;

import android.util.Log;

/**
 * 会员积分服务的替身：本应用没有积分服务，只记日志
 */
public class CCMemberCreditUtil {

    /**
     * 用户做了一次可得积分的操作（如 "live" 看直播）；替身只记日志，不回调 callBack
     */
    public static void creditOpration(String operation, Object callBack) {
        Log.i("CCMemberCreditUtil", "member credit stand-in: " + operation);
    }
}
