/*
 * Tests the storage info page. RAM comes from a set MemoryInfo, internal and external storage from
 * registered StatFs figures, and file sizes by category from a scan of the external storage
 * directory. The scan runs as an AsyncTask on a paused executor, so the test can check that the
 * progress overlay shows while the scan waits. It then runs the scan and checks the totals and the
 * hidden overlay. Also checks formatSize at its edges.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.calnonex.autonetworkrefresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class StorageInfoPageTest {

    /**
     * Makes a file of exactly bytes length under external storage, creating its folders; setLength
     * needs no content written.
     */
    private static void file(String path, long bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
    }

    @Test
    public void showsRamStorageAndTheScannedCategories() throws IOException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1048576;
        memory.availMem = 1536L * 1048576;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memory);
        // Blocks of 4096 bytes: internal 4 MB with 1 MB available, external 5.8 MB used and 2 MB free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 256, 256);
        // External: 2000 x 4096 = 8,192,000 bytes in total and 512 x 4096 = 2,097,152 free, so
        // 6,094,848 are used, and / 1,048,576 = 5.8.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 512, 512);
        file("DCIM/a.jpg", 2048);
        file("DCIM/nested/b.png", 1024);
        file("Movies/c.mp4", 1536);
        file("Music/d.mp3", 512);
        file("Documents/e.pdf", 100);
        file("Download/f.apk", 4096);
        file("Download/g.bin", 9999);
        PausedExecutorService background = new PausedExecutorService();
        // Background work waits on this executor until runAll, which holds the scan back.
        ShadowPausedAsyncTask.overrideExecutor(background);

        Activity page = LandingPageTest.open(R.id.btnstorageinfo, radiant_StorageInfoPage.class);

        // 4096 MB is 4,294,967,296 bytes, and / 1,073,741,824 = 4.00; 1536 MB gives 1.50.
        assertEquals("4.00", LandingPageTest.text(page, R.id.settotalram));
        assertEquals("1.50", LandingPageTest.text(page, R.id.setavailram));
        assertEquals("4 MB", LandingPageTest.text(page, R.id.settotalstorage));
        assertEquals("1 MB", LandingPageTest.text(page, R.id.setavailstorage));
        assertEquals("5.8 MB", LandingPageTest.text(page, R.id.setusedstorageext));
        assertEquals("2 MB", LandingPageTest.text(page, R.id.setfreestorageext));
        View overlay = page.findViewById(R.id.layprogress);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        background.runAll();
        // Runs what the task posted back to the main thread, which fills the labels and hides the
        // overlay.
        shadowOf(Looper.getMainLooper()).idle();

        // DCIM's 2048 + 1024 bytes, the nested folder included, make 3,072 bytes = 3 KB.
        assertEquals("3 KB", LandingPageTest.text(page, R.id.setphoto));
        assertEquals("1.5 KB", LandingPageTest.text(page, R.id.setvideo));
        assertEquals("512 B", LandingPageTest.text(page, R.id.setaudio));
        assertEquals("100 B", LandingPageTest.text(page, R.id.setdoc));
        assertEquals("4 KB", LandingPageTest.text(page, R.id.setapk));
        // 9.1 KB is 9,316 bytes, the sum of the five categories; g.bin is in none of them, so it
        // is not counted.
        assertEquals("9.1 KB", LandingPageTest.text(page, R.id.setall));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void formatSizeSteps1024AndShowsNothingAsZero() {
        assertEquals("0", radiant_StorageInfoPage.formatSize(0));
        // Zero and negative sizes both give 0.
        assertEquals("0", radiant_StorageInfoPage.formatSize(-5));
        // Below 1024 the count stays in bytes, with digit grouping.
        assertEquals("1,023 B", radiant_StorageInfoPage.formatSize(1023));
        assertEquals("1 KB", radiant_StorageInfoPage.formatSize(1024));
        // 1536 MB is 1.5 x 1024 MB, so one more 1024 step gives 1.5 GB.
        assertEquals("1.5 GB", radiant_StorageInfoPage.formatSize(1536L * 1048576));
    }
}
