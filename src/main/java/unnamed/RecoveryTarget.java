/*
 * Empty marker type for what recovery strategies receive; ContextRebinder extends it.
 */
package unnamed;

public interface RecoveryTarget {
}
