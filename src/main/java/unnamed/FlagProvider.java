package unnamed;

/**
 * Recovery strategy over a flag. Nothing shows more of what it does: it cannot help with a failed
 * load.
 */
public final class FlagProvider implements RecoveryStrategy {
    public final int flag;

    public FlagProvider(int flag) {
        this.flag = flag;
    }

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        return false;
    }
}
