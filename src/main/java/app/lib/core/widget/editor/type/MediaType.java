package app.lib.core.widget.editor.type;

/**
 * Kinds of the editor's materials panel (TYPE_*) and of the items it offers.
 */
public enum MediaType {
    TYPE_IMAGE_TXT,
    TYPE_IMAGE,
    TYPE_ALL,
    TYPE_VIDEO,
    MATERIALS_IMAGE,
    MATERIALS_TXT,
    MATERIALS_VIDEO,
    LOCAL_IMAGE,
    LOCAL_VIDEO
}
