package com.evsaza.net.api;

/**
 * 以ApiResult为结果的API请求回调。
 */
final class ApiResultCallback implements ApiClient.Callback<ApiResult> {
}
