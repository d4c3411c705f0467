package app.lib.core.widget.editor.listener;

import java.util.List;

import app.lib.core.widget.editor.type.EditorAction;

/**
 * Told the styles in force at the editor's cursor whenever they change.
 */
public interface StyleChangeListener {

    void onStyleChanged(String text, List<EditorAction> types);
}
