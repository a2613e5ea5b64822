package com.belbeno.collector.datasource.dirwatcher.impl;

import com.belbeno.razor.collector.api.IFrameworkCallback;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;

/**
 * Framework callback used by the directory watchers created by the factory.
 */
public class DirectoryWatcherFrameworkCallback implements IFrameworkCallback {

    /**
     * The argument is ignored, so every caller gets the same temp directory rather than a per-file
     * path.
     */
    @Override
    public File getDataFile(String fileName) {
        // the file name is ignored; the system temp directory is always returned
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Always throws; callers must not rely on entry lookup.
     */
    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        throw new UnsupportedOperationException("The directory watcher doesn't support finding entries");
    }

}
