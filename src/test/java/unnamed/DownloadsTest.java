/*
 * Drives the downloads module through its function map by name, as the host does, and through
 * FileActionFunction's numbered actions. Each test gets a fresh module over the application and
 * writes its source files into a temporary folder. Results are checked by reading them back
 * through the content resolver, by querying MediaStore, or by inspecting the started activity
 * intent. One test lowers the SDK level, and it is put back after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.AppContext;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** MmcDownloadsModule called by name as the host calls it, and FileActionFunction over it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application application;
    private ReactApplicationContext reactContext;
    private MmcDownloadsModule module;
    private Map<String, Function1<Object[], Object>> functions;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Points the public external directories at the shadow external storage root, so the
        // pre-29 path writes real files under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        reactContext = new ReactApplicationContext(application);
        module = new MmcDownloadsModule();
        module.setAppContext(new AppContext(reactContext));
        // Each name maps to a lambda that takes the argument array, which call() invokes the way
        // the host would.
        functions = module.definition().getFunctions();
    }

    @After
    public void restoreSdk() {
        // Puts SDK_INT back to 35 after every test, covering the one that lowers it to 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private Object call(String name, Object... args) {
        return functions.get(name).invoke(args);
    }

    private String file(String text) throws Exception {
        File file = temp.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Returns the plain filesystem path of a new temp file holding the UTF-8 text.
        return file.getPath();
    }

    private String read(String uri) throws Exception {
        try (InputStream in = application.getContentResolver().openInputStream(Uri.parse(uri))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Cursor query(Uri collection, String name) {
        // Selects only RELATIVE_PATH for rows whose display name matches, so getCount reveals
        // duplicates and getString(0) gives the folder.
        return application.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH},
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{name}, null);
    }

    @Test
    public void saveToPublicThroughMediaStoreReplacesAnEntryOfTheSameName() throws Exception {
        // At the default SDK level no write permission is needed, and saves go through MediaStore.
        assertEquals(false, call("needsWritePermission"));
        String uri = (String) call("saveToPublic", "a.txt", file("one"), "text/plain", "false");
        assertEquals("one", read(uri));
        assertEquals(true, call("exists", uri));

        // A second save under the same display name must leave a single Downloads row that holds
        // the new content.
        String again = (String) call("saveToPublic", "a.txt", file("two"), "text/plain", "false");
        try (Cursor cursor = query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "a.txt")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Download/", cursor.getString(0));
        }
        assertEquals("two", read(again));

        // The public flag is the string "true"; with an image MIME type the row lands in the
        // Images collection under Pictures/MMC/.
        call("saveToPublic", "p.png", file("png"), "image/png", "true");
        try (Cursor cursor = query(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "p.png")) {
            cursor.moveToFirst();
            assertEquals("Pictures/MMC/", cursor.getString(0));
        }
        // A missing source file yields null rather than an exception.
        assertNull(call("saveToPublic", "b.txt", temp.getRoot() + "/missing", "text/plain", "false"));
    }

    @Test
    public void saveToPublicBelowSdk29CopiesIntoTheDownloadFolder() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // Below 29 the module asks for write permission, copies into the Download folder and hands
        // back a content URI from its FileProvider.
        assertEquals(true, call("needsWritePermission"));
        String uri = (String) call("saveToPublic", "a.txt", file("one"), "text/plain", "false");
        assertTrue(uri, uri.startsWith("content://com.mmcve.clientes.mmcdownloads/"));
        assertEquals("one", read(uri));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt").isFile());
        // A display name that climbs out of the folder with ../ gives null.
        assertNull(call("saveToPublic", "../x", file("out"), "text/plain", "false"));
    }

    @Test
    public void existsAndOpenFile() {
        assertEquals(false, call("exists", "content://com.mmcve.clientes.mmcdownloads/downloads/none"));
        call("openFile", "content://media/x/1", "text/plain");
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("content://media/x/1"), intent.getData());
        assertEquals("text/plain", intent.getType());
        // The viewer intent must grant read access to the URI and start a new task.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void fileActionsOpenSaveAndProbe() throws Exception {
        String uri = (String) new FileActionFunction(module, 1).invoke(
                new Object[]{"file://" + file("one"), "f.txt", "text/plain", "document"});
        assertEquals("one", read(uri));
        // Action 2 reports whether a URI can be read.
        assertEquals(true, new FileActionFunction(module, 2).invoke(new Object[]{uri}));
        assertEquals(false, new FileActionFunction(module, 2).invoke(new Object[]{"content://com.mmcve.clientes.mmcdownloads/downloads/none"}));

        new FileActionFunction(module, 0).invoke(new Object[]{uri, "text/plain"});
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Uri.parse(uri), intent.getData());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void fileActionErrorsCarryTheirCodes() throws Exception {
        // Makes Robolectric throw when no activity resolves an intent, so opening without a viewer
        // must surface ERR_NO_VIEWER.
        shadowOf(application).checkActivities(true);
        assertCode("ERR_NO_VIEWER", new FileActionFunction(module, 0), "content://media/x/1", "text/plain");
        // An empty source file and a missing one must both fail the save with ERR_SAVE_FAILED.
        assertCode("ERR_SAVE_FAILED", new FileActionFunction(module, 1), file(""), "f.txt", "text/plain", "image");
        assertCode("ERR_SAVE_FAILED", new FileActionFunction(module, 1), temp.getRoot() + "/missing", "f.txt", "text/plain", "image");
    }

    /**
     * Passes only when invoke throws a CodedException with this code; returning normally fails the
     * test, and any other exception escapes and fails it too.
     */
    private static void assertCode(String code, FileActionFunction function, Object... args) {
        try {
            function.invoke(args);
            fail("no " + code);
        } catch (CodedException e) {
            assertEquals(code, e.getCode());
        }
    }
}
