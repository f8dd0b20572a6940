package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The calendar cells' style, resolved once from the context's theme: the plain day's text colour
 * (android:textColorPrimary) and today's (android:colorAccent). As a recovery strategy over a
 * source set it cannot help with a failed load.
 */
public final class ResourceCache implements RecoveryStrategy {
    public final int flags;
    public final SoSourceSet soSources;
    public final int dayColor;
    public final int todayColor;

    public ResourceCache(Context context, int flags) {
        this(context, flags, null);
    }

    public ResourceCache(Context context, int flags, SoSourceSet soSources) {
        this.flags = flags;
        this.soSources = soSources;
        TypedArray attributes = context.obtainStyledAttributes(
                new int[]{android.R.attr.textColorPrimary, android.R.attr.colorAccent});
        this.dayColor = attributes.getColor(0, Color.BLACK);
        this.todayColor = attributes.getColor(1, Color.BLUE);
        attributes.recycle();
    }

    /**
     * Gives the cell today's colour, or the plain day's.
     */
    public void styleDay(TextView textView, boolean isToday) {
        textView.setTextColor(isToday ? this.todayColor : this.dayColor);
    }

    @Override // unnamed.RecoveryStrategy
    public final boolean recover(UnsatisfiedLinkError unsatisfiedLinkError, RecoveryTarget[] recoveryTargets) {
        return false;
    }
}
