package unnamed;

/**
 * One way to recover from a failed native load. True means that a retry may succeed.
 */
public interface RecoveryStrategy {
    boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets);
}
