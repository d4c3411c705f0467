package app.lib.core.widget.editor.model;

import androidx.annotation.ColorInt;

/**
 * One colour of the editor's font colour palette, and whether it is the one in use.
 */
public class ColorItem {

    @ColorInt
    private final int color;
    private boolean selected;

    public ColorItem(@ColorInt int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
