package com.mivavan.explorer.ui.activity.authen;

import com.mivavan.explorer.util.asynctask.TaskCallBack;

/**
 * Told how a step of a sign-in ended.
 */
interface AuthCallback<T> {
    void onSuccess(T result);

    void onError(String msg);

    /**
     * The task callback that passes a task's result, or its failure's message, to the callback.
     */
    static <T> TaskCallBack<Void, T> of(final AuthCallback<T> callback) {
        return new TaskCallBack.SimpleTaskCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable ex) {
                callback.onError(ex.getMessage());
            }
        };
    }
}
