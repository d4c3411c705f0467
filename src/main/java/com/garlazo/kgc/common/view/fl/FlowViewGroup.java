/*
 * Flow layout that places children left to right and starts a new row when the next child, margins
 * included, would pass the right padding edge. onMeasure and onLayout apply the same row-breaking
 * rule, so the measured size matches where children end up. Several add methods inflate one item
 * view per entry, each from its own layout. The talk-item methods keep toggled items in
 * selectedItems, while the text, AI and model methods forward taps to optional listeners. Each add
 * method takes a flowView that serves as the inflate parent and as a null guard, but new views are
 * added to this instance.
 */
package com.garlazo.kgc.common.view.fl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.AiTypeData;
import com.garlazo.kgc.bean.TalkData;

import app.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowViewGroup extends ViewGroup {

    private Context context;
    // 存放所有的子项View
    private List<View> views = new ArrayList<>();
    /**
     * The four listeners are optional; while one is null, the matching tap or delete event is
     * simply dropped.
     */
    private DeleteListener deleteListener;
    private TextListener textListener;
    private TalkItemListener itemListener;
    private AiTypeListener aiTypeListener;
    /**
     * Holds the TalkData entries currently toggled on. Because removal uses equals, only the first
     * matching entry is dropped.
     */
    private List<TalkData> selectedItems = new ArrayList<>();

    public FlowViewGroup(Context context) {
        super(context);
        this.context = context;
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FlowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 添加内容
     */
    public void addItem(TalkData item, FlowViewGroup flowView, boolean isSelected) {
        // Returns without adding when flowView is null. Inflating against flowView gives the item
        // MarginLayoutParams from generateLayoutParams, which the measure and layout casts rely
        // on.
        if (null == flowView)
            return;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_flow_custom, flowView, false);
        TextView tv = v.findViewById(R.id.tv_content);
        ImageView delete = v.findViewById(R.id.img_delete);
        ImageView line = v.findViewById(R.id.img_line);
        // Type 2 items hide both the delete icon and the separator; every other type shows them.
        delete.setVisibility(item.getType() == 2 ? View.GONE : View.VISIBLE);
        line.setVisibility(item.getType() == 2 ? View.GONE : View.VISIBLE);
        // A tap on the row toggles its selection. The delete icon removes the view and drops the
        // item, but for items added here it notifies no listener.
        v.setOnClickListener(view -> {
            toggleSelection(view.findViewById(R.id.tv_content), view, item, view);
        });
        delete.setOnClickListener(view -> removeTalkItem(v, item, view));
        tv.setText(item.getContent());
        // Preselected items are recorded without clearing selectedItems first, so repeated calls
        // accumulate entries.
        if (isSelected) {
            v.setSelected(true);
            tv.setSelected(true);
            selectedItems.add(item);
        }
        views.add(v);
        addView(v);
    }

    /**
     * Selection state is read from the TextView and written to both views, keeping row and text in
     * step with each other.
     */
    private void toggleSelection(TextView tv, View v, TalkData item, View view) {
        if (tv.isSelected()) {
            v.setSelected(false);
            tv.setSelected(false);
            selectedItems.remove(item);
        } else {
            v.setSelected(true);
            tv.setSelected(true);
            selectedItems.add(item);
        }
    }

    private void removeTalkItem(View v, TalkData item, View view) {
        removeChildView(v);
        selectedItems.remove(item);
    }


    /**
     * The item is looked up by the index captured when the view was built, so it reads the
     * caller's list as it stands at tap time.
     */
    private void toggleListSelection(TextView tv, View v, List<TalkData> dataList, int position, View view) {
        if (tv.isSelected()) {
            v.setSelected(false);
            tv.setSelected(false);
            selectedItems.remove(dataList.get(position));
        } else {
            v.setSelected(true);
            tv.setSelected(true);
            selectedItems.add(dataList.get(position));
        }
    }


    /**
     * After removing the view and deselecting the item, deleteListener receives the id only for
     * type 1 items.
     */
    private void removeListItem(View v, List<TalkData> dataList, int position, View view) {
        removeChildView(v);
        selectedItems.remove(dataList.get(position));
        if (deleteListener != null) {
            if (dataList.get(position).getType() == 1) {
                deleteListener.onItemDeleted(dataList.get(position).getId());
            }
        }
    }

    /**
     * The listener gets the TalkData itself; the displayed text may have had a leading hash
     * removed.
     */
    private void notifyItemClick(List<TalkData> list, int position, View view) {
        if (itemListener != null) {
            itemListener.onItemSelected(list.get(position));
        }
    }

    private void notifyAiTypeClick(AiTypeData data, View view) {
        if (aiTypeListener != null) {
            aiTypeListener.onAiTypeSelected(data);
        }
    }

    private void notifyTextClick(List<String> list, int position, View view) {
        if (textListener != null) {
            textListener.onTextSelected(list.get(position));
        }
    }

    /**
     * Keeps the views list and the real children in step. Only addItem, addTalkItems and
     * addAiTalkItems record views into that list.
     */
    private void removeChildView(View view) {
        views.remove(view);
        removeView(view);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children using the sizes from onMeasure. A cursor (tmpX, tmpY) starts at the
        // top-left padding corner, and tmpSeg holds the tallest margin box in the current row.
        final int ChildCnt = getChildCount();

        // Right limit for a row. A margin box ending past it forces a wrap.
        int ViewWidth = getWidth() - getPaddingRight();
        // 布局时的初始坐标
        int tmpX = getPaddingLeft(), tmpY = 0 + getPaddingTop();
        // 摆放子控件的临时变量
        int tmpWidth, tmpHeight;
        int tmpChildLeft, tmpChildTop, tmpChildRight, tmpChildBottom;

        int tmpRightX;
        // 当前行最高子控件占据的高度，换行时累加到纵坐标
        int tmpSeg = 0;

        for (int loop = 0; loop < ChildCnt; loop++) {
            View childView = getChildAt(loop);

            // Gone children are skipped here as in onMeasure, so both passes see the same
            // sequence.
            if (View.GONE == childView.getVisibility()) {
                continue;
            }

            tmpWidth = childView.getMeasuredWidth();
            tmpHeight = childView.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            tmpWidth += lp.leftMargin + lp.rightMargin;
            tmpHeight += lp.topMargin + lp.bottomMargin;
            tmpRightX = tmpX + tmpWidth;

            tmpChildLeft = tmpX + lp.leftMargin;
            tmpChildTop = tmpY + lp.topMargin;
            tmpChildRight = tmpX + lp.leftMargin + childView.getMeasuredWidth();
            tmpChildBottom = tmpY + lp.topMargin + childView.getMeasuredHeight();
            // On a wrap, the cursor moves down by the current row height and back to the left
            // padding, and the child's height becomes the new row height. Example: width 300 with
            // no padding and three 120-wide children of height 40 gives x 0 and 120 on row one.
            // The third ends at 360 > 300, so it goes to x 0, y 40. A first child wider than the
            // row wraps with tmpSeg 0 and stays on the top row.
            if (tmpRightX > ViewWidth) {
                tmpY += tmpSeg;
                tmpX = getPaddingLeft();

                tmpChildLeft = tmpX + lp.leftMargin;
                tmpChildTop = tmpY + lp.topMargin;
                tmpChildRight = tmpX + lp.leftMargin + childView.getMeasuredWidth();
                tmpChildBottom = tmpY + lp.topMargin + childView.getMeasuredHeight();

                tmpX += tmpWidth;
                tmpSeg = tmpHeight;
            } else {
                tmpX += tmpWidth;
                // 得到该行最后一个控件后一条分割线的值
                tmpSeg = Math.max(tmpSeg, tmpHeight);
            }
            // The child's rectangle excludes its margins and uses its full measured size; it is
            // not clipped to the row width.
            childView.layout(tmpChildLeft, tmpChildTop, tmpChildRight, tmpChildBottom);

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height come from the spec sizes, and each mode decides below whether that size
        // or the content size is reported.
        int width = MeasureSpec.getSize(widthMeasureSpec);// 取出宽度的确切数值
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);// 取出宽度的测量模式

        int height = MeasureSpec.getSize(heightMeasureSpec);// 取出高度的确切数值
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        // 如果是wrap_content,我们要得到控件需要多大的尺寸
        int realWidth = 0;// 实际的宽度
        int realHeight = 0;// 实际的高度

        // 每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;

        // 得到内部元素的个数
        int cCount = getChildCount();

        // Row limit is the spec width minus both paddings, which matches onLayout's limit when the
        // final width equals the spec width.
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // 测量子View的宽和高
            if (View.GONE != child.getVisibility()) {
                // measureChild subtracts only this group's padding, not the child's margins, from
                // the space offered to the child.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                continue;
            }

            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // 子View占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // 换行时候
            if (lineWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                // 对比得到最大的宽度
                realWidth = Math.max(realWidth, lineWidth);
                // 重置lineWidth
                lineWidth = childWidth;
                // 记录行高
                realHeight += lineHeight;
                // The child that forced the wrap opens the new row, so its width and height become
                // the row's running totals.
                lineHeight = childHeight;
            } else
            // 未换行
            {
                // 叠加行宽
                lineWidth += childWidth;
                // 得到当前行最大的高度
                lineHeight = Math.max(lineHeight, childHeight);
            }

        }
        // 处理最后一行的情况
        realWidth = Math.max(lineWidth, realWidth);
        // The last row is never closed inside the loop, so its width and height are added here.
        realHeight += lineHeight;
        // EXACTLY keeps the given size. Other modes report content plus padding without clamping
        // to an AT_MOST limit. Example: rows of height 40 and 30 with padding 8 on top and bottom
        // give 40 + 30 + 16 = 86.
        width = (widthModel == MeasureSpec.EXACTLY ? width : realWidth + getPaddingLeft() + getPaddingRight());
        height = (heightModel == MeasureSpec.EXACTLY ? height : realHeight + getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(width, height);
    }

    /**
     * Returns the live internal list, so later toggles and deletes show through the caller's
     * reference.
     */
    public List<TalkData> getSelectedItems() {
        return selectedItems;
    }

    /**
     * A non-empty list clears the selection and appends one view per item without removing
     * existing children. A null or empty list changes nothing, including the selection. Type 0
     * picks the default layout; any other value picks the white one.
     */
    public void addTalkItems(List<TalkData> list, FlowViewGroup flowView, int type) {
        if (null == flowView)
            return;
        if (list != null && list.size() > 0) {
            selectedItems.clear();
            for (int i = 0; i < list.size(); i++) {
                View v = LayoutInflater.from(getContext())
                        .inflate(type == 0 ? R.layout.layout_flow_custom : R.layout.layout_flow_custom_white
                                , flowView, false);
                TextView tv = v.findViewById(R.id.tv_content);
                ImageView delete = v.findViewById(R.id.img_delete);
                ImageView line = v.findViewById(R.id.img_line);
                delete.setVisibility(list.get(i).getType() == 2 ? View.GONE : View.VISIBLE);
                line.setVisibility(list.get(i).getType() == 2 ? View.GONE : View.VISIBLE);
                // Copying the loop index into a final local lets the lambdas capture it.
                int position = i;
                v.setOnClickListener(view -> {

                    toggleListSelection(view.findViewById(R.id.tv_content), view, list, position, view);
                });
                delete.setOnClickListener(view -> removeListItem(v, list, position, view));
                tv.setText(list.get(i).getContent());
                views.add(v);
                addView(v);
            }

        }
    }

    /**
     * Taps go to itemListener instead of toggling selection. One leading hash is stripped from the
     * shown text only.
     */
    public void addAiTalkItems(List<TalkData> list, FlowViewGroup flowView) {
        if (null == flowView)
            return;
        if (list != null && list.size() > 0) {
            selectedItems.clear();
            for (int i = 0; i < list.size(); i++) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_flow_custom_ai
                                , flowView, false);
                TextView tv = v.findViewById(R.id.tv_content);
                int position = i;
                v.setOnClickListener(view -> notifyItemClick(list, position, view));
                String text = list.get(i).getContent();
                if (text.startsWith("#")) {
                    text = text.substring(1);
                }
                tv.setText(text);
                views.add(v);
                addView(v);
            }
        }
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setTextListener(TextListener listener) {
        this.textListener = listener;
    }

    public void setItemListener(TalkItemListener listener) {
        this.itemListener = listener;
    }

    public void setAiTypeListener(AiTypeListener itemListener) {
        this.aiTypeListener = itemListener;
    }

    /**
     * Appends model items without clearing children or recording them in views. An id of -2 hides
     * the label and swaps the background image, though the label image is still set for every
     * item.
     */
    public void addAiTypeItems(List<AiTypeData> list, FlowViewGroup flowView) {
        if (null == flowView)
            return;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_flow_custom_ai_model
                                , flowView, false);
                TextView tv = v.findViewById(R.id.tv_content);
                ImageView ivLabel = v.findViewById(R.id.img_label);
                ImageView ivBg = v.findViewById(R.id.v_bg);
                AiTypeData data = list.get(i);
                v.setOnClickListener(view -> notifyAiTypeClick(data, view));
                tv.setText(data.getName());
                if (data.getId() == -2L) {
                    ivLabel.setVisibility(View.GONE);
                    ivBg.setImageResource(R.mipmap.icon_ai_drawing_label);
                } else {
                    ivLabel.setVisibility(View.VISIBLE);
                }
                ivLabel.setImageResource(CommonUtil.instance.modelFactory(data.getType()));
                addView(v);
            }
        }
    }

    /**
     * Clears flowView's children first, even for a null or empty list. Taps send the string at the
     * captured index to textListener.
     */
    public void addTextItems(List<String> list, FlowViewGroup flowView) {
        if (null == flowView)
            return;
        flowView.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_flow_custom_1
                                , flowView, false);
                TextView tv = v.findViewById(R.id.tv_content);
                int position = i;
                v.setOnClickListener(view -> notifyTextClick(list, position, view));
                tv.setText(list.get(i));
                addView(v);
            }

        }
    }

    /**
     * Clears flowView's children, then shows each string with no click handling.
     */
    public void addPlainTextItems(List<String> list, FlowViewGroup flowView) {
        if (null == flowView)
            return;
        flowView.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_flow_custom_2
                                , flowView, false);
                TextView tv = v.findViewById(R.id.tv_content);
                tv.setText(list.get(i));
                addView(v);
            }

        }
    }

    /**
     * Receives the id of a deleted type 1 talk item.
     */
    public interface DeleteListener {
        void onItemDeleted(String id);
    }

    public interface TextListener {
        void onTextSelected(String content);
    }

    public interface TalkItemListener {
        void onItemSelected(TalkData content);
    }

    public interface AiTypeListener {
        void onAiTypeSelected(AiTypeData content);
    }
}
