// Stand-in for the Huawei HMS push SDK's com.huawei.hms.push.HmsMessaging: plain stand-in, only the members this app calls.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;

/** There is no HMS Core here: turning push on fails locally. */
public class HmsMessaging {

    private HmsMessaging() {}

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        return Tasks.fromException(new ApiException("HMS Core is not available, push stays off"));
    }
}
