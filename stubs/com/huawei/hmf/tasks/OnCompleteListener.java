// Stand-in for Huawei's task library com.huawei.hmf.tasks.OnCompleteListener: plain stand-in, only what this app uses.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
