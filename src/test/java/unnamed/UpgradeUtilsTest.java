package unnamed;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A downloaded package is installed only when it is the announced one: its size is the announced size
 * and its own version is at least the announced version; any other is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPackageOfTheAnnouncedSizeAndVersionIsTakenAnOlderOrAnotherSizeIsDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = downloaded(200);
        assertEquals(apk, UpgradeUtils.findValidFile(app, "", 63, announced(200, apk.length()), ""));
        // The package (version 200) is older than the announced 201.
        assertNull(UpgradeUtils.findValidFile(app, "", 63, announced(201, downloaded(201).length()), ""));
        assertFalse(new File(apk.getParentFile(), "mydPackage_63_V201.apk").exists());
        // Another size than the announced one.
        assertNull(UpgradeUtils.findValidFile(app, "", 63, announced(200, apk.length() + 1), ""));
        assertFalse(apk.exists());
    }

    private VersionInfo announced(int versionCode, long size) {
        VersionInfo info = new VersionInfo();
        info.versionCode = versionCode;
        info.size = (int) size;
        info.url = "http://127.0.0.1/files/cashier-2.0.0.apk";
        return info;
    }

    /** The version-200 package, where the downloader puts the package of the given version. */
    private File downloaded(int versionCode) throws Exception {
        File file = new File(PackageDownloader.getFilePath(app, "", 63, versionCode, "x.apk", ""));
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/com/sollavo/widelypaycashier/base/cashier-2.0.0.apk")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
