package com.valmerex.sdk.external;

/**
 * Factory class for creating ValmeRex SDK instances.
 */
public final class ValmeRexSdkFactory {
    
    private ValmeRexSdkFactory() {
        // Utility class
    }
    
    /**
     * Creates a ValmeRex SDK instance using the default provider.
     *
     * @return a ValmeRexSdk instance
     */
    public static ValmeRexSdk create() {
        // Each call builds a new wrapper, which repeats the provider lookup.
        return new ValmeRexSdkWrapper();
    }
}
