/*
 * Empty marker interface for view binders; it declares no members.
 */
package unnamed;

public interface ViewBinder {
}
