/*
 * Shows a list of teams inside a CommonDialog and tracks the ticked ones in a map keyed by adapter
 * position. Row taps go to onItemClick, which updates the map and redraws the list; each row's
 * checkbox is drawn from that map. Confirm needs at least one team, then closes if auto-dismiss is
 * on and passes the map to the listener. Call setList before setSelect, because setSelect checks
 * positions against the adapter's current count.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;
import com.garlazo.kgc.http.response.team.TeamEntity;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.Toaster;

import java.util.HashMap;
import java.util.List;

import app.ui.base.BaseListAdapter;

/**
 * Lists the user's teams to invite someone into: the chosen teams (position → team) go to the listener on confirm.
 */
public final class InviteDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final TeamAdapter adapter;
        /**
         * Keys are adapter positions and values are the team held at that position when it was
         * ticked.
         */
        private final HashMap<Integer, TeamEntity> selected = new HashMap<>();
        private boolean single;
        private OnInviteListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.select_dialog);
            RecyclerView listView = findViewById(R.id.rv_select_list);
            // With no item animator, the full redraws after each tap change the checkboxes without
            // item animation.
            listView.setItemAnimator(null);
            adapter = new TeamAdapter(context);
            adapter.setOnItemClickListener(this);
            listView.setAdapter(adapter);
        }

        public Builder setList(List<TeamEntity> teams) {
            adapter.setItems(teams);
            return this;
        }

        /** Only one team at a time. */
        public Builder setSingleSelect() {
            single = true;
            return this;
        }

        public Builder setSelect(int... positions) {
            for (int position : positions) {
                // Out-of-range positions are skipped: setSelect(5) on a list of three teams ticks
                // nothing.
                if (position >= 0 && position < adapter.getCount()) {
                    selected.put(position, adapter.getItem(position));
                }
            }
            adapter.notifyDataSetChanged();
            return this;
        }

        public Builder setListener(OnInviteListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // In single mode a ticked row cannot be unticked by tapping it again. Tapping another
            // row clears the map first, so with {0} ticked, a tap on row 2 leaves {2}. In multi
            // mode a tap toggles the row.
            if (selected.containsKey(position)) {
                if (!single) {
                    selected.remove(position);
                }
            } else {
                if (single) {
                    selected.clear();
                }
                selected.put(position, adapter.getItem(position));
            }
            // The whole list is redrawn because in single mode another row may have just lost its
            // tick.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                // This runs after every tap, including a single-mode tap that changed nothing.
                listener.onSelect(getDialog());
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // With nothing ticked, a hint formatted with the minimum of 1 is shown and the
                // dialog stays open.
                if (selected.isEmpty()) {
                    Toaster.show(String.format(getString(R.string.select_min_hint), 1));
                    return;
                }
                dismissIfAuto();
                if (listener != null) {
                    // The listener receives the builder's own map, keyed by position.
                    listener.onConfirm(getDialog(), selected);
                }
            } else if (id == R.id.tv_ui_cancel) {
                dismissIfAuto();
            }
        }

        private final class TeamAdapter extends BaseListAdapter<TeamEntity> {

            TeamAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TeamHolder();
            }

            private final class TeamHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

                private final TextView textView;
                private final CheckBox checkBox;

                TeamHolder() {
                    super(R.layout.select_item);
                    textView = findViewById(R.id.tv_select_text);
                    checkBox = findViewById(R.id.tv_select_checkbox);
                }

                @Override
                public void onBindView(int position) {
                    textView.setText(getItem(position).getTeamName());
                    // The tick comes only from the map. The checkbox is made non-clickable so taps
                    // fall through to the row and reach onItemClick.
                    checkBox.setChecked(selected.containsKey(position));
                    checkBox.setClickable(false);
                }
            }
        }
    }

    public interface OnInviteListener {

        /** A team was ticked or unticked. */
        default void onSelect(BaseDialog dialog) {
            DefaultImpls.onSelect(this, dialog);
        }

        /** The chosen teams, position → team. */
        void onConfirm(BaseDialog dialog, HashMap result);

        /**
         * Holds the empty default body of onSelect, so implementers only have to write onConfirm.
         */
        final class DefaultImpls {

            private DefaultImpls() {}

            public static void onSelect(OnInviteListener listener, BaseDialog dialog) {
            }
        }
    }
}
