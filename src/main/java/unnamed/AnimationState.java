/*
 * Empty marker interface for animation state; it declares no members.
 */
package unnamed;

public interface AnimationState {
}
