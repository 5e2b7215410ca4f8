/*
 * Turns each card-payment operation into a POST through the shared Utility. Each method picks a
 * path constant from CardPayments, hands the caller's JSON and response class to
 * utility.postRequest, and returns its ApiResponse unchanged. Only s2s does more: it fills the
 * order id into its path and adds the query parameter s2s=true.
 */
package a1b2c3d4e5f6g7h8i9j0.impl;

import a1b2c3d4e5f6g7h8i9j0.Constants.Endpoints.CardPayments;
import a1b2c3d4e5f6g7h8i9j0.ValmeRexApi;
import a1b2c3d4e5f6g7h8i9j0.Utility;

import com.valmerex.sdk.contracts.common.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ValmeRexSdkImpl implements ValmeRexApi {
    /**
     * Supplied by the constructor; whatever state it holds is shared by all five operations.
     */
    private final Utility utility;

    public ValmeRexSdkImpl(Utility utility) {
        this.utility = utility;
    }

    @Override
    public <T> ApiResponse<T> purchase(String json, Class<T> responseType) throws IOException {
        String path = CardPayments.PURCHASE;
        return utility.postRequest(path, json, responseType);
    }

    @Override
    public <T> ApiResponse<T> s2s(String json, String orderId, Class<T> responseType) throws IOException {
        // The placeholder in CardPayments.S2S and the target of the replace below must match
        // character for character, or the token stays in the path.
        String path = CardPayments.S2S;
        // Checked before the replace so a null order id fails with this message; String.replace
        // would otherwise throw its own NullPointerException on a null replacement.
        if (orderId == null) {
            throw new NullPointerException("Order id cannot be null");
        }
        path = path.replace("{{order_id}}}", orderId);
        // A fresh map per call, so concurrent s2s calls never share parameters.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("s2s", "true");
        // Uses the postRequest overload that takes query parameters; the other methods call the
        // overload without them.
        return utility.postRequest(path, json, queryParams, responseType);
    }

    @Override
    public <T> ApiResponse<T> payout(String json, Class<T> responseType) throws IOException {
        String path = CardPayments.PAYOUT;
        return utility.postRequest(path, json, responseType);
    }

    @Override
    public <T> ApiResponse<T> createCustomer(String json, Class<T> responseType) throws IOException {
        String path = CardPayments.CREATE_CUSTOMER;
        return utility.postRequest(path, json, responseType);
    }

    @Override
    public <T> ApiResponse<T> createSession(String json, Class<T> responseType) throws IOException {
        String path = CardPayments.CREATE_SESSION;
        return utility.postRequest(path,json,responseType);
    }
}
