// Stand-in for the Razor collector framework's DirectoryWatcherDataSourceImpl, which is not available.
package com.belbeno.razor.collector.datasource.dirwatcher.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belbeno.razor.collector.api.ConfigurationException;
import com.belbeno.razor.collector.api.IDataSource;
import com.belbeno.razor.collector.api.IFrameworkCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data source that logs each file created in the configured directory.
 */
public class DirectoryWatcherDataSourceImpl implements IDataSource {

    /** Our logger for collecting various log messages. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DirectoryWatcherDataSourceImpl.class);

    /**
     * @param callback the framework's services for this data source
     */
    public void setFrameworkCallback(IFrameworkCallback callback) {
        m_frameworkCallback = callback;
    }

    /**
     * @return the id given to updated, or null before
     */
    public String getId() {
        return m_id;
    }

    /**
     * Keeps the id, then reads and applies the configuration.
     *
     * @param id the id of the data source
     * @param json the configuration in its Jackson JSON form
     * @throws ConfigurationException if the json can't be read or names no existing directory
     */
    public void updated(String id, String json) throws ConfigurationException {
        m_id = id;
        DirectoryWatcherConfig config;
        try {
            config = new ObjectMapper().readValue(json, DirectoryWatcherConfig.class);
        } catch (IOException e) {
            throw new ConfigurationException("Could not read the configuration", e);
        }
        if (config.getDirectory() == null || !new File(config.getDirectory()).isDirectory()) {
            throw new ConfigurationException("Not an existing directory: " + config.getDirectory(), null);
        }
        setConfiguration(config);
    }

    protected void setConfiguration(DirectoryWatcherConfig config) {
        m_config = config;
    }

    /**
     * Takes the new configuration without restarting the watching.
     */
    protected void reloadConfiguration(DirectoryWatcherConfig config) {
        m_config = config;
    }

    /**
     * Watches the configured directory on a daemon thread.
     */
    public synchronized void start() {
        Path directory = new File(m_config.getDirectory()).toPath();
        try {
            m_watchService = directory.getFileSystem().newWatchService();
            directory.register(m_watchService, StandardWatchEventKinds.ENTRY_CREATE);
        } catch (IOException e) {
            LOGGER.error("Could not watch " + directory, e);
            return;
        }
        WatchService watchService = m_watchService;
        Thread thread = new Thread(() -> watch(directory, watchService), "DirectoryWatcher-" + m_id);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the watching; does nothing on a watcher that isn't watching.
     */
    @Override
    public synchronized void stop() {
        if (m_watchService != null) {
            try {
                m_watchService.close();
            } catch (IOException e) {
                LOGGER.warn("Could not close the watch service", e);
            }
            m_watchService = null;
        }
    }

    private void watch(Path directory, WatchService watchService) {
        try {
            while (true) {
                WatchKey key = watchService.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                        LOGGER.info("{}: file created {}", m_id, directory.resolve((Path) event.context()));
                    }
                }
                key.reset();
            }
        } catch (ClosedWatchServiceException | InterruptedException e) {
            // stop closed the watch service
        }
    }

    private String m_id;
    private DirectoryWatcherConfig m_config;
    private IFrameworkCallback m_frameworkCallback;
    private WatchService m_watchService;
}
