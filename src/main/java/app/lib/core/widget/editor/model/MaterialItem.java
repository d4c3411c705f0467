package app.lib.core.widget.editor.model;

import androidx.annotation.DrawableRes;

import app.lib.core.widget.editor.type.MediaType;

/**
 * One entry of the editor's materials panel: what it inserts, its icon and its label.
 */
public class MaterialItem {

    private final MediaType type;
    @DrawableRes
    private final int icon;
    private final String name;

    public MaterialItem(MediaType type, @DrawableRes int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public MediaType getType() {
        return type;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
