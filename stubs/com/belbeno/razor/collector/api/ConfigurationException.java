// Stand-in for the Razor collector framework's ConfigurationException, which is not available.
package com.belbeno.razor.collector.api;

/**
 * Thrown when a data source's configuration can't be applied.
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what is wrong with the configuration
     * @param cause the error behind it, or null
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
