package a1b2c3d4e5f6g7h8i9j0;

/**
 * Central location for configuration defaults and environment variable lookups.
 */
public final class SdkConfig {

    /** Environment variable overriding the API base URL. */
    public static final String API_BASE_URL_ENV = "VALMEREX_API_BASE_URL";

    /** Environment variable overriding the API key. */
    public static final String API_KEY_ENV = "VALMEREX_API_KEY";

    /** Environment variable overriding the DEBUG log. */
    public static final String DEBUG_LOG = "VALMEREX_DEBUG";

    /** Default base URL when no override is supplied. */
    public static final String DEFAULT_BASE_URL = "https://staging.valmerex.net";

    /** Default API key when no override is supplied. */
    public static final String DEFAULT_API_KEY = "";

    /**
     * Holds only static constants, so it is never instantiated. Utility treats an empty
     * environment value as unset, which means these defaults also apply then.
     */
    private SdkConfig() {
        // utility class
    }
}
