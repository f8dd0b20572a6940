/*
 * Mutable per-item view state with no behavior of its own: the content and anchor views,
 * presenter, callback, four insets, interaction flags and a saved Bundle, all public and
 * unsynchronized.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ItemState {
    public ViewBinder transition;
    public Presenter presenter;
    public View contentView;
    public int topInset;
    public int bottomInset;
    public AnimationState animator;
    public int leftInset;
    public int rightInset;
    public boolean isVisible;
    public boolean isSelected;
    public Bundle savedState;
    public View anchorView;
    public boolean isPressed;
    public boolean isEnabled;
    public ItemCallback callback;
    public boolean isFocused;
}
