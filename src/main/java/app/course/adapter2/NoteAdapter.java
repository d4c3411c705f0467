/*
 * Binds NoteListEntity items into note rows that show a course name, a creation time and the note
 * text behind a fixed label prefix.
 */
package app.course.adapter2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.course.NoteListEntity;

import androidx.annotation.NonNull;
import app.ui.base.BaseListAdapter;
import app.util2.TextSpanUtils;
import com.hjq.base.BaseAdapter;

public final class NoteAdapter extends BaseListAdapter<NoteListEntity> {

    public NoteAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share the note item layout; viewType is not used.
        return new NoteViewHolder();
    }

    public final class NoteViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView timeView;
        private final DrawableTextView nameView;
        private final ShapeTextView contentView;

        private NoteViewHolder() {
            super(R.layout.note_item_layout);
            timeView = findViewById(R.id.tv_note_time);
            nameView = findViewById(R.id.tv_note_name);
            contentView = findViewById(R.id.tv_note_content);
        }

        @Override
        public void onBindView(int position) {
            nameView.setText(getItem(position).getCourseName());
            // Every "T" in the creation time is replaced by two tab characters, which spreads the
            // parts joined by "T" apart on screen. The creation time must be non-null, since
            // replace is called on it directly.
            String dateTime = getItem(position).getCreateTime().replace("T", "\t\t");
            timeView.setText(dateTime);
            // The note content is passed to TextSpanUtils.concat after a fixed label, so the
            // prefix shows even for an empty note.
            contentView.setText(TextSpanUtils.concat("笔记内容：", getItem(position).getNoteContent()));
        }
    }
}
