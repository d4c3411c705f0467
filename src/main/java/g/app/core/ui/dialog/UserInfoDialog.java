/*
 * Builds a member card dialog from a user id, a label list and a level icon URL. The level icon is
 * loaded with Glide, or hidden when the URL is empty. The non-empty label names are joined into
 * one line. The home button closes the dialog before opening PersonIndexActivity with the user id
 * under the extra key "id".
 */
package g.app.core.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.glide.GlideApp;
import com.garlazo.kgc.http.response.community.UserLabelEntity;
import com.garlazo.kgc.ui.activity.user.PersonIndexActivity;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A group member's card in a discussion room: level badge and labels, with a way to the member's
 * home page.
 */
public final class UserInfoDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context, String userId, List<UserLabelEntity> labels, String lvIcon) {
            super(context);
            setContentView(R.layout.user_info_dialog);

            ImageView levelView = findViewById(R.id.iv_user_info_level);
            // Null or empty lvIcon hides the badge; GONE also removes its space from the layout.
            if (TextUtils.isEmpty(lvIcon)) {
                levelView.setVisibility(View.GONE);
            } else {
                GlideApp.with(context).load(lvIcon).into(levelView);
            }

            List<String> names = new ArrayList<>();
            // A null list leaves the line empty, and empty names are dropped; for example, names
            // "A", "" and "B" become "A  B".
            if (labels != null) {
                for (UserLabelEntity label : labels) {
                    if (!TextUtils.isEmpty(label.getName())) {
                        names.add(label.getName());
                    }
                }
            }
            TextView labelsView = findViewById(R.id.tv_user_info_labels);
            labelsView.setText(TextUtils.join("  ", names));

            setOnClickListener(R.id.btn_user_info_home, (BaseDialog dialog, View view) -> {
                // Dismisses first, so the card is closed when the user returns from the home page.
                dismiss();
                getContext().startActivity(new Intent(getContext(), PersonIndexActivity.class).putExtra("id", userId));
            });
        }
    }
}
