/*
 * Builds a dialog that lists the given UserEntity items in a vertical RecyclerView through
 * LiveUserAdapter, with a close button as its only registered click target.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.user.UserEntity;

import com.garlazo.kgc.aop.SingleClick;
import app.course.adapter.LiveUserAdapter;
import app.ui.base.BaseListAdapter;
import app.util2.ListUtils;
import com.hjq.base.BaseDialog;

import java.util.List;

public final class LiveBottomDialog {

    public static final class LiveBottomDialogBuilder
            extends BaseDialog.Builder<LiveBottomDialogBuilder> {
        private final ImageView closeButton;

        public LiveBottomDialogBuilder(Context context, List<UserEntity> dataList) {
            super(context);
            setContentView(R.layout.dialog_live_bottom_user_layout);
            closeButton = findViewById(R.id.btn_close);
            RecyclerView recyclerView = findViewById(R.id.rv_user_list);
            setOnClickListener(closeButton);
            // When ListUtils.isEmpty reports the list empty, no layout manager or adapter is
            // attached and the list stays blank; otherwise the adapter is set on the view before
            // it receives the items.
            if (!ListUtils.isEmpty(dataList)) {
                final BaseListAdapter<UserEntity> adapter;
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter = new LiveUserAdapter(getContext()));
                adapter.setItems(dataList);
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Clicks from any other view are ignored; dismissal here is unconditional, with no
            // auto-dismiss flag.
            if (view == closeButton) {
                dismiss();
            }
        }
    }
}
