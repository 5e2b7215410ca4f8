package com.valmerex.sdk.external;

import a1b2c3d4e5f6g7h8i9j0.Utility;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmerex.sdk.contracts.common.ApiResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs through the SDK as it is joined, against a server on the port that surefire's
 * VALMEREX_API_BASE_URL names, with the key that its VALMEREX_API_KEY names.
 */
class ValmerexSdkApiTest {

    /**
     * Expected back byte for byte as the request body, so the SDK must pass it through unchanged.
     */
    private static final String BODY = "{\"amount\":100,\"currency\":\"EUR\"}";

    private static MockWebServer server;

    @BeforeAll
    static void startServer() throws IOException {
        server = new MockWebServer();
        // The port is fixed because the SDK takes its base URL from the environment; if the port
        // is busy, start throws and every test in the class fails.
        server.start(InetAddress.getByName("127.0.0.1"), 18089);
    }

    @AfterAll
    static void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Lets assertPosted take lambdas that throw IOException, which Supplier can't.
     */
    private interface Call {
        ApiResponse<Map> run() throws IOException;
    }

    /** Answers the call with a JSON object, checks the request it sent and that the answer came back as data. */
    private static void assertPosted(String expectedPath, Call call) throws Exception {
        // MockWebServer hands out queued responses in order, so one enqueue before each call keeps
        // answer and call paired.
        server.enqueue(new MockResponse().setBody("{\"id\":\"op-1\",\"state\":\"pending\"}"));
        ApiResponse<Map> response = call.run();
        // takeRequest without a timeout blocks until a request arrives, so a call that sends
        // nothing hangs here instead of failing.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals(expectedPath, request.getPath());
        assertEquals(BODY, request.getBody().readUtf8());
        // test-key is the key surefire sets for this JVM.
        assertEquals("Bearer test-key", request.getHeader("Authorization"));
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertTrue(response.isSuccess());
        // Passing Map.class makes the JSON answer come back as a Map, read here by key.
        assertEquals("op-1", response.getData().get("id"));
        assertEquals("pending", response.getData().get("state"));
    }

    @Test
    void purchasePostsToPurchases() throws Exception {
        assertPosted("/api/v1/purchases", () -> ValmerexSdkApi.purchase(BODY, Map.class));
    }

    @Test
    void s2sPostsToTheOrderPathWithS2sQuery() throws Exception {
        // The order id becomes a path segment ending in a slash, and the s2s flag goes into the
        // query.
        assertPosted("/api/v1/p/ord-42/?s2s=true", () -> ValmerexSdkApi.s2s(BODY, "ord-42", Map.class));
    }

    @Test
    void payoutPostsToPayout() throws Exception {
        assertPosted("/api/v1/payout", () -> ValmerexSdkApi.payout(BODY, Map.class));
    }

    @Test
    void createCustomerPostsToCustomer() throws Exception {
        assertPosted("/api/v1/customer", () -> ValmerexSdkApi.createCustomer(BODY, Map.class));
    }

    @Test
    void createSessionPostsToCreateSession() throws Exception {
        assertPosted("/api/v1/createSession", () -> ValmerexSdkApi.createSession(BODY, Map.class));
    }

    @Test
    void factoryServesTheCallsThroughTheProviderServiceLoaderFinds() throws Exception {
        ValmeRexSdk sdk = ValmeRexSdkFactory.create();
        // The factory-built instance must reach the same endpoint as the static payout call.
        assertPosted("/api/v1/payout", () -> sdk.payout(BODY, Map.class));
    }

    @Test
    void failedAnswersBecomeFailedResponses() throws Exception {
        ObjectMapper mapper = new ObjectMapper();

        // A full status line is set so that the reason phrase can be checked as the envelope's
        // message.
        server.enqueue(new MockResponse().setStatus("HTTP/1.1 402 Payment Required").setBody("{\"error\":\"card declined\"}"));
        ApiResponse<Map> declined = ValmerexSdkApi.purchase(BODY, Map.class);
        server.takeRequest();
        assertFalse(declined.isSuccess());
        assertNull(declined.getData());
        assertEquals("{\"error\":\"card declined\"}", declined.getError());
        // Status and message are read from the envelope's JSON form, the same form Example prints.
        JsonNode envelope = mapper.valueToTree(declined);
        assertEquals(402, envelope.get("httpStatusCode").asInt());
        assertEquals("Payment Required", envelope.get("message").asText());

        // 201 is a success code, but a JSON array can't become a Map, so the response is failed
        // with the deserialization error while keeping 201.
        server.enqueue(new MockResponse().setResponseCode(201).setBody("[1, 2]"));
        ApiResponse<Map> unreadable = ValmerexSdkApi.createCustomer(BODY, Map.class);
        server.takeRequest();
        assertFalse(unreadable.isSuccess());
        assertTrue(((String) unreadable.getError()).contains("Cannot deserialize"), String.valueOf(unreadable.getError()));
        assertEquals(201, mapper.valueToTree(unreadable).get("httpStatusCode").asInt());
    }

    @Test
    void s2sWithoutOrderIdThrowsAndSendsNothing() {
        // Comparing request counts proves the null check fires before any HTTP call, not just that
        // it throws.
        int before = server.getRequestCount();
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ValmerexSdkApi.s2s(BODY, null, Map.class));
        assertEquals("Order id cannot be null", e.getMessage());
        assertEquals(before, server.getRequestCount());
    }

    @Test
    void getRequestEncodesQueryAndKeepsTrailingSlash() throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        // A space in the key and & and = in the value test encoding; LinkedHashMap keeps insertion
        // order so the expected query string is fixed.
        query.put("order id", "a&b=c");
        query.put("page", "2");
        server.enqueue(new MockResponse().setBody("{\"orders\":[]}"));
        ApiResponse<Map> response = Utility.getInstance().getRequest("/api/v1/orders/", query, Map.class);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // A space becomes %20, & becomes %26, = becomes %3D, and the path's trailing slash stays
        // before the query.
        assertEquals("/api/v1/orders/?order%20id=a%26b%3Dc&page=2", request.getPath());
        assertEquals("Bearer test-key", request.getHeader("Authorization"));
        // An empty JSON array reads back as an empty list, which equals Collections.emptyList().
        assertEquals(Collections.emptyList(), response.getData().get("orders"));
    }
}
