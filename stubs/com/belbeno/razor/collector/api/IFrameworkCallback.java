// Stand-in for the Razor collector framework's IFrameworkCallback, which is not available.
package com.belbeno.razor.collector.api;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;

/**
 * Services that the framework offers to a data source.
 */
public interface IFrameworkCallback {

    /**
     * @param fileName the name of the data file
     * @return the file where the data source may keep its data
     */
    File getDataFile(String fileName);

    /**
     * @param path the path to search in
     * @param filePattern the pattern of the file names
     * @param recurse whether to search sub paths too
     * @return the entries found
     */
    Enumeration<URL> findEntries(String path, String filePattern, boolean recurse);
}
