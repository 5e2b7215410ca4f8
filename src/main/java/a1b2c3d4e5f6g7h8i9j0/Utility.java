package a1b2c3d4e5f6g7h8i9j0;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Singleton utility class that provides HTTP client with lazy initialization.
 * Thread-safe singleton pattern using double-checked locking.
 */
public class Utility {

    private static final Logger log = LoggerFactory.getLogger(Utility.class);
    
    /**
     * Read once when the class loads. Either the environment variable or the system property equal
     * to "true", in any case, enables it. Later changes have no effect.
     */
    private static final boolean DEBUG_ENABLED = "true".equalsIgnoreCase(System.getenv(SdkConfig.DEBUG_LOG))
            || "true".equalsIgnoreCase(System.getProperty(SdkConfig.DEBUG_LOG));

    /**
     * Must stay volatile for double-checked locking. Without it, a thread skipping the lock could
     * see a reference to a partly built instance.
     */
    private static volatile Utility instance;

    private final OkHttpClient httpClient;
    private final String baseUrl;
    private final String apiKey;

    private Utility(OkHttpClient httpClient, String baseUrl, String apiKey) {
        this.httpClient = httpClient;
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    /**
     * Gets the singleton instance of Utility.
     * Creates the instance lazily on first call with preconfigured HTTP client.
     *
     * @return the singleton Utility instance
     */
    public static Utility getInstance() {
        // Once the instance exists, this check avoids locking. Threads racing before that may each
        // log the status line below.
        if (instance == null) {
            // Log debug status while the instance is not yet created
            log.info("VALMEREX DEBUG STATUS: {} (env var '{}' = '{}')", 
                DEBUG_ENABLED, SdkConfig.DEBUG_LOG, System.getenv(SdkConfig.DEBUG_LOG));
            
            debugLog("Utility instance is null, initializing singleton...");
            
            synchronized (Utility.class) {
                // Checked again under the lock because another thread may have finished creating
                // the instance while this one waited.
                if (instance == null) {
                    debugLog("Creating Utility singleton instance");
                    
                    // Create preconfigured OkHttpClient
                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .callTimeout(Duration.ofSeconds(30))
                            .connectTimeout(Duration.ofSeconds(10))
                            .readTimeout(Duration.ofSeconds(30))
                            .build();
                    
                    debugLog("Created OkHttpClient with timeouts: connect=10s, call=30s, read=30s");

                    // Configuration is read only once, at creation. Environment changes after the
                    // first call are not seen.
                    String baseUrl = getEnvOrDefault(SdkConfig.API_BASE_URL_ENV, SdkConfig.DEFAULT_BASE_URL);
                    String apiKey = getEnvOrDefault(SdkConfig.API_KEY_ENV, SdkConfig.DEFAULT_API_KEY);
                    
                    debugLog("Configuration loaded - baseUrl: {}, apiKey: {}", baseUrl, 
                            apiKey.isEmpty() ? "<empty>" : "<set>");
                    
                    // Assigned last, after every field is ready. The volatile write then publishes
                    // a complete object to threads on the unlocked path.
                    instance = new Utility(httpClient, baseUrl, apiKey);
                    
                    debugLog("Utility singleton instance created successfully");
                } else {
                    debugLog("Utility instance was created by another thread while waiting");
                }
            }
        } else {
            debugLog("Returning existing Utility singleton instance");
        }
        return instance;
    }

    /**
     * An empty value is treated the same as an unset variable.
     */
    private static String getEnvOrDefault(String key, String defaultValue) {
        String value = System.getenv(key);
        return (value == null || value.isEmpty()) ? defaultValue : value;
    }
    
    /**
     * Logs debug messages only if VALMEREX_DEBUG environment variable or system property is set to "true".
     * 
     * @param message the log message
     * @param args the arguments for message formatting
     */
    private static void debugLog(String message, Object... args) {
        if (DEBUG_ENABLED) {
            log.info("[DEBUG VALMEREX] " + message, args);
        }
    }
    
    /**
     * Performs a GET HTTP request with optional query parameters.
     * 
     * @param path the API endpoint path
     * @param query optional query parameters as key-value pairs, can be null
     * @param responseType class of the response wrapped inside ApiResponse envelope
     * @param <T> response type
     * @return ApiResponse with data or error
     * @throws IOException on network or I/O failure
     */
    public <T> ApiResponse<T> getRequest(final String path, Map<String, String> query, final Class<T> responseType) throws IOException {
        debugLog("Making GET request to path: {}", path);
        log.info("Making GET request to path: {}", path);

        // Parsed on every request. A base URL without a scheme makes every call throw
        // IllegalArgumentException rather than IOException.
        HttpUrl parsedBaseUrl = HttpUrl.parse(this.baseUrl);
        if (parsedBaseUrl == null) {
            throw new IllegalArgumentException("Invalid base URL: " + this.baseUrl);
        }

        final boolean hasTrailingSlash = path != null && path.endsWith("/");
        HttpUrl.Builder urlBuilder = parsedBaseUrl.newBuilder()
                .addPathSegments(trimSlashes(path));
        if (hasTrailingSlash) {
            urlBuilder.addPathSegment("");
        }

        // Add query parameters if provided
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                // HttpUrl percent-encodes keys and values. Iteration order follows the map, so
                // ordering is only stable for ordered maps.
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .header("Authorization", "Bearer " + this.apiKey)
                .header("Accept", "application/json")
                .get()
                .build();

        // Closing the response releases the connection. The body must be read with string() inside
        // this block, and it can be read only once.
        try (Response response = httpClient.newCall(request).execute()) {
            // Any status outside 200–299 returns an error envelope instead of throwing. Only
            // transport failures surface as IOException.
            if (!response.isSuccessful()) {
                log.error("GET request failed: {} {} for path: {}", response.code(), response.message(), path);
                final ResponseBody errorBody = response.body();
                // A missing error body is passed on as an empty string, never null.
                String errorResponse = errorBody != null ? errorBody.string() : "";
                return getErrorResponse(errorResponse, response.message(), response.code());
            }
            
            final ResponseBody body = response.body();
            // Jackson rejects an empty body. A 2xx reply without content therefore becomes an
            // error envelope still carrying the 2xx status.
            String responseBody = body != null ? body.string() : "";
            debugLog("GET request successful for path: {} - Response length: {} chars", path, responseBody.length());
            log.info("GET request successful for path: {}", path);
            return getSuccessResponse(responseBody, responseType, response.message(), response.code());
        }
    }

    /**
     * Performs a POST HTTP request with a generic JSON request body and returns the response
     * deserialized into the SDK ApiResponse<T> envelope using the provided responseType.
     *
     * @param path path relative to the configured base URL
     * @param jsonBody raw JSON payload
     * @param <T> expected {@code data} type
     * @param responseType class of the response wrapped inside ApiResponse envelope
     * @return ApiResponse with data or error
     * @throws IOException on network or I/O failure
     */
    public <T> ApiResponse<T> postRequest(final String path, final String jsonBody, final Class<T> responseType) throws IOException {
        debugLog("Making POST request to path: {} - Body length: {} chars", path, jsonBody != null ? jsonBody.length() : 0);
        debugLog("Request body: {}", jsonBody);
        log.info("Making POST request to path: {}", path);

        HttpUrl parsedBaseUrl = HttpUrl.parse(this.baseUrl);
        if (parsedBaseUrl == null) {
            throw new IllegalArgumentException("Invalid base URL: " + this.baseUrl);
        }

        MediaType json = MediaType.parse("application/json");
        
        // Convert JSON string to bytes to ensure proper encoding
        final byte[] jsonBytes = jsonBody.getBytes(StandardCharsets.UTF_8);
        debugLog("JSON byte length: {} bytes", jsonBytes.length);
        // Cutting at 50 bytes can split a multi-byte UTF-8 character. The decoded preview then
        // ends in a replacement character, which affects only the log.
        debugLog("First 50 bytes as string: {}", new String(jsonBytes, 0, Math.min(50, jsonBytes.length), StandardCharsets.UTF_8));
        
        // Built from bytes so the media type is sent exactly as parsed. Creating it from a String
        // would append a charset parameter.
        RequestBody body = RequestBody.create(jsonBytes, json);
        debugLog("Created RequestBody from bytes with MediaType: {}", json);
        
        // Verify content length
        try {
            // Counts bytes, not characters: "é" is one char but two bytes. This can differ from
            // the length logged at entry.
            debugLog("RequestBody content length: {}", body.contentLength());
        } catch (IOException e) {
            debugLog("Could not get content length: {}", e.getMessage());
        }

        // Unlike the overload taking query parameters, this one does not keep a trailing slash.
        // "/api/v1/x/" becomes ".../api/v1/x".
        HttpUrl url = parsedBaseUrl.newBuilder()
                .addPathSegments(trimSlashes(path))
                .build();
        
        debugLog("Full POST URL: {}", url);
        debugLog("Authorization header: Bearer {}", this.apiKey.length() > 10 ? this.apiKey.substring(0, 10) + "..." : this.apiKey);

        Request request = new Request.Builder()
                .url(url)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + this.apiKey)
                .header("Accept", "application/json")
                .post(body)
                .build();
        
        // Log all headers
        debugLog("All request headers:");
        for (String name : request.headers().names()) {
            String value = request.header(name);
            if ("authorization".equalsIgnoreCase(name)) {
                debugLog("  {}: Bearer {}...", name, value != null && value.length() >= 17 ? value.substring(7, 17) : "???");
            } else {
                debugLog("  {}: {}", name, value);
            }
        }

        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                final ResponseBody errorBody = response.body();
                String errorResponse = errorBody != null ? errorBody.string() : "";
                debugLog("POST request failed - Status: {}, Response: {}", response.code(), errorResponse);
                log.error("POST request failed: {} {} for path: {}", response.code(), response.message(), path);
                log.error("Error response body: {}", errorResponse);
                return getErrorResponse(errorResponse, response.message(), response.code());
            }
            
