/*
 * Binds the UsersBean entries of a TeacherMsgEntity into rows that show a circular avatar and a
 * nickname.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.TeacherMsgEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import com.garlazo.kgc.http.glide.GlideApp;
import com.hjq.base.BaseAdapter;

public final class StudentInfoAdapter extends BaseListAdapter<TeacherMsgEntity.UsersBean> {

    public StudentInfoAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the student info item layout; viewType is ignored.
        return new StudentViewHolder();
    }

    public final class StudentViewHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView avatarView;
        private final TextView nameView;

        private StudentViewHolder() {
            super(R.layout.student_info_item_layout);
            avatarView = findViewById(R.id.iv_student_avatar);
            nameView = findViewById(R.id.tv_student_name);
        }

        @Override
        public void onBindView(int position) {
            // The avatar is loaded asynchronously into the view; circleCrop() is applied to the
            // request before into() targets avatarView.
            GlideApp.with(getContext()).load(getItem(position).getAvatar()).circleCrop().into(avatarView);
            // The nickname is passed straight to setText, and TextView shows a null value as empty
            // text.
            nameView.setText(getItem(position).getNickname());
        }
    }
}
