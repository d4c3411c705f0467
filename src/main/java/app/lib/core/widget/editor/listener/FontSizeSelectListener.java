package app.lib.core.widget.editor.listener;

import app.lib.core.widget.editor.model.FontSizeItem;

/**
 * Told which font size was picked.
 */
public interface FontSizeSelectListener {

    void onSelect(FontSizeItem item, int position);
}
