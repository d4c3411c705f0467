/*
 * Supplies game chips for a dialog to the flow-layout library's TagAdapter. getView inflates one
 * chip per position, and onSelected and unSelected restyle a chip when its selection changes.
 * Selected chips get an FFEFD9 fill with an accent outline and text; unselected chips get an
 * F5F7F9 fill and outline with 5C5668 text.
 */
package app.ui.adapter.community;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.BasicInfoEntity;

import java.util.List;

import com.zhy.view.flowlayout.TagAdapter;
import app.util2.ResourceUtils;

/**
 * Game chips for a dialog, built on the TagAdapter list base.
 */
public final class GameDialogAdapter extends TagAdapter<BasicInfoEntity.GameBean> {

    /**
     * Used only to get a LayoutInflater in getView.
     */
    private final Context context;

    public GameDialogAdapter(Context context, List<BasicInfoEntity.GameBean> gameList) {
        super(gameList);
        this.context = context;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // The cast throws ClassCastException unless the view is a ShapeTextView, the type getView
        // casts each inflated chip to.
        ShapeTextView shapeTextView = (ShapeTextView) view;
        shapeTextView.getShapeDrawableBuilder()
                .setSolidColor(ResourceUtils.getColor(R.color.color_FFEFD9))
                .setStrokeColor(ResourceUtils.getColor(R.color.common_accent_color))
                .intoBackground();
        shapeTextView.setTextColor(ResourceUtils.getColor(R.color.common_accent_color));
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
        ShapeTextView shapeTextView = (ShapeTextView) view;
        shapeTextView.getShapeDrawableBuilder()
                .setSolidColor(ResourceUtils.getColor(R.color.color_F5F7F9))
                .setStrokeColor(ResourceUtils.getColor(R.color.color_F5F7F9))
                .intoBackground();
        shapeTextView.setTextColor(ResourceUtils.getColor(R.color.color_5C5668));
    }

    @Override
    public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, BasicInfoEntity.GameBean gameBean) {
        // attachToRoot is false, so the parent only supplies layout params and the returned view
        // is added by the tag layout.
        TextView view = (ShapeTextView) LayoutInflater.from(context)
                .inflate(R.layout.dialog_game_item_layout, parent, false);
        // The name is read through getItem(position) rather than from the gameBean argument. A
        // null or empty name becomes "".
        view.setText(TextUtils.isEmpty(getItem(position).getGameName()) ? "" : getItem(position).getGameName());
        return view;
    }
}
