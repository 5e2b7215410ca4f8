/*
 * Serves as the implementation of ValmeRexApiProvider that ServiceLoader finds, forwarding every
 * operation to one ValmeRexSdkImpl built in the constructor, with optional log lines around it.
 * Each method logs the payload length and calls the matching sdk method. It then logs success, or
 * logs the IOException message and rethrows the same exception unchanged, so callers see exactly
 * what the SDK threw. Whether anything is logged is decided once, when the class loads, by
 * DEBUG_ENABLED.
 */
package a1b2c3d4e5f6g7h8i9j0.provider;

import a1b2c3d4e5f6g7h8i9j0.SdkConfig;
import a1b2c3d4e5f6g7h8i9j0.Utility;
import a1b2c3d4e5f6g7h8i9j0.impl.ValmeRexSdkImpl;

import com.valmerex.sdk.contracts.common.ApiResponse;
import com.valmerex.sdk.contracts.spi.ValmeRexApiProvider;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default SPI provider implementation that wraps the internal SDK functionality.
 * This is the primary bridge between the external API and internal SDK implementation.
 */
public class DefaultValmeRexApiProvider implements ValmeRexApiProvider {

    private static final Logger log = LoggerFactory.getLogger(DefaultValmeRexApiProvider.class);

    /**
     * True if either the environment variable or the system property named SdkConfig.DEBUG_LOG
     * equals "true" in any letter case, e.g. "TRUE". It is read once at class initialization, so
     * setting the property afterwards has no effect.
     */
    private static final boolean DEBUG_ENABLED = "true".equalsIgnoreCase(System.getenv(SdkConfig.DEBUG_LOG)) ||
                                               "true".equalsIgnoreCase(System.getProperty(SdkConfig.DEBUG_LOG));

    private final ValmeRexSdkImpl sdk;

    /**
     * ServiceLoader builds this class through its public no-arg constructor. Each instance wraps
     * its own ValmeRexSdkImpl around Utility.getInstance().
     */
    public DefaultValmeRexApiProvider() {
        debugLog("Initializing DefaultValmeRexApiProvider");
        Utility utility = Utility.getInstance();
        debugLog("Retrieved Utility singleton instance");
        this.sdk = new ValmeRexSdkImpl(utility);
        debugLog("Created ValmeRexSdkImpl instance - DefaultValmeRexApiProvider ready");
    }

    @Override
    public <T> ApiResponse<T> purchase(String json, Class<T> responseType) throws IOException {
        // A null payload logs as length 0, the same as an empty string.
        debugLog("Processing purchase request - JSON length: {} chars", json != null ? json.length() : 0);
        // Only IOException is caught here and in the other methods. Runtime exceptions, such as
        // the NullPointerException s2s throws for a null order id, pass through without a failure
        // log line.
        try {
            ApiResponse<T> result = sdk.purchase(json, responseType);
            debugLog("Purchase request completed successfully");
            return result;
        } catch (IOException e) {
            debugLog("Purchase request failed: {}", e.getMessage());
            throw e;
        }
    }

    @Override
    public <T> ApiResponse<T> s2s(String json, String orderId, Class<T> responseType) throws IOException {
        // The order id is logged as given, including null.
        debugLog("S2S request for order id {} - JSON length: {} chars", orderId, json != null ? json.length() : 0);
        try {
            ApiResponse<T> result = sdk.s2s(json, orderId, responseType);
            debugLog("S2S request completed successfully");
            return result;
        } catch (IOException e) {
            debugLog("S2S request failed: {}", e.getMessage());
            throw e;
        }
    }

    @Override
    public <T> ApiResponse<T> payout(String json, Class<T> responseType) throws IOException {
        debugLog("Processing payout request - JSON length: {} chars", json != null ? json.length() : 0);
        try {
            ApiResponse<T> result = sdk.payout(json, responseType);
            debugLog("Payout request completed successfully");
            return result;
        } catch (IOException e) {
            debugLog("Payout request failed: {}", e.getMessage());
            throw e;
        }
    }

    @Override
    public <T> ApiResponse<T> createCustomer(String json, Class<T> responseType) throws IOException {
        debugLog("Create customer request - JSON length: {} chars", json != null ? json.length() : 0);
        try {
            ApiResponse<T> result = sdk.createCustomer(json, responseType);
            debugLog("Create customer request completed successfully");
            return result;
        } catch (IOException e) {
            debugLog("Create customer request failed: {}", e.getMessage());
            throw e;
        }
    }

    @Override
    public <T> ApiResponse<T> createSession(String json, Class<T> responseType) throws IOException {
        debugLog("Create session request - JSON length: {} chars", json != null ? json.length() : 0);
        try {
            ApiResponse<T> result = sdk.createSession(json, responseType);
            debugLog("Create session request completed successfully");
            return result;
        } catch (IOException e) {
            debugLog("Create session request failed: {}", e.getMessage());
            throw e;
        }
    }


    @Override
    public String getProviderName() {
        // A fixed string, independent of configuration.
        return "DefaultValmeRexApiProvider";
    }

    /**
     * Debug logging method that only logs when VALMEREX_DEBUG is enabled.
     */
    private static void debugLog(String message, Object... args) {
        // The "[DEBUG] " prefix is concatenated only when the flag is on, and args go through
        // SLF4J's {} placeholders, so a disabled flag costs just this check. Messages are written
        // at info level, so the logger must also allow info.
        if (DEBUG_ENABLED) {
            log.info("[DEBUG] " + message, args);
        }
    }
}
