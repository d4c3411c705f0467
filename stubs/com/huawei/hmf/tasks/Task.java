// Stand-in for Huawei's task library com.huawei.hmf.tasks.Task: plain stand-in, only the members this app calls.
package com.huawei.hmf.tasks;

/** The result of an asynchronous call; the stand-ins only make tasks that are already complete (see Tasks). */
public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
