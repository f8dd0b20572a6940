/*
 * Recovers from native-library link errors caused by the app's APK path changing. recover first
 * checks whether the current sourceDir exists and is accepted by the shared SoSourceSet; if so, it
 * rebinds any ContextRebinder targets to the application context. Otherwise it reports success
 * only when the set's version differs from the one this object captured. Reads of that version are
 * synchronized on the set, which other threads may change.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class SoLoaderRecovery implements RecoveryStrategy {

    public final Context context;
    public final int lastVersion;
    public final SoSourceSet soSources;

    /**
     * Builds a new set seeded with the current APK path; the version to compare against is
     * supplied by the caller.
     */
    public SoLoaderRecovery(Context context, int lastVersion) {
        this.context = context;
        this.lastVersion = lastVersion;
        this.soSources = new SoSourceSet(1);
        this.soSources.addSoSource(context.getApplicationInfo().sourceDir);
    }

    public SoSourceSet createSoSources() {
        // The new recovery strategy shares this object's set, so changes it makes are visible
        // here.
        SoLoaderRecovery recovery = new SoLoaderRecovery(context, soSources);
        ResourceCache resourceCache = new ResourceCache(context, 23, soSources);
        FlagProvider flagProvider = new FlagProvider(28);
        SoFileUnpacker unpacker = new SoFileUnpacker(context, 0);
        LibraryConfig libraryConfig = new LibraryConfig();
        libraryConfig.version = this.lastVersion;
        RecoveryStrategy[] strategies = {recovery, resourceCache, flagProvider, unpacker, libraryConfig, new NoopSource(13), new NoopSource(24), new FlagProvider(28)};
        return new SoSourceSet(3, strategies);
    }

    /**
     * Captures the set's current version so that recover can later detect changes made by other
     * threads.
     */
    public SoLoaderRecovery(Context context, SoSourceSet soSourceSet) {
        this.context = context;
        this.soSources = soSourceSet;
        int version;
        synchronized (soSourceSet) {
            version = soSourceSet.version;
        }
        this.lastVersion = version;
    }

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        SoSourceSet soSources = this.soSources;
        Context applicationContext = this.context;
        String sourceDir = applicationContext.getApplicationInfo().sourceDir;
        // Succeeds only if the path exists and addSoSource returns true. Rebinding replaces
        // entries in the caller's array in place, so the caller sees the updated targets.
        if (has(sourceDir) && soSources.addSoSource(sourceDir)) {
            for (int index = 0; index < recoveryTargets.length; index++) {
                RecoveryTarget recoveryTarget = recoveryTargets[index];
                if (recoveryTarget instanceof ContextRebinder) {
                    recoveryTargets[index] = ((ContextRebinder) recoveryTarget).rebind(applicationContext);
                }
            }
            return true;
        }
        int lastSourceVersion;
        synchronized (soSources) {
            lastSourceVersion = soSources.version;
        }
        // A different version means the set changed after this object was built, and that change
        // is counted as a recovery.
        if (lastVersion != lastSourceVersion) {
            Log.w("soloader.recovery.DetectDataAppMove", "Context was updated (perhaps by another thread)");
            return true;
        }
        // Neither a usable new path nor a version change was found.
        return false;
    }

    private static boolean has(String path) {
        return new File(path).exists();
    }
}
