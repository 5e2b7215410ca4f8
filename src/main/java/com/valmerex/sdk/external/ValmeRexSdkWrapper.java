/*
 * Adapts the public ValmeRexSdk to whichever ValmeRexApiProvider ServiceLoader finds. The
 * constructor looks the provider up once, and every method forwards its arguments and result
 * unchanged.
 */
package com.valmerex.sdk.external;

import com.valmerex.sdk.contracts.common.ApiResponse;
import com.valmerex.sdk.contracts.spi.ValmeRexApiProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * External SDK wrapper that uses the SPI system to delegate to the appropriate provider.
 * This class bridges the public API with the internal SDK implementation.
 */
public class ValmeRexSdkWrapper implements ValmeRexSdk {

    /**
     * Fixed at construction; each new wrapper does a fresh ServiceLoader lookup and so gets its
     * own provider instance.
     */
    private final ValmeRexApiProvider provider;

    public ValmeRexSdkWrapper() {
        this.provider = loadProvider();
    }

    @Override
    public <T> ApiResponse<T> purchase(String json, Class<T> responseType) throws IOException {
        return provider.purchase(json, responseType);
    }

    @Override
    public <T> ApiResponse<T> s2s(String json, String orderId, Class<T> responseType) throws IOException {
        return provider.s2s(json, orderId, responseType);
    }

    @Override
    public <T> ApiResponse<T> payout(String json, Class<T> responseType) throws IOException {
        return provider.payout(json, responseType);
    }

    @Override
    public <T> ApiResponse<T> createCustomer(String json, Class<T> responseType) throws IOException {
        return provider.createCustomer(json, responseType);
    }

    @Override
    public <T> ApiResponse<T> createSession(String json, Class<T> responseType) throws IOException {
        return provider.createSession(json, responseType);
    }

    private ValmeRexApiProvider loadProvider() {
        // ServiceLoader.load(Class) searches with the thread context class loader for providers
        // listed under META-INF/services.
        ServiceLoader<ValmeRexApiProvider> loader = ServiceLoader.load(ValmeRexApiProvider.class);
        Iterator<ValmeRexApiProvider> iterator = loader.iterator();
        
        // Only the first provider found is used; with two on the class path, the order
        // ServiceLoader yields decides which one, and the rest are ignored.
        if (iterator.hasNext()) {
            return iterator.next();
        }
        
        // Thrown from the constructor, so a missing provider fails when the SDK is created rather
        // than on the first request.
        throw new NullPointerException("No ValmeRexApiProvider implementation found on classpath");
    }
}
