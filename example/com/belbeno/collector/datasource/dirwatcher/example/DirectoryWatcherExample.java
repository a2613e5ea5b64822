/*
 * Has one shared factory create a watcher for each directory named on the command line and print
 * each result, then waits on standard input before stopping them all.
 */
package com.belbeno.collector.datasource.dirwatcher.example;

import com.belbeno.collector.datasource.dirwatcher.impl.DirectoryWatcherDataSourceFactory;
import com.belbeno.razor.collector.datasource.dirwatcher.impl.DirectoryWatcherConfig;

import java.io.File;
import java.io.IOException;

/**
 * Example caller of the factory: watches the directories named on the command line until Enter.
 */
public class DirectoryWatcherExample {

    /**
     * @param args the directories to watch
     * @throws IOException if standard input can't be read
     */
    public static void main(String[] args) throws IOException {
        DirectoryWatcherDataSourceFactory factory = new DirectoryWatcherDataSourceFactory();
        for (int i = 0; i < args.length; i++) {
            DirectoryWatcherConfig config = new DirectoryWatcherConfig();
            config.setDirectory(args[i]);
            // Null means failure. Ids follow argument position, so a failed first directory still
            // uses up watcher-1.
            if (factory.createPlugin(new File(args[i]), config, "watcher-" + (i + 1)) == null) {
                System.out.println(args[i] + " could not be watched");
            } else {
                System.out.println(args[i] + " is watched by " + factory.getId(args[i]));
            }
        }
        System.out.println("Press Enter to stop.");
        // Returns after the first byte or at end of input, so closed input stops the watchers at
        // once.
        System.in.read();
        factory.stopAll();
    }
}
