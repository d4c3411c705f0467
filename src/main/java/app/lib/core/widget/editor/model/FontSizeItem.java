package app.lib.core.widget.editor.model;

/**
 * One of the editor's font sizes (1..7, as the web editor counts them), its label, and whether it
 * is the one in use.
 */
public class FontSizeItem {

    private final int size;
    private final String name;
    private boolean selected;

    public FontSizeItem(int size, String name, boolean selected) {
        this.size = size;
        this.name = name;
        this.selected = selected;
    }

    public int getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
