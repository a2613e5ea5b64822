/*
 * Checks the framework callback directly. getDataFile is expected to return the JVM temp directory
 * itself rather than a file named data.txt inside it, and findEntries is expected to throw
 * UnsupportedOperationException.
 */
package com.belbeno.collector.datasource.dirwatcher.impl;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class DirectoryWatcherFrameworkCallbackTest {

    private final DirectoryWatcherFrameworkCallback m_callback = new DirectoryWatcherFrameworkCallback();

    @Test
    public void dataFileIsTempDirectory() {
        assertEquals(new File(System.getProperty("java.io.tmpdir")), m_callback.getDataFile("data.txt"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void findEntriesThrows() {
        m_callback.findEntries("/", "*", true);
    }
}
