/*
 * Binds CourseCommonEntity items into role tiles that load the same avatar twice: once unchanged
 * into the icon view, and once through BackgroundTransformation into the background view.
 */
package app.course.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.CourseCommonEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import app.client.core.transform.BackgroundTransformation;
import com.hjq.base.BaseAdapter;
import com.bumptech.glide.request.RequestOptions;

public final class RoleAdapter extends BaseListAdapter<CourseCommonEntity> {

    public RoleAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All tiles share the role item layout; viewType is ignored.
        return new RoleViewHolder();
    }

    public final class RoleViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView roleNameView;
        private final ImageView roleIconView;
        private final ImageView roleBgView;

        private RoleViewHolder() {
            super(R.layout.role_item_layout);
            roleNameView = findViewById(R.id.tv_role_name);
            roleIconView = findViewById(R.id.iv_role);
            roleBgView = findViewById(R.id.iv_role_bg);
        }

        @Override
        public void onBindView(int position) {
            // Two separate Glide requests use one URL. Because each targets its own view, starting
            // the second does not cancel the first.
            GlideApp.with(getContext()).load(getItem(position).getAvatar()).into(roleIconView);
            // isEmpty covers null too. The else branch clears a name left by an earlier item on a
            // recycled row.
            if (!TextUtils.isEmpty(getItem(position).getName())){
                roleNameView.setText(getItem(position).getName());
            } else {
                roleNameView.setText("");
            }
            // The background copy is loaded with BackgroundTransformation applied through the
            // options built by RequestOptions.S0.
            GlideApp.with(getContext()).load(getItem(position).getAvatar()).apply(RequestOptions.bitmapTransform(new BackgroundTransformation())).into(roleBgView);
        }
    }
}
