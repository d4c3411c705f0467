/*
 * Replays a captured launch of the common live screen as an AspectJ around-closure, rebuilding the
 * nine-argument launch call from the stored state.
 */
package app.college.callback;

import android.content.Context;

import com.garlazo.kgc.ui.activity.college.CommonLiveActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonLiveStartInvoker extends AroundClosure {
    public CommonLiveStartInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] objArr = this.state;
        // The casts fix the state layout: a Context at 0, seven strings at 1 to 7, and the
        // JoinPoint at 8.
        CommonLiveActivity.launch((Context) objArr[0], (String) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (String) objArr[5], (String) objArr[6], (String) objArr[7], (JoinPoint) objArr[8]);
        return null;
    }
}
