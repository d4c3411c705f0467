// Stand-in for Huawei's task library com.huawei.hmf.tasks.Tasks: plain stand-in, only what the other stand-ins use.
package com.huawei.hmf.tasks;

/** Makes tasks that have already finished; a listener added to one is called at once. */
public final class Tasks {

    private Tasks() {}

    public static <TResult> Task<TResult> fromException(Exception exception) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public Exception getException() {
                return exception;
            }

            @Override
            public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
                if (listener != null) listener.onComplete(this);
                return this;
            }
        };
    }
}
