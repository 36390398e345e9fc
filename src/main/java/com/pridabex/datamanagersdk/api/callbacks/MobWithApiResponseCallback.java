package com.pridabex.datamanagersdk.api.callbacks;

/**
 * onSuccess gets the parsed result as T; onFailure gets the error.
 */
public interface MobWithApiResponseCallback<T> {
    void onSuccess(T object);
    void onFailure(Exception e);
}