            final ResponseBody respBody = response.body();
            String responseBody = respBody != null ? respBody.string() : "";
            ApiResponse<T> resp = getSuccessResponse(responseBody, responseType, response.message(), response.code());
            
            debugLog("POST request successful for path: {} - Response length: {} chars", path, responseBody.length());
            log.info("POST request successful for path: {}", path);
            return resp;
        }
    }

    /**
     * Performs a POST HTTP request with JSON body and query parameters, and returns the response
     * deserialized into the SDK ApiResponse<T> envelope using the provided responseType.
     *
     * @param path path relative to the configured base URL
     * @param jsonBody raw JSON payload
     * @param query optional query parameters as key-value pairs, can be null
     * @param <T> expected {@code data} type
     * @param responseType class of the response wrapped inside ApiResponse envelope
     * @return ApiResponse with data or error
     * @throws IOException on network or I/O failure
     */
    public <T> ApiResponse<T> postRequest(final String path, final String jsonBody, Map<String, String> query, final Class<T> responseType) throws IOException {
        debugLog("Making POST request to path: {} with query params - Body length: {} chars", path, jsonBody != null ? jsonBody.length() : 0);
        debugLog("Query parameters: {}", query);
        debugLog("Request body: {}", jsonBody);
        log.info("Making POST request to path: {} with query params", path);

        HttpUrl parsedBaseUrl = HttpUrl.parse(this.baseUrl);
        if (parsedBaseUrl == null) {
            throw new IllegalArgumentException("Invalid base URL: " + this.baseUrl);
        }

        MediaType json = MediaType.parse("application/json");
        
        // Convert JSON string to bytes to ensure proper encoding
        final byte[] jsonBytes = jsonBody.getBytes(StandardCharsets.UTF_8);
        debugLog("JSON byte length: {} bytes", jsonBytes.length);
        debugLog("First 50 bytes as string: {}", new String(jsonBytes, 0, Math.min(50, jsonBytes.length), StandardCharsets.UTF_8));
        
        RequestBody body = RequestBody.create(jsonBytes, json);
        debugLog("Created RequestBody from bytes with MediaType: {}", json);
        
        // Verify content length
        try {
            debugLog("RequestBody content length: {}", body.contentLength());
        } catch (IOException e) {
            debugLog("Could not get content length: {}", e.getMessage());
        }

        // Same trailing-slash rule as getRequest: a path ending in "/" keeps that slash in the
        // final URL.
        final boolean hasTrailingSlash = path != null && path.endsWith("/");
        HttpUrl.Builder urlBuilder = parsedBaseUrl.newBuilder()
                .addPathSegments(trimSlashes(path));
        if (hasTrailingSlash) {
            urlBuilder.addPathSegment("");
        }

        // Add query parameters if provided
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }

        HttpUrl url = urlBuilder.build();
        
        debugLog("Full POST URL: {}", url);
        debugLog("Authorization header: Bearer {}", this.apiKey.length() > 10 ? this.apiKey.substring(0, 10) + "..." : this.apiKey);

        Request request = new Request.Builder()
                .url(url)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + this.apiKey)
                .header("Accept", "application/json")
                .post(body)
                .build();
        
        // Log all headers
        debugLog("All request headers:");
        for (String name : request.headers().names()) {
            String value = request.header(name);
            if ("authorization".equalsIgnoreCase(name)) {
                debugLog("  {}: Bearer {}...", name, value != null && value.length() >= 17 ? value.substring(7, 17) : "???");
            } else {
                debugLog("  {}: {}", name, value);
            }
        }

        try (Response response = httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                final ResponseBody errorBody = response.body();
                String errorResponse = errorBody != null ? errorBody.string() : "";
                debugLog("POST request failed - Status: {}, Response: {}", response.code(), errorResponse);
                log.error("POST request failed: {} {} for path: {}", response.code(), response.message(), path);
                log.error("Error response body: {}", errorResponse);
                return getErrorResponse(errorResponse, response.message(), response.code());
            }
            
            final ResponseBody respBody = response.body();
            String responseBody = respBody != null ? respBody.string() : "";
            ApiResponse<T> resp = getSuccessResponse(responseBody, responseType, response.message(), response.code());
            
            debugLog("POST request successful for path: {} - Response length: {} chars", path, responseBody.length());
            log.info("POST request successful for path: {}", path);
            return resp;
        }
    }

    /**
     * Removes only leading and trailing slashes; inner ones stay. For example, "//a/b//" gives
     * "a/b", "///" gives "" and null gives "".
     */
    private static String trimSlashes(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
    
    /**
     * Any parse failure, including unknown properties (which Jackson rejects by default), turns
     * into an error envelope. The error holds the exception message, while message and statusCode
     * stay those of the successful response.
     */
    private <T> ApiResponse<T> getSuccessResponse(final String json, final Class<T> responseType, final String message, final Integer statusCode) {
        try {
            // A new mapper per call, so no configuration carries over between requests.
            ObjectMapper objectMapper = new ObjectMapper();
            final T data = objectMapper.readValue(json, responseType);
            ApiResponse<T> response = new ApiResponse<>();
            response.setData(data, message, statusCode);
            return response;
        } catch (Exception e) {
            debugLog("Error is:- ", e);
            return getErrorResponse(e.getMessage(), message, statusCode);
        }
    }
    
    /**
     * If building the envelope itself fails, this retries with a null error, the exception message
     * and status 500.
     */
    private <T> ApiResponse<T> getErrorResponse(final Object error, final String message, final Integer statusCode) {
        try {
            ApiResponse<T> response = new ApiResponse<>();
            response.setError(error, message, statusCode);
            return response;
        } catch (Exception e) {
            debugLog("Error is:- ", e);
            return getErrorResponse(null, e.getMessage(), 500);
        }
    }

}
