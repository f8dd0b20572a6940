package unnamed;

import android.content.Context;

/**
 * Recovery strategy that would unpack the native libraries again. Nothing shows more of what it
 * does: it cannot help with a failed load.
 */
public final class SoFileUnpacker implements RecoveryStrategy {
    public final Context context;
    public final int flags;

    public SoFileUnpacker(Context context, int flags) {
        this.context = context;
        this.flags = flags;
    }

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        return false;
    }
}
