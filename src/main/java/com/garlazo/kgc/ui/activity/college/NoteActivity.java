/*
 * Lists the user's class notes with pull-to-refresh, and a long press deletes a note after
 * confirmation. loadNotes fetches the whole list in one request and either fills the adapter or
 * shows the empty status. deleteNote posts the delete, and when the reply is true it removes that
 * row and shows the empty status if no notes are left.
 */
package com.garlazo.kgc.ui.activity.college;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.ApiServer;
import com.garlazo.kgc.http.api.course.DeleteNoteApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.NoteListEntity;
import com.garlazo.kgc.widget.StatusLayout;

import androidx.annotation.NonNull;

import com.garlazo.kgc.action.StatusAction;
import com.garlazo.kgc.app.AppActivity;
import app.course.adapter2.NoteAdapter;
import com.garlazo.kgc.ui.dialog.MessageDialog;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NoteActivity extends AppActivity implements OnRefreshListener, StatusAction, com.hjq.base.BaseAdapter.OnItemLongClickListener {

    private SmartRefreshLayout refreshLayout;
    private NoteAdapter noteAdapter;
    private StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.base_title_list_layout;
    }

    @Override
    public void initView() {
        setTitle("随堂笔记");
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        statusLayout = findViewById(R.id.hl_status_layout);
        noteAdapter = new NoteAdapter(getContext());
        noteAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(noteAdapter);
        recyclerView.setItemAnimator(null);
        // Only refresh is wired, with no load-more, because each request returns the whole list.
        refreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared before reloading, so a failed reload leaves it empty.
        noteAdapter.clear();
        loadNotes();
    }

    @Override
    public void initData() {
        loadNotes();
    }

    private void loadNotes() {
        EasyHttp.get(this)
                .api(ApiServer.getNote)
                .request(new com.hjq.http.listener.HttpCallback<HttpData<List<NoteListEntity>>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure only the refresh indicator is stopped. The status layout is
                        // not changed.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSucceed(HttpData<List<NoteListEntity>> data) {
                        // The refresh is finished before the branch, so it stops on both the empty
                        // and the non-empty result.
                        refreshLayout.finishRefresh();
                        if (ListUtils.isEmpty(data.getData())) {
                            statusLayout.show();
                            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                            statusLayout.setHint(NoteActivity.this.getString(R.string.status_layout_no_data));
                        } else {
                            statusLayout.hide();
                            noteAdapter.setData(data.getData());
                        }

                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
        // Asks the user to confirm deleting the current note. Confirming calls deleteNote with the
        // long-pressed position.
        new MessageDialog.Builder(this)
                .setMessage("确认要删除当前笔记吗？")
                .setConfirm("删除")
                .setCancel(R.string.common_cancel)
                .setCanceledOnTouchOutside(false)
                .setListener(dialog -> deleteNote(position))
                .show();
        return false;
    }

    /**
     * The note is taken when the dialog is confirmed, and its row is looked up again when the
     * reply comes back.
     */
    public void deleteNote(int position) {
        // The note is taken from the adapter by position at the moment of confirmation.
        final NoteListEntity note = noteAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new DeleteNoteApi()
                        .setNoteId(note.getId()))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<Boolean>>(this) {

                    @Override
                    public void onSucceed(HttpData<Boolean> data) {
                        if (data.getData()) {
                            // indexOf gives -1 if the note is no longer in the list, and then
                            // nothing is removed.
                            int index = noteAdapter.getData().indexOf(note);
                            if (index >= 0) {
                                noteAdapter.removeItem(index);
                            }
                            // After the removal, the empty status is shown once the last note is
                            // gone.
                            if (ListUtils.isEmpty(noteAdapter.getData())){
                                statusLayout.show();
                                statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
                                statusLayout.setHint(NoteActivity.this.getString(R.string.status_layout_no_data));
                            }
                        }
                    }
                });
    }
}
