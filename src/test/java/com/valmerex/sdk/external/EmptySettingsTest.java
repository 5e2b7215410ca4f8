/*
 * Runs the factory-built SDK with empty API settings and debug on, and checks two log lines: the
 * configuration falls back to the staging URL with the key shown as <empty>, and the s2s request
 * line appears. System.err is swapped for a buffer around the SDK's creation and call, then
 * restored.
 */
package com.valmerex.sdk.external;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs in its own JVM, where surefire sets VALMEREX_API_BASE_URL and VALMEREX_API_KEY empty and
 * VALMEREX_DEBUG=true. slf4j-simple writes the SDK's log lines to System.err.
 */
class EmptySettingsTest {

    @Test
    void emptySettingsFallBackToDefaultsAndDebugLinesAreLogged() {
        // Checks the premise that the variable is set and empty; an unset variable gives null and
        // fails here rather than testing something else.
        assertEquals("", System.getenv("VALMEREX_API_BASE_URL"));
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The buffer goes in before the factory runs, so lines logged during creation as well as
        // during the call land in it.
        System.setErr(new PrintStream(captured, true));
        try {
            ValmeRexSdk sdk = ValmeRexSdkFactory.create();
            // The null order id makes s2s throw, yet the second log check below expects the
            // request line to be logged first.
            assertThrows(NullPointerException.class, () -> sdk.s2s("{}", null, Map.class));
        } finally {
            // Restored in finally, so a failed assertion doesn't leave later output going into the
            // buffer.
            System.setErr(err);
        }
        String log = new String(captured.toByteArray(), StandardCharsets.UTF_8);
        // Echoes the captured lines to the real stderr so they still show in the build output.
        err.print(log);
        assertTrue(log.contains("[DEBUG VALMEREX] Configuration loaded - baseUrl: https://staging.valmerex.net, apiKey: <empty>"));
        // "{}" is two characters, hence length 2.
        assertTrue(log.contains("[DEBUG] S2S request for order id null - JSON length: 2 chars"));
    }
}
