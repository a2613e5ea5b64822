package com.belbeno.collector.datasource.dirwatcher.impl;

import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherConfig;
import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherDataSourceImpl;

/**
 * Directory watcher that exposes some of the superclass's methods to the factory
 * and can be marked as permanently stopped.
 */
public class SharedDirectoryWatcher extends DirectoryWatcherDataSourceImpl {

    /**
     * Only delegates to the superclass, giving the factory a public entry point.
     */
    @Override
    public void setConfiguration(DirectoryWatcherConfig config) {
        super.setConfiguration(config);
    }

    @Override
    public void reloadConfiguration(DirectoryWatcherConfig config) {
        super.reloadConfiguration(config);
    }

    /**
     * On credential rejection, set a flag marking this watcher as permanently stopped.
     * The flag is never cleared.
     */
    public void shutDownBadCredentials() {
        // Only sets the flag; the running watcher is not stopped here.
        this.m_shutDownForGood = true;
    }

    /**
     * Once shutDownBadCredentials was called this stays true for the object's life.
     */
    public boolean isPermanentlyStopped() {
        return m_shutDownForGood;
    }

    private boolean m_shutDownForGood = false;
}
