/*
 * Has the same closure shape as the plain launch invoker, but its run replays the call into
 * launchLogged, so proceeding from the advice reaches that path.
 */
package app.college.callback;

import android.content.Context;

import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonLiveStartInvoker2 extends AroundClosure {
    public CommonLiveStartInvoker2(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args given to run are ignored; every argument comes from the state array captured at
        // construction.
        Object[] objArr = this.state;
        CommonLiveActivity.launchLogged((Context) objArr[0], (String) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (String) objArr[5], (String) objArr[6], (String) objArr[7], (JoinPoint) objArr[8]);
        // Returns null because launchLogged yields no value.
        return null;
    }
}
