package com.pridabex.datamanagersdk.api.callbacks;

/**
 * onSuccess takes a plain Object, so T does not type the result and callers must cast it.
 */
public interface MobWithApiResponseCallback<T> {
    void onSuccess(Object object);
    void onFailure(Exception e);
}
