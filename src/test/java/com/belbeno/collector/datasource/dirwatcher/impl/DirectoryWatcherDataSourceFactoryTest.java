/*
 * Checks how the factory tracks watchers by directory path and by id, using real folders made
 * under a JUnit temporary folder. Each test creates watchers through the create helper and then
 * asks the factory about them. The After method stops them all, and JUnit runs it even when an
 * assertion fails. The tests expect path and id lookups to give the very instance created, a
 * second create for one path to reuse the first watcher and id, a missing directory to give null
 * and not be remembered, and stop to remove only the directory it names.
 */
package com.belbeno.collector.datasource.dirwatcher.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherDataSourceImpl;
import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherConfig;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryWatcherDataSourceFactoryTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private final DirectoryWatcherDataSourceFactory m_factory = new DirectoryWatcherDataSourceFactory();

    @After
    public void stopAll() {
        m_factory.stopAll();
    }

    /**
     * The config and all later lookups use directory.getPath(), so the tests never compare paths
     * in different forms, such as absolute against relative.
     */
    private DirectoryWatcherDataSourceImpl create(File directory, String id) {
        DirectoryWatcherConfig config = new DirectoryWatcherConfig();
        config.setDirectory(directory.getPath());
        return m_factory.createPlugin(directory, config, id);
    }

    @Test
    public void createdWatcherIsFoundByDirectoryAndId() throws Exception {
        File directory = m_folder.newFolder("a");
        DirectoryWatcherDataSourceImpl watcher = create(directory, "id-a");

        assertNotNull(watcher);
        assertEquals("id-a", m_factory.getId(directory.getPath()));
        assertSame(watcher, m_factory.getDirectoryWatcher(directory.getPath()));
        assertSame(watcher, m_factory.getPluginForID("id-a"));
    }

    @Test
    public void secondCreateReusesWatcherAndKeepsFirstId() throws Exception {
        File directory = m_folder.newFolder("a");
        DirectoryWatcherDataSourceImpl first = create(directory, "id-1");

        // Asked again for the same path with id-2, the factory is expected to return the first
        // instance and keep id-1 rather than rename it.
        assertSame(first, create(directory, "id-2"));
        assertEquals("id-1", m_factory.getId(directory.getPath()));
    }

    @Test
    public void missingDirectoryGivesNullAndCanBeCreatedLater() {
        File directory = new File(m_folder.getRoot(), "missing");
        assertNull(create(directory, "id-m"));

        // Creating the folder after the failed call must be enough: the retry with id-n is
        // expected to succeed, and its id, not id-m, to be recorded.
        assertTrue(directory.mkdir());
        assertNotNull(create(directory, "id-n"));
        assertEquals("id-n", m_factory.getId(directory.getPath()));
    }

    @Test
    public void stopRemovesOneWatcherAndStopAllTheRest() throws Exception {
        File a = m_folder.newFolder("a");
        File b = m_folder.newFolder("b");
        create(a, "id-a");
        create(b, "id-b");

        m_factory.stop(a);
        assertNull(m_factory.getDirectoryWatcher(a.getPath()));
        assertEquals("id-b", m_factory.getId(b.getPath()));

        m_factory.stopAll();
        assertNull(m_factory.getDirectoryWatcher(b.getPath()));
    }

    @Test
    public void badCredentialsStopWatcherForGood() throws Exception {
        File directory = m_folder.newFolder("a");
        create(directory, "id-a");
        // The lookup is typed SharedDirectoryWatcher, not the DirectoryWatcherDataSourceImpl that
        // create returns, and this is the object that holds the permanent-stop state.
        SharedDirectoryWatcher watcher = m_factory.getDirectoryWatcher(directory.getPath());

        assertFalse(watcher.isPermanentlyStopped());
        watcher.shutDownBadCredentials();
        assertTrue(watcher.isPermanentlyStopped());
    }
}
