package com.belbeno.collector.datasource.dirwatcher.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.belbeno.razor.collector.api.ConfigurationException;
import com.belbeno.razor.collector.api.IDataSource;
import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherConfig;
import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherDataSourceImpl;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple factory that keeps track of the DirectoryWatchers, one per watched directory.
 */
public class DirectoryWatcherDataSourceFactory {

    /** Our logger for collecting various log messages. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DirectoryWatcherDataSourceFactory.class);

    /**
     * Always the fixed type name, whatever directories are watched.
     */
    public final String getName() {
        return m_pluginType;
    }

    public final synchronized void stopAll() {
        for (IDataSource dataSource : m_pluginMap.values()) {
            dataSource.stop();
        }
        // Cleared only after every watcher was stopped; a later createPlugin then starts new ones.
        m_pluginMap.clear();
    }

    public final synchronized void stop(File directoryToWatch) {
        // Looks up by absolute path, the same key createPlugin stores under.
        IDataSource dataSource = m_pluginMap.get(directoryToWatch.getAbsolutePath());
        if (dataSource != null) {
            try {
                dataSource.stop();
            } catch (NullPointerException ignore) {
                // ignored, the watcher is removed regardless
            }
            // Removed even when stop threw a NullPointerException, so a later createPlugin builds
            // a fresh watcher.
            m_pluginMap.remove(directoryToWatch.getAbsolutePath());
        }
    }

    public synchronized String getId(String directoryToWatch) {
        // Returns null when no watcher exists for this directory.
        SharedDirectoryWatcher dataSource = m_pluginMap.get(new File(directoryToWatch).getAbsolutePath());
        if (dataSource == null) {
            return null;
        } else {
            return dataSource.getId();
        }
    }

    public synchronized SharedDirectoryWatcher getDirectoryWatcher(String directory) {
        return m_pluginMap.get(new File(directory).getAbsolutePath());
    }

    /**
     * Creates and starts a watcher for the directory, or reloads the configuration
     * of the watcher that already exists for it.
     *
     * @param directoryToWatch the directory to be watched
     * @param shareConfig the configuration for the plugin
     * @param dataSourceId the id of the datasource associated with the plugin
     * @return the datasource plugin, or null if the configuration could not be applied
     */
    public synchronized DirectoryWatcherDataSourceImpl createPlugin(File directoryToWatch,
            DirectoryWatcherConfig shareConfig, String dataSourceId) {

        SharedDirectoryWatcher impl = m_pluginMap.get(directoryToWatch.getAbsolutePath());
        if (impl == null) {
            impl = new SharedDirectoryWatcher();
            impl.setFrameworkCallback(new DirectoryWatcherFrameworkCallback());

            // The watcher is registered before it is configured and started.
            m_pluginMap.put(directoryToWatch.getAbsolutePath(), impl);
            try {
                impl.updated(dataSourceId, getConfigJson(shareConfig));
            } catch (IOException e) {
                LOGGER.error("Could not convert the configuration to json", e);
                m_pluginMap.remove(directoryToWatch.getAbsolutePath());
                // Both configuration failures return null instead of the watcher.
                return null;
            } catch (ConfigurationException e) {
                LOGGER.error("There was a problem with the configuration", e);
                m_pluginMap.remove(directoryToWatch.getAbsolutePath());
                return null;
            }
            impl.start();
        } else {
            // An existing watcher only reloads the new configuration; dataSourceId is ignored and
            // the watcher is not restarted.
            impl.reloadConfiguration(shareConfig);
        }
        return impl;
    }

    /**
     * Get a plugin based on the registered config ID.
     * @param dataSourceId the id of the datasource associated with the plugin
     * @return the datasource plugin registered with the provided dataSourceId
     */
    public synchronized DirectoryWatcherDataSourceImpl getPluginForID(String dataSourceId) {
        for (DirectoryWatcherDataSourceImpl impl : m_pluginMap.values()) {
            // Returns the first match; with duplicate ids the one returned depends on HashMap
            // order. Returns null when none match.
            if (impl.getId().equals(dataSourceId)) {
                return impl;
            }
        }
        return null;
    }

    /**
     * Utility function to convert the config object into Json
     *
     * @param config the config
     * @return json string
     * @throws IOException if the config cannot be serialized
     */
    private static String getConfigJson(DirectoryWatcherConfig config) throws IOException {
        // A new mapper per call; the output is the config's Jackson JSON form, as updated()
        // receives it.
        ObjectMapper mapper = new ObjectMapper();
        StringWriter sw = new StringWriter();
        mapper.writeValue(sw, config);
        return sw.toString();
    }

    private final String m_pluginType = "DirectoryWatcherDataSource";
    /**
     * Keyed by absolute path, so relative and absolute spellings of one directory share a single
     * watcher.
     */
    private final Map<String, SharedDirectoryWatcher> m_pluginMap = new HashMap<>();
}
