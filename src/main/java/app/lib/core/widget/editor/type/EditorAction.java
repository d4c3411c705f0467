package app.lib.core.widget.editor.type;

/**
 * A style the web editor reports for the current selection; colour and size carry their value
 * (the value as the editor sent it, e.g. "#ff0000" or "3").
 */
public enum EditorAction {
    BOLD,
    ITALIC,
    UNDERLINE,
    FORECOLOR,
    FONTSIZE,
    JUSTIFYLEFT,
    JUSTIFYRIGHT,
    JUSTIFYCENTER,
    ORDEREDLIST;

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
