package com.valmerex.sdk.contracts.spi;

import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;

/**
 * Service Provider Interface for ValmeRex API providers.
 * This interface allows for different implementations of the payment processing functionality.
 */
public interface ValmeRexApiProvider {

    /**
     * Processes a purchase transaction.
     *
     * @param <T>          the type of the response data
     * @param jsonPayload  the JSON payload containing purchase information
     * @param responseType the class of the response type
     * @return an ApiResponse containing the result of the operation
     * @throws IOException if an I/O error occurs during the request
     */
    <T> ApiResponse<T> purchase(String jsonPayload, Class<T> responseType) throws IOException;

    /**
     * Processes a purchase for an existing order.
     *
     * @param <T>          the type of the response data
     * @param jsonPayload  the JSON payload containing order information
     * @param orderId      the unique identifier of the order
     * @param responseType the class of the response type
     * @return an ApiResponse containing the result of the operation
     * @throws IOException if an I/O error occurs during the request
     */
    <T> ApiResponse<T> s2s(String jsonPayload, String orderId, Class<T> responseType) throws IOException;

    /**
     * Processes a pay-out operation.
     *
     * @param <T>          the type of the response data
     * @param jsonPayload  the JSON payload containing pay-out information
     * @param responseType the class of the response type
     * @return an ApiResponse containing the result of the operation
     * @throws IOException if an I/O error occurs during the request
     */
    <T> ApiResponse<T> payout(String jsonPayload, Class<T> responseType) throws IOException;

    /**
     * Creates a new customer.
     *
     * @param <T>          the type of the response data
     * @param jsonPayload  the JSON payload containing customer information
     * @param responseType the class of the response type
     * @return an ApiResponse containing the result of the operation
     * @throws IOException if an I/O error occurs during the request
     */
    <T> ApiResponse<T> createCustomer(String jsonPayload, Class<T> responseType) throws IOException;

    /**
     * Creates a session
     * @return an ApiResponse containing the result of the operation
     * @throws IOException if an I/O error occurs during the request
     */
    <T> ApiResponse<T> createSession(String jsonPayload, Class<T> responseType) throws IOException;


    /**
     * Returns the name of this provider implementation.
     *
     * @return the provider name
     */
    String getProviderName();
}
