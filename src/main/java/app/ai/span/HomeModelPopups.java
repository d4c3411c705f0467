/*
 * Shows a list of AI models in a popup with a speech-bubble background and reports selection and
 * dismissal through OnModelSelectedListener. AiModelPopup creates one models list and hands that
 * same list to AiModelAdapter, so setModels refills it in place and notifies the adapter instead
 * of swapping data. Item clicks travel from the adapter into onItemClick, which may dismiss and
 * then forwards the position and item. Every dismissal is forwarded to the listener's onDismiss.
 * AiModelAdapter binds each model's name and shows a logo image only for models that request one.
 */
package app.ai.span;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BubbleDrawable;
import app.util.CommonUtil;
import app.util.DisplayUtils;

import com.garlazo.kgc.R;
import com.garlazo.kgc.bean.AiModelFactory;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public final class HomeModelPopups {


    public interface OnModelSelectedListener<T> {

        /**
         * 条目被点击时回调
         *
         * @param popupWindow         弹窗
         * @param position       点击的position
         * @param data           数据
         */
        void onItemSelected(BasePopupWindow popupWindow, int position, T data);

        /**
         * 列表弹窗被取消回调
         */
        void onDismiss();
    }

    /**
     *    AI模式选择器
     */
    public static final class AiModelPopup extends BasePopupWindow.Builder<AiModelPopup>
            implements BasePopupWindow.OnDismissListener,
            BaseQuickAdapter.OnItemClickListener {

        /** 列表对象  */
        private final AiModelAdapter adapter;

        /** AI模型数据 */
        private final ArrayList<AiModelFactory> models;

        /** 点击监听器 */
        @Nullable
        private OnModelSelectedListener<AiModelFactory> listener;

        /** 选中之后是否自动关闭 */
        private boolean autoDismiss = true;

        /**
         * logo picks one of two layouts; both must contain the recycler with id rl, and logo is
         * unboxed, so it must not be null.
         */
        public AiModelPopup(Context context, Boolean logo)
        {
            super(context);
            models = new ArrayList<>();
            setContentView(logo ? R.layout.layout_home_list_popup : R.layout.layout_home_list_popup_text);
            RecyclerView recycler = findViewById(R.id.rl);
            recycler.setLayoutManager(new LinearLayoutManager(context));
            // The adapter receives the popup's own list instance, which setModels later mutates.
            adapter = new AiModelAdapter(R.layout.layout_item_home_ai_model_factory, models);
            recycler.setAdapter(adapter);
            // This popup handles item clicks from the adapter itself, through onItemClick.
            adapter.setOnItemClickListener(this);
            // The bubble's arrow points up from the right edge, with a 10 dp radius converted to
            // pixels and a white fill.
            new BubbleDrawable.Builder(context).setArrowOrientation(Gravity.TOP).setArrowGravity(Gravity.RIGHT).setRadius(DisplayUtils.instance.dpToPx(10)).setBackgroundColor(getColor(R.color.white)).apply(recycler);

            addOnDismissListener(this);
        }

        @Override
        public AiModelPopup setGravity(int gravity) {
            // The match is exact, so a combined value such as TOP|RIGHT does not switch on the
            // scale animation and keeps the previously set style.
            if (gravity == Gravity.RIGHT || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(com.hjq.base.action.AnimAction.ANIM_SCALE);
            }
            return super.setGravity(gravity);
        }

        public AiModelPopup setModels(List<AiModelFactory> models)
        {
            // The list is cleared and refilled in place instead of replaced, because the adapter
            // holds a reference to this exact list.
            this.models.clear();
            this.models.addAll(models);
            adapter.notifyDataSetChanged();
            return this;
        }


        /**
         * 设置选中监听
         */
        public AiModelPopup setItemSelectedListener(OnModelSelectedListener<AiModelFactory> listener){
            this.listener = listener;
            return this;
        }

        /**
         * Redraws the bubble background with the given corner radius (px).
         */
        public AiModelPopup setRadius(int radius) {
            // Rebuilds the entire bubble with the same arrow and color; unlike the constructor,
            // the radius is used as given, in pixels, with no dp conversion.
            new BubbleDrawable.Builder(getContext()).setArrowOrientation(Gravity.TOP).setArrowGravity(Gravity.RIGHT).setRadius(radius).setBackgroundColor(getColor(R.color.white)).apply(findViewById(R.id.rl));
            return this;
        }

        /**
         * Shows the popup under the anchor view.
         */
        public AiModelPopup showAt(View anchor) {
            // Anchors the popup below the given view through the underlying popup's drop-down
            // placement.
            showAsDropDown(anchor);
            return this;
        }

        /**
         * 设置选中之后自动关闭
         */
        public AiModelPopup setAutoDismiss(boolean autoDismiss){
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * {@link BaseQuickAdapter.OnItemClickListener}
         */

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // With autoDismiss on, dismissing here also reaches onDismiss, so a listener may get
            // both onDismiss and onItemSelected for a single tap.
            if (autoDismiss) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            // The item is read from the field adapter; it is the same adapter as the parameter,
            // since this popup registers itself only on that adapter.
            listener.onItemSelected(getPopupWindow(), position, this.adapter.getItem(position));
        }

        /**
         * {@link BasePopupWindow.OnDismissListener}
         */

        @Override
        public void onDismiss(BasePopupWindow popupWindow) {
            // A null listener makes dismissal a no-op for callers.
            if (listener == null) {
                return;
            }
            listener.onDismiss();
        }
    }

    /**
     * AI模型适配器
     */
    public static final class AiModelAdapter extends BaseQuickAdapter<AiModelFactory,
            com.chad.library.adapter.base.BaseViewHolder> {

        public AiModelAdapter(int resId, @Nullable List<AiModelFactory> data) {
            super(resId, data);
        }

        @Override
        public void convert(com.chad.library.adapter.base.BaseViewHolder holder, AiModelFactory item) {
            holder.setText(R.id.tv_name, item.getName());
            ImageView imageView = holder.getView(R.id.img_logo);
            // Visibility is set from the model, then read back, so the image resource is resolved
            // only for rows that show a logo.
            imageView.setVisibility(item.isShowLogo() ? View.VISIBLE : View.GONE);
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setImageResource(CommonUtil.instance.modelFactory(item.getModelType()));
            }
        }
    }
}
