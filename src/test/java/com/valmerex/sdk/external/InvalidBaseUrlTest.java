package com.valmerex.sdk.external;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Runs in its own JVM, where surefire sets VALMEREX_API_BASE_URL to a value that is no URL. */
class InvalidBaseUrlTest {

    @Test
    void aBaseUrlThatIsNoUrlMakesACallThrow() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ValmerexSdkApi.purchase("{}", Map.class));
        assertEquals("Invalid base URL: not-a-url", e.getMessage());
    }
}
