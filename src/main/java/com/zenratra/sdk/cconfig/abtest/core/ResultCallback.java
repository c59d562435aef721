package com.zenratra.sdk.cconfig.abtest.core;

/**
 * 请求结果回调
 */

interface ResultCallback<T> {
    // 失败原因
    void onError(int code,String error);

    // 成功状态
    void onSuccess(T result);
}
