package com.huawei.hmf.tasks;

/** Stand-in (see com.huawei.hms.push.HmsMessaging). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
