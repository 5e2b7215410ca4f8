/*
 * Public contract for the five card operations: each takes a JSON payload and the class the
 * response data is read into, and returns an ApiResponse of that type.
 */
package com.valmerex.sdk.external;

import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;

public interface ValmeRexSdk {
    <T> ApiResponse<T> purchase(String json, Class<T> responseType) throws IOException;
    <T> ApiResponse<T> s2s(String json,String orderId,Class<T> responseType) throws IOException;
    <T> ApiResponse<T> payout(String json,Class<T> responseType) throws IOException;
    <T> ApiResponse<T> createCustomer(String json, Class<T> responseType) throws  IOException;
    <T> ApiResponse<T> createSession(String json, Class<T> responseType) throws  IOException;

}
