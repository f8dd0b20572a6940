/*
 * Runs SoLoaderRecovery against the app's APK path held in a source set. The tests cover when
 * recovery reports that a retry may help, how targets that can rebind are swapped in place, and
 * which strategies createSoSources builds in what order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoLoaderRecoveryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String sourceDir = context.getApplicationInfo().sourceDir;

    /**
     * Test target that records, in a fresh instance, the context it was rebound to.
     */
    private static final class Rebinder implements ContextRebinder {
        Context bound;

        @Override
        public RecoveryTarget rebind(Context context) {
            Rebinder rebound = new Rebinder();
            rebound.bound = context;
            return rebound;
        }
    }

    @Test
    public void newSourcePathIsAddedAndTargetsRebound() {
        SoSourceSet set = new SoSourceSet(1);
        RecoveryTarget plain = new RecoveryTarget() {};
        RecoveryTarget[] targets = {new Rebinder(), plain};
        // With the path new to a one-slot set, recovery reports that a retry may help.
        assertTrue(new SoLoaderRecovery(context, set).recover(new UnsatisfiedLinkError(), targets));
        // This add now fails, which shows that recovery itself recorded sourceDir.
        assertFalse(set.addSoSource(sourceDir));
        // The array slot now holds the rebound copy, and targets that cannot rebind stay as they
        // were.
        assertSame(context, ((Rebinder) targets[0]).bound);
        assertSame(plain, targets[1]);
    }

    @Test
    public void knownPathRecoversOnlyWhenTheSetMoved() {
        SoSourceSet set = new SoSourceSet(2);
        set.addSoSource(sourceDir);
        SoLoaderRecovery recovery = new SoLoaderRecovery(context, set);
        // The path is already present and version is unchanged, so a retry has nothing to gain.
        assertFalse(recovery.recover(new UnsatisfiedLinkError(), new RecoveryTarget[0]));
        set.addSoSource("/data/app/other.apk");
        // Adding another path bumps version, and that alone makes recovery report a retry.
        assertTrue(recovery.recover(new UnsatisfiedLinkError(), new RecoveryTarget[0]));
    }

    @Test
    public void createSoSourcesListsTheStrategiesInOrder() {
        SoLoaderRecovery recovery = new SoLoaderRecovery(context, new SoSourceSet(1));
        RecoveryStrategy[] strategies = recovery.createSoSources().strategies;
        assertEquals(Arrays.asList(SoLoaderRecovery.class, ResourceCache.class, FlagProvider.class, SoFileUnpacker.class,
                LibraryConfig.class, NoopSource.class, NoopSource.class, FlagProvider.class),
                Arrays.stream(strategies).map(Object::getClass).toList());
        // The SoLoaderRecovery at the head of the list shares this recovery's source set.
        assertSame(recovery.soSources, ((SoLoaderRecovery) strategies[0]).soSources);
    }
}
