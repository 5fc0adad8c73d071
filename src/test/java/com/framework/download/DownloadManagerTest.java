/*
 * Runs DownloadManager's singleton against files kept by the replacement server. download builds a
 * ResInfo with id, url, size and local path. It registers an observer that records every state and
 * the first progress, and that releases a latch on completion or failure. It then starts the
 * download, waits up to 20 seconds, removes the observer and returns the manager's task for that
 * id. The tests cover resuming from a partial file, fetching a completed task again once its file
 * is gone, and cleanup after a failure.
 */
package com.framework.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.easy.wed.WithReplacementServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReplacementServer;
import unnamed.DownloadInfo;

/** DownloadManager against the replacement server's file route. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest extends WithReplacementServer {

    /**
     * Observer callbacks come from the download worker, so the state list is synchronized. JUnit
     * creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * -1 marks that no progress has been seen yet. The field is volatile so the test thread sees
     * the worker's write.
     */
    private volatile long firstProgress = -1;

    /** Downloads the resource until it completes or fails; returns the final task. */
    private DownloadInfo download(long id, String url, long size, File file) throws InterruptedException {
        ResInfo res = new ResInfo();
        res.setId(id);
        res.setDownloadUrl(url);
        res.setSize(size);
        res.setLocalPath(file.getPath());
        final CountDownLatch ended = new CountDownLatch(1);
        DownloadManager.DownloadObserver observer = new DownloadManager.DownloadObserver() {
            public void onDownloadStateChanged(DownloadInfo info) {
                states.add(info.getState());
                // Both end states release the latch, so a failure ends the wait at once instead of
                // after the 20 s timeout.
                if (info.getState() == DownloadManager.STATE_COMPLETED || info.getState() == DownloadManager.STATE_FAILED) {
                    ended.countDown();
                }
            }

            public void onDownloadProgressed(DownloadInfo info) {
                if (firstProgress < 0) {
                    firstProgress = info.getCurrentSize();
                }
            }
        };
        DownloadManager manager = DownloadManager.getInstance();
        manager.addObserver(observer);
        manager.startDownload(res);
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // The observer is removed after the wait, so later downloads on the shared manager add
        // nothing to this test's lists.
        manager.removeObserver(observer);
        return manager.getTask(id);
    }

    @Test
    public void resumesAPartialDownloadWhereTheFileEnds() throws Exception {
        byte[] zip = new byte[60000];
        // A fixed seed yields the same 60000 bytes on every run.
        new Random(5).nextBytes(zip);
        String url = ReplacementServer.keep(new ReplacementServer.Upload("card.zip", zip));
        File file = File.createTempFile("card", ".zip");
        // Writes the first 20000 bytes, a third of the resource.
        Files.write(file.toPath(), Arrays.copyOf(zip, 20000)); // left by an earlier, paused run

        DownloadInfo task = download(7, url, zip.length, file);

        assertEquals(Arrays.asList(DownloadManager.STATE_STARTED, DownloadManager.STATE_DOWNLOADING,
                DownloadManager.STATE_COMPLETED), states);
        // The first progress must exceed 20000, which shows the count carried on from the existing
        // file's length instead of starting at zero.
        assertTrue("first progress counts on from the partial file", firstProgress > 20000);
        assertEquals(1f, task.getProgress(), 0f);
        // The whole file must equal the source, so the downloaded part was appended right after
        // byte 20000.
        assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFinishedDownloadIsKeptAndFetchedAgainOnceItsFileIsGone() throws Exception {
        byte[] zip = new byte[30000];
        new Random(9).nextBytes(zip);
        String url = ReplacementServer.keep(new ReplacementServer.Upload("again.zip", zip));
        File file = File.createTempFile("again", ".zip");
        // The temp file is deleted so the first run downloads from nothing.
        file.delete();
        download(9, url, zip.length, file);
        // another screen's getInstance() finds the task as it was left
        assertEquals(DownloadManager.STATE_COMPLETED, DownloadManager.getInstance().getTask(9).getState());

        // getInstance returns the manager that still holds task 9 as completed. With its file
        // deleted again, the same id must be downloaded again rather than just reported as done.
        file.delete();
        DownloadInfo task = download(9, url, zip.length, file);

        assertEquals(DownloadManager.STATE_COMPLETED, task.getState());
        assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aFailedDownloadDropsItsPartialFile() throws Exception {
        File file = File.createTempFile("gone", ".zip");
        Files.write(file.toPath(), new byte[100]);

        // The server keeps no file at this path, so the download must fail.
        DownloadInfo task = download(8, ReplacementServer.FILE_HOST + "/upload/none.zip", 1000, file);

        assertEquals(DownloadManager.STATE_FAILED, task.getState());
        // the worker drops the partial file just after it reports the failure
        for (int i = 0; i < 50 && file.exists(); i++) {
            // Polls up to 50 times at 100 ms, so the wait for the file to disappear lasts at most
            // about 5 s.
            Thread.sleep(100);
        }
        // The failed task's current size must be back at 0.
        assertEquals(0, task.getCurrentSize());
        assertFalse(file.exists());
    }
}
