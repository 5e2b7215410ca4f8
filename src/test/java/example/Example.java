package example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmerex.sdk.contracts.common.ApiResponse;
import com.valmerex.sdk.external.ValmerexSdkApi;

import java.io.IOException;
import java.util.Map;

/**
 * The SDK's short example: Example OPERATION JSON [ORDER_ID], where OPERATION is purchase, s2s,
 * payout, createCustomer or createSession. Settings come from the environment.
 */
public class Example {

    public static void main(String[] args) throws IOException {
        String operation = args[0];
        String json = args[1];
        ApiResponse<Map> response;
        switch (operation) {
            case "purchase":
                response = ValmerexSdkApi.purchase(json, Map.class);
                break;
            case "s2s":
                response = ValmerexSdkApi.s2s(json, args[2], Map.class);
                break;
            case "payout":
                response = ValmerexSdkApi.payout(json, Map.class);
                break;
            case "createCustomer":
                response = ValmerexSdkApi.createCustomer(json, Map.class);
                break;
            case "createSession":
                response = ValmerexSdkApi.createSession(json, Map.class);
                break;
            default:
                throw new IllegalArgumentException("Unknown operation: " + operation);
        }
        System.out.println("success: " + response.isSuccess());
        // The whole envelope: data or error, with the message and HTTP status code.
        System.out.println(new ObjectMapper().writeValueAsString(response));
    }
}
