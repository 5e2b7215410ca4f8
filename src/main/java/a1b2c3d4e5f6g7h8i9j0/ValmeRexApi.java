package a1b2c3d4e5f6g7h8i9j0;

import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;

/**
 * Definition of the ValmeRex HTTP client used by the SDK.
 * Implementations are expected to return a populated {@code ApiResponse<T>} for
 * both success and error paths.
 */
public interface ValmeRexApi {

    /**
     * Executes a POST request against the "purchase" endpoint.
     *
     * @param jsonBody request body (JSON)
     * @param responseType target class
     * @param <T> response type
     * @return populated ApiResponse
     * @throws IOException network or I/O error
     */
    <T> ApiResponse<T> purchase(final String jsonBody, final Class<T> responseType) throws IOException;

    /**
     * Executes a POST request against the "s2s" endpoint.
     *
     * @param jsonBody request body (JSON)
     * @param orderId order identifier
     * @param responseType target class
     * @param <T> response type
     * @return populated ApiResponse
     * @throws IOException network or I/O error
     */
    <T> ApiResponse<T> s2s(final String jsonBody, final String orderId, final Class<T> responseType) throws IOException;

    /**
     * Executes a POST request against the "payout" endpoint.
     *
     * @param jsonBody request body (JSON)
     * @param responseType target class
     * @param <T> response type
     * @return populated ApiResponse
     * @throws IOException network or I/O error
     */
    <T> ApiResponse<T> payout(final String jsonBody, final Class<T> responseType) throws IOException;

    /**
     * Executes a POST request against the "createCustomer" endpoint.
     *
     * @param jsonBody request body (JSON)
     * @param responseType target class
     * @param <T> response type
     * @return populated ApiResponse
     * @throws IOException network or I/O error
     */
    <T> ApiResponse<T> createCustomer(final String jsonBody, final Class<T> responseType) throws IOException;

    /**
     * Executes a POST request against the "createSession" endpoint.
     *
     * @param jsonBody request body (JSON)
     * @param responseType target class
     * @param <T> response type
     * @return populated ApiResponse
     * @throws IOException network or I/O error
     */
    <T> ApiResponse<T> createSession(final String jsonBody, final Class<T> responseType) throws IOException;

}
