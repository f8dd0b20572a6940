package unnamed;

import android.content.Context;

/**
 * A recovery target that can be replaced by one bound to another context.
 */
public interface ContextRebinder extends RecoveryTarget {
    RecoveryTarget rebind(Context context);
}
