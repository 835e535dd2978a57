/*
 * Checks the app's utility classes under Robolectric. FileManager is tested on the paths it builds
 * from the storage state Robolectric reports, and on the image suffix it picks by index. It is
 * also tested on making folders and copying files and whole folder trees inside a JUnit temporary
 * folder, where two small helpers write and read UTF-8 text so that copies can be compared by
 * content. Further tests cover the stored time and first-run flag of Shared_PreferencesMainn and
 * the values of EaseInOutCubicInterpolator along its curve.
 */
package org.obvavio.arteshesorkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obvavio.arteshesorkh.utility.EaseInOutCubicInterpolator;
import org.obvavio.arteshesorkh.utility.FileManager;
import org.obvavio.arteshesorkh.utility.Shared_PreferencesMainn;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UtilityTest extends AppTest {

    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards, so paths such as
     * made/deep or backup never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates any missing parent folders first; Files.write replaces whatever the file held
     * before.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void storagePathsFollowTheMountedStorage() {
        Context context = RuntimeEnvironment.getApplication();
        // The storage is set to mounted before the path checks; each path is the external storage
        // root with a trailing slash, plus RedArmy/ or Images/club/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        assertEquals(storage, FileManager.getProjectFolder(context));
        assertEquals(storage + "RedArmy/", FileManager.getStoryFolderPath(context));
        assertEquals(storage + "Images/club/", FileManager.getImagePath(context, "club"));
        // With read-only storage the default storage becomes the data directory instead, also
        // ending in a slash.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertEquals(Environment.getDataDirectory().getAbsolutePath() + "/", FileManager.getDefaultStorege(context));

        // Index 0 gives jpg, 1 png and 2 bmp; any other index, 7 here, falls back to jpg.
        assertEquals("a.jpg", FileManager.getPosfixImagePath("a", 0));
        assertEquals("a.png", FileManager.getPosfixImagePath("a", 1));
        assertEquals("a.bmp", FileManager.getPosfixImagePath("a", 2));
        assertEquals("a.jpg", FileManager.getPosfixImagePath("a", 7));
    }

    @Test
    public void makeDirCreatesOnceAndCopyCopiesAFile() throws Exception {
        String dir = folder.getRoot() + "/made/deep";
        assertFalse(FileManager.isExist(dir));
        // The first call creates both made and deep and gives true; the second gives false because
        // the folder is already there.
        assertTrue(FileManager.makeDir(dir));
        assertFalse(FileManager.makeDir(dir));
        assertTrue(FileManager.isExist(dir));

        File source = new File(folder.getRoot(), "source.txt");
        write(source, "club");
        String target = folder.getRoot() + "/new/folder/copy.txt";
        // The target's parent folders new/folder do not exist yet, so copy has to create them.
        assertTrue(FileManager.copy(source.getPath(), target));
        assertEquals("club", read(new File(target)));
        // A source that does not exist makes copy give false.
        assertFalse(FileManager.copy(folder.getRoot() + "/missing.txt", target));
    }

    @Test
    public void copyOfAFolderCopiesItsTreeIntoANewFolderOnly() throws Exception {
        File pics = new File(folder.getRoot(), "pics");
        write(new File(pics, "a.txt"), "a");
        write(new File(pics, "sub/b.txt"), "b");
        File backup = folder.newFolder("backup");
        assertTrue(FileManager.copy(pics.getPath(), backup.getPath()));
        assertEquals("a", read(new File(backup, "pics/a.txt")));
        assertEquals("b", read(new File(backup, "pics/sub/b.txt")));

        // into a folder that is already there, nothing is copied
        write(new File(pics, "c.txt"), "c");
        // It still gives true, so the result cannot tell whether anything was copied.
        assertTrue(FileManager.copy(pics.getPath(), backup.getPath()));
        assertFalse(new File(backup, "pics/c.txt").exists());
    }

    @Test
    public void settingsKeepTimeAndFirstRunFlag() {
        Context context = RuntimeEnvironment.getApplication();
        // Fresh preferences give a time of 0 and a first-run flag of false, before anything has
        // been set.
        assertEquals(0L, (long) Shared_PreferencesMainn.GetTime(context));
        assertFalse(Shared_PreferencesMainn.isFirst(context));
        Shared_PreferencesMainn.SetTime(context, 1234L);
        Shared_PreferencesMainn.setisFirst(context, true);
        assertEquals(1234L, (long) Shared_PreferencesMainn.GetTime(context));
        assertTrue(Shared_PreferencesMainn.isFirst(context));
    }

    @Test
    public void easingFollowsTheCubicInOutCurve() {
        EaseInOutCubicInterpolator ease = new EaseInOutCubicInterpolator();
        assertEquals(0f, ease.getInterpolation(0f), 1e-6);
        // The expected values fit 4t³ on the first half, so 0.25 gives 4 × 0.015625 = 0.0625; the
        // second half mirrors it, so 0.75 gives 1 − 0.0625 = 0.9375.
        assertEquals(0.0625f, ease.getInterpolation(0.25f), 1e-6);
        assertEquals(0.5f, ease.getInterpolation(0.5f), 1e-6);
        assertEquals(0.9375f, ease.getInterpolation(0.75f), 1e-6);
        assertEquals(1f, ease.getInterpolation(1f), 1e-6);
    }
}
