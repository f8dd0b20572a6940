package unnamed;

/**
 * Recovery strategy that does nothing: it cannot help with a failed load.
 */
public final class NoopSource implements RecoveryStrategy {
    public final int flag;

    public NoopSource(int flag) {
        this.flag = flag;
    }

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        return false;
    }
}
