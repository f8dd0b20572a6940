/*
 * Each step prints its result to standard output and nothing is asserted, so a run fails only when
 * a call throws. The module is found by class name and built by reflection. Its functions are then
 * called by name and its save, probe and open actions repeated through FileActionFunction. After
 * that a calendar grid is printed for the chosen month, and one native-load recovery is run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part, on Robolectric: makes the module that expo-module.config.json registers, calls
 * its functions by name, then runs the library parts. Input comes from -D properties:
 * file, name, mime, public ("true" for Pictures/MMC) and month (yyyy-MM).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String file = System.getProperty("file");
        // Without a file property, a temp file holding a one-line greeting becomes the source.
        if (file == null || file.isEmpty()) {
            Path made = Files.createTempFile("example", ".txt");
            Files.writeString(made, "Hello from the example\n");
            file = made.toString();
        }
        // Made absolute, so the printed path and the saves refer to the same file.
        file = new File(file).getAbsolutePath();
        String name = System.getProperty("name", "example.txt");
        String mime = System.getProperty("mime", "text/plain");
        String isPublic = System.getProperty("public", "false");
        // month defaults to the current yyyy-MM; a value that cannot be parsed throws
        // DateTimeParseException.
        YearMonth yearMonth = YearMonth.parse(System.getProperty("month", YearMonth.now().toString()));

        // Captures the first class name in the config's modules array, reading the file relative
        // to the working directory.
        Matcher registered = Pattern.compile("\"modules\"\\s*:\\s*\\[\\s*\"([^\"]+)\"")
                .matcher(Files.readString(Path.of("expo-module.config.json")));
        // When nothing matches, group(1) below throws IllegalStateException.
        registered.find();
        // The registered class needs an accessible no-argument constructor.
        Module module = (Module) Class.forName(registered.group(1)).getDeclaredConstructor().newInstance();
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        // As the host does, the app context is set before definition() is read.
        module.setAppContext(new AppContext(reactContext));
        ModuleDefinitionData definition = module.definition();
        System.out.println("module " + definition.getName() + " (" + registered.group(1) + ")");
        System.out.println("needsWritePermission() = " + definition.getFunctions().get("needsWritePermission").invoke(new Object[0]));
        Object uri = definition.getFunctions().get("saveToPublic").invoke(new Object[]{name, file, mime, isPublic});
        System.out.println("saveToPublic(" + name + ", " + file + ", " + mime + ", " + isPublic + ") = " + uri);
        // exists and openFile run only when the save returned a URI.
        if (uri != null) {
            System.out.println("exists(uri) = " + definition.getFunctions().get("exists").invoke(new Object[]{uri}));
            definition.getFunctions().get("openFile").invoke(new Object[]{uri, mime});
            System.out.println("openFile(uri, mime) started " + started(application));
        }

        // The cast throws ClassCastException if the registered class is some other module.
        MmcDownloadsModule downloads = (MmcDownloadsModule) module;
        // The value true for public selects the image media kind, and anything else selects
        // document.
        String mediaType = Boolean.parseBoolean(isPublic) ? "image" : "document";
        Object saved = new FileActionFunction(downloads, 1).invoke(new Object[]{file, name, mime, mediaType});
        System.out.println("FileActionFunction 1 (save, " + mediaType + ") = " + saved);
        System.out.println("FileActionFunction 2 (readable) = " + new FileActionFunction(downloads, 2).invoke(new Object[]{saved}));
        new FileActionFunction(downloads, 0).invoke(new Object[]{saved, mime});
        System.out.println("FileActionFunction 0 (open) started " + started(application));

        // YearMonth numbers months 1 to 12 and Calendar numbers them 0 to 11, hence the minus one.
        CalendarAdapter adapter = new CalendarAdapter(
                new CalendarMonth(yearMonth.getYear(), yearMonth.getMonthValue() - 1), new CalendarConstraints(0));
        GridView grid = new GridView(application);
        StringBuilder rows = new StringBuilder(yearMonth + " (* today)\n");
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView cell = (TextView) adapter.getView(i, null, grid);
            // A cell counts as today when it is enabled and drawn in the cache's today colour.
            boolean today = cell.isEnabled() && cell.getCurrentTextColor() == adapter.cache.todayColor;
            // Each cell takes three right-aligned characters plus a star or a space; blank
            // positions print empty.
            rows.append(String.format("%3s%s", cell.isEnabled() ? cell.getText() : "", today ? "*" : " "));
            // Breaks the line after each full week: with seven days, after positions 6, 13, 20 and
            // so on.
            if (i % adapter.month.daysInWeek == adapter.month.daysInWeek - 1) {
                rows.append('\n');
            }
        }
        System.out.println(rows);

        // Uses a source set with a single slot; the printed flag tells whether a retry might work.
        boolean retry = new SoLoaderRecovery(application, new SoSourceSet(1))
                .recover(new UnsatisfiedLinkError("example"), new RecoveryTarget[0]);
        System.out.println("SoLoaderRecovery.recover after UnsatisfiedLinkError = " + retry);
    }

    private static String started(Application application) {
        // Pops the next activity intent that Robolectric recorded as started.
        Intent intent = shadowOf(application).getNextStartedActivity();
        return intent + " data=" + intent.getData();
    }
}
