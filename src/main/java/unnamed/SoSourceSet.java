package unnamed;

import java.util.ArrayDeque;

/**
 * The native library source paths recorded so far, at most capacity of them with the oldest
 * dropped first, and the recovery strategies built for them. version counts the paths added and is
 * read under the set's lock.
 */
public final class SoSourceSet {
    public final int capacity;
    public final RecoveryStrategy[] strategies;
    public int version;
    private final ArrayDeque<String> paths = new ArrayDeque<>();

    public SoSourceSet(int capacity) {
        this(capacity, new RecoveryStrategy[0]);
    }

    public SoSourceSet(int capacity, RecoveryStrategy[] strategies) {
        this.capacity = capacity;
        this.strategies = strategies;
    }

    /**
     * Records path and bumps version. False when the path is already held.
     */
    public synchronized boolean addSoSource(String path) {
        if (this.paths.contains(path)) {
            return false;
        }
        if (this.paths.size() == this.capacity) {
            this.paths.removeFirst();
        }
        this.paths.addLast(path);
        this.version++;
        return true;
    }
}
