/*
 * Static entry point over one ValmeRexSdk from ValmeRexSdkFactory, created when the class is
 * initialized and shared by all callers.
 */
package com.valmerex.sdk.external;

import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;

public final class ValmerexSdkApi {
    private ValmerexSdkApi( ) {
        // Throws even when called through reflection, so no instance ever exists.
        throw new IllegalStateException("Valmerex SDK API");
    }

    /**
     * If no provider is found, the exception raised here surfaces as ExceptionInInitializerError
     * on first use of the class and as NoClassDefFoundError on later uses.
     */
    private static final ValmeRexSdk api = ValmeRexSdkFactory.create();

    public static <T> ApiResponse<T> purchase(String json,Class<T> responseType) throws IOException{
        return api.purchase(json,responseType);
    }

    public static <T> ApiResponse<T> s2s(String json, String orderId,Class<T> responseType) throws IOException{
        return api.s2s(json,orderId,responseType);
    }

    public static <T> ApiResponse<T> payout(String json,Class<T> responseType) throws IOException{
        return api.payout(json,responseType);
    }

    public static <T> ApiResponse<T> createCustomer(String json, Class<T> responseType) throws IOException {
        return api.createCustomer(json,responseType);
    }

    public static <T> ApiResponse<T> createSession(String json, Class<T> responseType) throws IOException{
        return api.createSession(json,responseType);
    }
}
