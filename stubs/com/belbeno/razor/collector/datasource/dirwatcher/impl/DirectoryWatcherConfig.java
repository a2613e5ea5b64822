// Stand-in for the Razor collector framework's DirectoryWatcherConfig, which is not available.
package com.belbeno.razor.collector.datasource.dirwatcher.impl;

/**
 * Configuration of a directory watcher: the directory it watches.
 */
public class DirectoryWatcherConfig {

    /**
     * @return the directory to watch
     */
    public String getDirectory() {
        return m_directory;
    }

    /**
     * @param directory the directory to watch
     */
    public void setDirectory(String directory) {
        m_directory = directory;
    }

    private String m_directory;
}
