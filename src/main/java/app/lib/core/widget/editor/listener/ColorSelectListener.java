package app.lib.core.widget.editor.listener;

import app.lib.core.widget.editor.model.ColorItem;

/**
 * Told which palette colour was picked.
 */
public interface ColorSelectListener {

    void onSelect(ColorItem item, int position);
}
