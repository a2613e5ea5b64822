// Stand-in for the Razor collector framework's IDataSource, which is not available.
package com.belbeno.razor.collector.api;

/**
 * A data source of the collector; only the member that the directory watchers use.
 */
public interface IDataSource {

    /**
     * Stops collecting data.
     */
    void stop();
}
