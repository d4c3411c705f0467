/*
 * Shows the game entries of a sparring listing as rows. Each row has a game name, a price with a
 * C币/小时 suffix whose number part is enlarged, a level name and a horizontal strip of level
 * pictures. Each row holder owns a nested SparringImageAdapter and RecyclerView, set up once in
 * its initializer. Binding splits the item's comma-separated picture string and hands the list to
 * that inner adapter. Tapping a picture opens the image preview for the string at that position.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.SparringListEntity;
import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;

import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.util2.ListUtils;
import app.util2.TextSpanUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 陪练的课程
 */
public final class SparringGameAdapter extends BaseListAdapter<SparringListEntity.GameVoListBean> {

    public SparringGameAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SparringGameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SparringGameHolder();
    }

    /**
     * Each holder keeps one inner adapter for its whole life, so rebinding only replaces that
     * adapter's data instead of creating a new adapter.
     */
    public final class SparringGameHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView gameNameView;

        private final TextView priceView;
        private final TextView gradingView;
        private final SparringImageAdapter imageAdapter;

        {
            //课程名称
            this.gameNameView = findViewById(R.id.tv_sparring_game_name);
            //课程价格
            this.priceView = findViewById(R.id.tv_sparring_price);
            //课程段位
            this.gradingView = findViewById(R.id.tv_sparring_grading);

            //课程段位截图
            RecyclerView mRvSparringGradingLevel = findViewById(R.id.rv_sparring_grading);
            // A horizontal, non-reversed LinearLayoutManager lays the pictures side by side in one
            // scrolling row.
            mRvSparringGradingLevel.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            imageAdapter = new SparringImageAdapter(getContext());
            // The click position comes from the inner adapter, so openPreview resolves it against
            // imageAdapter, not against the outer game list.
            imageAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                openPreview(recyclerView, itemView, position);
            });
            mRvSparringGradingLevel.setAdapter(imageAdapter);
        }

        private void openPreview(RecyclerView recyclerView, View itemView, int position) {
            // The preview receives the picture string that the inner adapter holds at the tapped
            // position.
            ImagePreviewActivity.start(getContext(), imageAdapter.getItem(position));
        }

        private SparringGameHolder() {
            super(R.layout.sparring_detail_game_item_layout);
        }

        @Override
        public void onBindView(int position) {
            this.gameNameView.setText(getItem(position).getGameName());


            String priceText = TextSpanUtils.concat(
                    getItem(position).getUnitPrice(),
                    "C币/小时"
            );
            // The size range runs from 0 to the unit price's length, scaled by 1.3f. For a price
            // of "30" that is characters 0 to 2, the digits that precede the suffix in priceText.
            TextSpanUtils.setTextSizeRange(
                    this.priceView,
                    priceText,
                    1.3f,
                    0,
                    getItem(position).getUnitPrice().length());

            this.gradingView.setText(getItem(position).getLevelName());
            //课程段位截图
            if (!TextUtils.isEmpty(getItem(position).getLevelPicture())) {
                // If the string is empty the inner adapter is cleared so no previous pictures remain.
                List<String> stringList = new ArrayList<>(Arrays.asList(getItem(position).getLevelPicture().split(",")));
                // The split result is wrapped in an ArrayList, so the inner adapter receives a
                // resizable list. For example, "a.png,b.png" becomes two entries.
                if (!ListUtils.isEmpty(stringList))
                    imageAdapter.setData(stringList);

            } else {
                imageAdapter.setData(new ArrayList<>());
            }

        }
    }


    /**
     * Static nested adapter for the picture strip. It builds its item views in code instead of
     * inflating a layout.
     */
    public static class SparringImageAdapter extends BaseListAdapter<String> {

        public SparringImageAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public SparringImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ImageView itemView = new ImageView(viewGroup.getContext());
            // Each picture cell is dp175 wide and fills the strip's height. The dp5 right padding
            // spaces neighbouring pictures apart.
            itemView.setLayoutParams(new ViewGroup.LayoutParams((int)getResources().getDimension(R.dimen.dp175), ViewGroup.LayoutParams.MATCH_PARENT));


            itemView.setPadding(0, 0, (int)getResources().getDimension(R.dimen.dp5), 0);
            // The holder is built around this ImageView and keeps it as its only view, so no id
            // lookup is needed.
            return new SparringImageHolder(itemView);
        }

        public final class SparringImageHolder extends BaseAdapter<?>.ViewHolder {

            private final ImageView imageView;


            private SparringImageHolder(ImageView itemView) {
                super(itemView);
                this.imageView = itemView;
            }

            @Override
            public void onBindView(int position) {
                // Each picture string is loaded as a Glide model, centre-cropped and given 8dp
                // rounded corners, converted to pixels for the current display density.
                GlideApp.with(getContext())
                        .load(getItem(position))
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                        new RoundedCorners((int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())))
                        )
                        .into(imageView);
            }
        }


    }
}
