package unnamed;

/**
 * Recovery strategy that keeps the source set's version. Nothing shows more of what it does: it
 * cannot help with a failed load.
 */
public final class LibraryConfig implements RecoveryStrategy {
    public int version;

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        return false;
    }
}
