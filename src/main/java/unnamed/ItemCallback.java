/*
 * Empty marker interface for item callbacks; it declares no members.
 */
package unnamed;

public interface ItemCallback {
}
