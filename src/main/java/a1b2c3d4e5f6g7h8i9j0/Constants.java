package a1b2c3d4e5f6g7h8i9j0;

/**
 * Internal constants for the SDK that are not part of the public configuration.
 */
public class Constants {

    /**
     * Internal API endpoints for card payment operations.
     * These are fixed paths used across all SDK configurations.
     */
    public class Endpoints {

        /**
         * Paths are relative. Utility strips leading and trailing slashes before appending them,
         * so "/api/v1/payout" becomes "api/v1/payout" under the base URL.
         */
        public class CardPayments {

            public static final String PURCHASE = "/api/v1/purchases";

            public static final String S2S = "/api/v1/p/{{order_id}}}/";

            public static final String PAYOUT = "/api/v1/payout";

            public static final String CREATE_CUSTOMER = "/api/v1/customer";

            public static final String CREATE_SESSION = "/api/v1/createSession";

        }

    }

}
