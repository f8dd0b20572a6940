/*
 * Empty marker interface for presenters; it declares no members.
 */
package unnamed;

public interface Presenter {
}
