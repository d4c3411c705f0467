package app.lib.core.widget.editor.listener;

import app.lib.core.widget.editor.model.MaterialItem;

/**
 * Told which entry of the materials panel was tapped.
 */
public interface MaterialClickListener {

    void onMaterialClick(MaterialItem item);
}
