/*
 * Formatting toolbar for a RichEditor: it inflates a row of format buttons, forwards each click to
 * the editor and mirrors the result on the button's selected state. It also registers a
 * style-change listener on the editor so the toggles, font size label and color tint follow the
 * style the editor reports. Font size and color are picked in bottom dialogs backed by lazily
 * built item lists whose selected flags are kept in step with the toolbar. A materials grid lists
 * media kinds and relays clicks to an external MaterialClickListener. A keyboard observer hides
 * the whole menu when the keyboard closes, unless the materials grid is showing.
 */
package com.garlazo.kgc.widget.editor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.widget.editor.RichEditor;

import app.lib.core.widget.editor.adapter.EditorMenuAdapter;
import app.ui.decor.BottomGridDialog;
import app.ui.decor.BottomListDialog;
import app.lib.core.widget.editor.listener.ColorSelectListener;
import app.lib.core.widget.editor.listener.FontSizeSelectListener;
import app.lib.core.widget.editor.listener.KeyboardObserver;
import app.lib.core.widget.editor.listener.MaterialClickListener;
import app.lib.core.widget.editor.listener.StyleChangeListener;
import app.lib.core.widget.editor.model.ColorItem;
import app.lib.core.widget.editor.model.FontSizeItem;
import app.lib.core.widget.editor.model.MaterialItem;
import app.lib.core.widget.editor.type.EditorAction;
import app.lib.core.widget.editor.type.MediaType;
import app.lib.core.widget.editor.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class EditorOpMenuView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "EditorOpMenuView";
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton boldButton;
    private ImageButton italicButton;
    private ImageButton underlineButton;
    private View fontSizeButton;
    private TextView fontSizeText;
    private ImageButton fontColorButton;
    private ImageButton materialsButton;
    private ImageButton orderedListButton;
    private ImageButton justifyLeftButton;
    private ImageButton justifyRightButton;
    private ImageButton justifyCenterButton;
    private List<ColorItem> fontColorItems;
    private List<FontSizeItem> fontSizeItems;
    /**
     * Kept for building the dialogs and material items and for reading their strings.
     */
    private Context context;
    private RecyclerView materialsRecycler;
    private EditorMenuAdapter materialsAdapter;
    private InputMethodManager inputMethodManager;
    /**
     * The first state that matches wins: a selected view gets the first color and any other view
     * gets the second. Because the icons are tinted with this list, calling setSelected on a
     * button alone switches its icon color.
     */
    private static final ColorStateList TEXT_COLOR_STATES = new ColorStateList(new int[][] {
            new int[] {android.R.attr.state_selected},  // 选中
            new int[] {-android.R.attr.state_selected}, // 未选中
    }, new int[] {
            Color.parseColor("#4786ff"), // 选中颜色
            Color.parseColor("#68696e"), // 未选中颜色
    });
    /**
     * Null until setEditor is called; every editor call below is guarded, so without an editor the
     * buttons only toggle their own look.
     */
    private RichEditor editor;
    /**
     * Read at click time by the adapter callback, so it may be set before or after
     * setMaterialType.
     */
    private MaterialClickListener materialListener;

    public EditorOpMenuView(Context context) {
        this(context, null);
    }

    public EditorOpMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorOpMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void setOrderedListSelected(boolean orderedSelected) {
        orderedListButton.setSelected(orderedSelected);
    }

    private void setUnderlineSelected(boolean underlineSelected) {
        underlineButton.setSelected(underlineSelected);
    }

    private void allowThirdPartyCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Built lazily from the editor_font_color resource with every item unselected, then the first
     * one marked as the default. The array needs at least one entry for that default. The same
     * list instance is returned afterwards, so selection flags persist across dialog openings.
     */
    private List<ColorItem> getFontColorItems() {
        if (fontColorItems == null || fontColorItems.isEmpty()) {
            fontColorItems = new ArrayList<>();
            int[] colors = getContext().getResources().getIntArray(R.array.editor_font_color);
            for (int color : colors) {
                ColorItem colorItem = new ColorItem(color, false);
                fontColorItems.add(colorItem);
            }
            fontColorItems.get(0).setSelected(true);
        }
        return fontColorItems;
    }

    /**
     * Each size value is the 1-based position of its label, so a seven-label array yields sizes 1
     * to 7. The third item (size 3) is the default, which needs at least three labels.
     */
    private List<FontSizeItem> getFontSizeItems() {
        if (fontSizeItems == null || fontSizeItems.isEmpty()) {
            fontSizeItems = new ArrayList<>();
            String[] sizes = getContext().getResources().getStringArray(R.array.editor_font_size_arr);
            for (int i = 0; i < sizes.length; i++) {
                FontSizeItem fontSizeItem = new FontSizeItem(i + 1, sizes[i], false);
                fontSizeItems.add(fontSizeItem);
            }
            fontSizeItems.get(2).setSelected(true);
        }
        return fontSizeItems;
    }

    private void initView(Context context) {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflated without a parent, so the XML root's layout params are dropped; addView below
        // then gives it the FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.module_editor_layout_editor_op_menu, null);
        undoButton = view.findViewById(R.id.editor_action_undo);
        redoButton = view.findViewById(R.id.editor_action_redo);
        boldButton = view.findViewById(R.id.editor_action_bold);
        italicButton = view.findViewById(R.id.editor_action_italic);
        underlineButton = view.findViewById(R.id.editor_action_underline);
        fontSizeButton = view.findViewById(R.id.editor_action_font_size);
        fontSizeText = view.findViewById(R.id.editor_font_size);
        fontColorButton = view.findViewById(R.id.editor_action_font_color);
        materialsButton = view.findViewById(R.id.editor_action_materials);
        orderedListButton = view.findViewById(R.id.editor_action_ordered_list);
        justifyLeftButton = view.findViewById(R.id.editor_action_justify_left);
        justifyRightButton = view.findViewById(R.id.editor_action_justify_right);
        justifyCenterButton = view.findViewById(R.id.editor_action_justify_center);
        materialsRecycler = view.findViewById(R.id.rv_editor_materials_menu);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        fontSizeButton.setOnClickListener(this);
        fontColorButton.setOnClickListener(this);
        materialsButton.setOnClickListener(this);
        orderedListButton.setOnClickListener(this);
        justifyLeftButton.setOnClickListener(this);
        justifyRightButton.setOnClickListener(this);
        justifyCenterButton.setOnClickListener(this);

        // Only the toggle-style buttons get the state list; the font color button is tinted by a
        // color filter in setFontColorSelected instead.
        ViewUtil.tintDrawable(boldButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(italicButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(underlineButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(orderedListButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(justifyLeftButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(justifyRightButton.getDrawable(), TEXT_COLOR_STATES);
        ViewUtil.tintDrawable(justifyCenterButton.getDrawable(), TEXT_COLOR_STATES);
        addView(view);
        // The observer needs an Activity, so this view must be created with an Activity context or
        // the cast fails.
        listenKeyboard();
    }

    private void listenKeyboard() {
        KeyboardObserver keyboardObserver = new KeyboardObserver((Activity)getContext());
        keyboardObserver.setOnKeyboardChangeListener(new KeyboardObserver.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean shown, int keyboardHeight) {
                // The materials button hides the keyboard itself, and this check keeps the menu
                // shown while the grid takes the keyboard's place. Otherwise the menu is hidden
                // and the editor loses focus.
                if (!shown && !isMaterialsVisible()) {
                    setVisibility(GONE);
                    if (editor != null) {
                        editor.blurFocus();
                    }
                }
            }
        });
    }

    private void showFontSizeDialog() {
        // The dialog gets the shared size list, so it opens with the current selection already
        // flagged.
        new BottomListDialog(context)
                .setTitle(context.getString(R.string.editor_select_font_size))
                .setItems(getFontSizeItems())
                .setOnItemClickListener(new FontSizeSelectListener() {
                    @Override
                    public void onSelect(FontSizeItem item, int position) {
                        if (editor != null) {
                            editor.setFontSize(item.getSize());
                        }
                        // Updates the label and flags even with no editor attached, so the toolbar
                        // still shows the chosen size.
                        setFontSizeSelected(item.getSize());
                    }
                })
                .show();
    }

    private void showColorDialog() {
        new BottomGridDialog(context)
                .setTitle(context.getString(R.string.editor_select_color))
                .setItems(getFontColorItems())
                .setOnItemClickListener(new ColorSelectListener() {
                    @Override
                    public void onSelect(ColorItem item, int position) {
                        if (editor != null) {
                            editor.setFontColor(item.getColor());
                        }
                        // As with font size, the tint and flags change even when no editor is
                        // attached.
                        setFontColorSelected(item.getColor());
                    }
                })
                .show();
    }

    /**
     * Keeps exactly one alignment button selected; an id that is not one of the three leaves all
     * of them unchanged.
     */
    private void updateJustifySelection(@IdRes int id) {
        if (id == R.id.editor_action_justify_left) {
            justifyLeftButton.setSelected(true);
            justifyRightButton.setSelected(false);
            justifyCenterButton.setSelected(false);
        }
        if (id == R.id.editor_action_justify_right) {
            justifyLeftButton.setSelected(false);
            justifyRightButton.setSelected(true);
            justifyCenterButton.setSelected(false);
        }
        if (id == R.id.editor_action_justify_center) {
            justifyLeftButton.setSelected(false);
            justifyRightButton.setSelected(false);
            justifyCenterButton.setSelected(true);
        }
    }

    private void setBoldSelected(boolean select) {
        boldButton.setSelected(select);
    }

    /**
     * The size is stored as the label's tag and indexes the labels 1-based: size 3 shows sizes[2].
     * A size outside 1 to the label count throws. Every item is reflagged, so exactly one ends
     * selected when the size exists in the list.
     */
    private void setFontSizeSelected(@IntRange(from = 1, to = 7) int size) {
        fontSizeText.setTag(size);
        String[] sizes = getResources().getStringArray(R.array.editor_font_size_arr);
        fontSizeText.setText(sizes[size - 1]);
        for (FontSizeItem item : getFontSizeItems()) {
            if (item.getSize() == size) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    private void setFontColorSelected(@ColorInt int color) {
        fontColorButton.setTag(color);
        // SRC_ATOP paints the chosen color over the icon's opaque pixels only, so the icon keeps
        // its shape but takes the new color.
        fontColorButton.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        for (ColorItem item : getFontColorItems()) {
            // Matching is exact int equality, alpha included; a color not in the palette leaves
            // every item unselected.
            if (item.getColor() == color) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    private void setItalicSelected(boolean select) {
        italicButton.setSelected(select);
    }

    public void setMaterialListener(MaterialClickListener materialListener) {
        this.materialListener = materialListener;
    }

    public void setEditor(RichEditor editor) {
        this.editor = editor;
        if (editor != null) {
            // The editor is passed to a WebView API here, so it must be a WebView.
            allowThirdPartyCookies(editor);
            editor.setStyleChangeListener(new StyleChangeListener() {
                @Override
                public void onStyleChanged(String text, List<EditorAction> types) {
                    // A null list changes nothing, not even the toggles.
                    if (types == null) {
                        return;
                    }
                    // These toggles start false, so one missing from the list is cleared. Color,
                    // size and alignment are only set when present, so otherwise they keep their
                    // last state.
                    boolean boldSelected = false;
                    boolean italicSelected = false;
                    boolean underlineSelected = false;
                    boolean orderListSelected = false;
                    for (EditorAction type : types) {
                        switch (type) {
                            case BOLD:
                                boldSelected = true;
                                break;
                            case ITALIC:
                                italicSelected = true;
                                break;
                            case UNDERLINE:
                                underlineSelected = true;
                                break;
                            case FORECOLOR:
                                // The value is a color string such as "#ff0000", parsed to an int
                                // and matched against the palette.
                                setFontColorSelected(Color.parseColor(type.getValue().toString()));
                                break;
                            case FONTSIZE:
                                // The value must be an integer string; "3", for example, shows the
                                // third label and flags size 3.
                                setFontSizeSelected(Integer.parseInt(type.getValue().toString()));
                                break;
                            case JUSTIFYLEFT:
                                updateJustifySelection(R.id.editor_action_justify_left);
                                break;
                            case JUSTIFYRIGHT:
                                updateJustifySelection(R.id.editor_action_justify_right);
                                break;
                            case JUSTIFYCENTER:
                                updateJustifySelection(R.id.editor_action_justify_center);
                                break;
                            case ORDEREDLIST:
                                orderListSelected = true;
                        }
                    }
                    // Applied after the loop so each toggle is set once from the full list rather
                    // than per entry.
                    setBoldSelected(boldSelected);
                    setItalicSelected(italicSelected);
                    setUnderlineSelected(underlineSelected);
                    setOrderedListSelected(orderListSelected);
                }
            });
        }
    }

    public void showMaterials(boolean visible) {
        // The grid is filled lazily with the TYPE_ALL set only if setMaterialType has not been
        // called yet.
        if (materialsAdapter == null) {
            setMaterialType(MediaType.TYPE_ALL);
        }
        materialsRecycler.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isMaterialsVisible() {
        // Guards calls from the keyboard callback that may arrive before this view has its
        // recycler.
        if (materialsRecycler == null) {
            return false;
        }
        return materialsRecycler.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // The ids differ, so at most one of the following independent branches runs per click.
        int viewId = view.getId();

        if (viewId == R.id.editor_action_undo) {
            if (editor != null) {
                editor.undo();
            }
        }

        if (viewId == R.id.editor_action_redo) {
            if (editor != null) {
                editor.redo();
            }
        }

        if (viewId == R.id.editor_action_bold) {
            if (editor != null) {
                editor.bold();
            }
            // Flips the button from its current look; a later style callback from the editor sets
            // it again from the editor's own state.
            setBoldSelected(!view.isSelected());
        }

        if (viewId == R.id.editor_action_italic) {
            if (editor != null) {
                editor.italic();
            }
            setItalicSelected(!view.isSelected());
        }

        if (viewId == R.id.editor_action_underline) {
            if (editor != null) {
                editor.underline();
            }
            setUnderlineSelected(!view.isSelected());
        }

        if (viewId == R.id.editor_action_font_size) {
            showFontSizeDialog();
        }

        if (viewId == R.id.editor_action_font_color) {
            showColorDialog();
        }

        if (viewId == R.id.editor_action_ordered_list) {
            if (editor != null) {
                editor.orderedList();
            }
            // Like bold, this flips the button locally; the style callback can overwrite it.
            setOrderedListSelected(!view.isSelected());
        }

        if (viewId == R.id.editor_action_justify_left) {
            if (editor != null) {
                editor.justifyLeft();
            }
            updateJustifySelection(R.id.editor_action_justify_left);
        }

        if (viewId == R.id.editor_action_justify_right) {
            if (editor != null) {
                editor.justifyRight();
            }
            updateJustifySelection(R.id.editor_action_justify_right);
        }

        if (viewId == R.id.editor_action_justify_center) {
            if (editor != null) {
                editor.justifyCenter();
            }
            updateJustifySelection(R.id.editor_action_justify_center);
        }

        if (viewId == R.id.editor_action_materials) {
            if (inputMethodManager != null) {
                // Hiding the keyboard first leaves room for the grid; the keyboard listener keeps
                // the menu visible because the grid is then shown.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            showMaterials(true);
        }
    }

    /**
     * Replaces the grid's adapter on every call with items for the given kind. A kind not handled
     * by the switch gives an empty grid. The grid has four columns, so up to four items fit on one
     * row.
     */
    public void setMaterialType(MediaType mType) {
        List<MaterialItem> materials = new ArrayList<>();
        switch (mType) {
            case TYPE_IMAGE_TXT:                                      //图文
                materials.add(new MaterialItem(MediaType.MATERIALS_IMAGE, R.drawable.module_editor_ic_materials_image, context.getResources().getString(R.string.editor_materials_img)));
                materials.add(new MaterialItem(MediaType.LOCAL_IMAGE, R.drawable.module_editor_ic_local_image, context.getResources().getString(R.string.editor_local_img)));
                materials.add(new MaterialItem(MediaType.MATERIALS_TXT, R.drawable.module_editor_ic_materials_txt, context.getResources().getString(R.string.editor_materials_txt)));
                break;
            case TYPE_IMAGE:                                          //图集
                materials.add(new MaterialItem(MediaType.MATERIALS_IMAGE, R.drawable.module_editor_ic_materials_image, context.getResources().getString(R.string.editor_materials_img)));
                materials.add(new MaterialItem(MediaType.LOCAL_IMAGE, R.drawable.module_editor_ic_local_image, context.getResources().getString(R.string.editor_local_img)));
                break;
            case TYPE_ALL:                                            //全部
                materials.add(new MaterialItem(MediaType.LOCAL_IMAGE, R.drawable.module_editor_ic_local_image, context.getResources().getString(R.string.editor_local_img)));
                materials.add(new MaterialItem(MediaType.LOCAL_VIDEO, R.drawable.module_editor_ic_local_video, context.getResources().getString(R.string.editor_local_video)));
                break;
            case TYPE_VIDEO:                                          //视频
                materials.add(new MaterialItem(MediaType.MATERIALS_VIDEO, R.drawable.module_editor_ic_materials_video, context.getResources().getString(R.string.editor_materials_video)));
                materials.add(new MaterialItem(MediaType.LOCAL_VIDEO, R.drawable.module_editor_ic_local_video, context.getResources().getString(R.string.editor_local_video)));
                break;
            default:
                break;
        }
        materialsAdapter = new EditorMenuAdapter(materials);
        materialsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        materialsRecycler.setAdapter(materialsAdapter);
        // The callback forwards to whatever materialListener holds at click time and does nothing
        // while it is null.
        materialsAdapter.setOnMaterialClickListener(new MaterialClickListener() {
            @Override
            public void onMaterialClick(MaterialItem item) {
                if (materialListener != null) {
                    materialListener.onMaterialClick(item);
                }
            }
        });
    }
}
