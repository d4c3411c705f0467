/*
 * Lists a course's catalog entries and plays the playable ones. The course id and a caller tag
 * come in as arguments. The tag picks which catalog API is asked, and the reply either fills the
 * adapter or shows the empty-data status. Pull-to-refresh clears the rows and repeats the same
 * request. Tapping an entry whose watch flag is 2 first fetches a play address for its video, then
 * opens the video player with that entry's details.
 */
package app.ui.college;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.course.GetCompetitionCourseCatalogApi;
import com.garlazo.kgc.http.api.course.GetSmallCourseCatalogApi;
import com.garlazo.kgc.http.api.course.GetVideoUrlApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.course.CourseCatalogEntity;
import com.garlazo.kgc.ui.activity.college.CourseDetailActivity;
import com.garlazo.kgc.ui.activity.college.SmallCourseActivity;
import com.garlazo.kgc.ui.activity.college.VideoPlayerActivity;
import com.garlazo.kgc.widget.StatusLayout;

import com.garlazo.kgc.action.StatusAction;
import app.ui.base.BaseListFragment;
import app.course.adapter2.CourseCatalogAdapter;
import app.util2.ListUtils;
import app.util2.ResourceUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 课程目录列表
 */
public class CourseCatalogFragment extends BaseListFragment<CourseDetailActivity> implements OnRefreshListener, StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * The two values are stored under the keys "id" and "from", which every request in this class
     * reads back with getString.
     */
    public static CourseCatalogFragment newInstance(String courseCatalogId, String from) {
        CourseCatalogFragment fragment = new CourseCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", courseCatalogId);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private CourseCatalogAdapter catalogAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.base_list_layout;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh_layout);
        WrapRecyclerView recyclerView = findViewById(R.id.rl_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        statusLayout = findViewById(R.id.hl_status_layout);
        catalogAdapter = new CourseCatalogAdapter(getContext());
        catalogAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(catalogAdapter);
        // With no item animator, replacing the data redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        requestCatalog(getString("from"));
    }

    private void requestCatalog(String from) {
        // Only a "from" equal to SmallCourseActivity's simple class name selects the small-course
        // catalog; any other value, null included, selects the competition catalog.
        EasyHttp.get(this)
                .api(TextUtils.equals(from, SmallCourseActivity.class.getSimpleName()) ?
                        new GetSmallCourseCatalogApi().setCourseId(getString("id")) :
                        new GetCompetitionCourseCatalogApi().setCourseId(getString("id")))
                .request(new HttpCallback<HttpData<List<CourseCatalogEntity>>>(this) {
                    @Override
                    public void onFail(Exception exception) {
                        // After the callback's own failure handling, both refresh indicators are
                        // stopped and no-more-data is reset, so the user can pull again; the rows
                        // and the status layout are left as they are.
                        super.onFail(exception);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        refreshLayout.setNoMoreData(false);
                    }

                    @Override
                    public void onSucceed(HttpData<List<CourseCatalogEntity>> data) {
                        showCatalog(data.getData());
                    }
                });
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Guards getItem against a click that arrives while the adapter is empty, for example just
        // after onRefresh cleared it.
        if (ListUtils.isEmpty(catalogAdapter.getData())) {
            return;
        }
        // 只有类型为 2 的条目才请求播放地址
        if (catalogAdapter.getItem(position).getWatchFlag() != 2){
            return;
        }
        playVideo(catalogAdapter.getItem(position).getVideoUrl(), position);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Rows are removed before the request, so the list stays empty until showCatalog runs.
        catalogAdapter.clearData();
        requestCatalog(getString("from"));
    }


    /**
     * The item at the position is taken when playback is requested, so that item supplies the
     * title and details. An empty URL opens nothing.
     */
    private void playVideo(String videoId, int position) {
        final CourseCatalogEntity item = catalogAdapter.getItem(position);
        // The entry's stored video URL is only a lookup value for GetVideoUrlApi; the player gets
        // the address returned in the reply, together with the entry's name, presentation, brief
        // and course id.
        EasyHttp.get(this)
                .api(new GetVideoUrlApi().setVideoUrl(videoId))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (!TextUtils.isEmpty(data.getData())){
                            VideoPlayerActivity.start(
                                    getAttachActivity(),
                                    data.getData(),
                                    item.getName(),
                                    item.getPresentation(),
                                    item.getBrief(),
                                    item.getCourseId(),
                                    false
                            );
                        }
                    }
                });
    }

    private void showCatalog(List<CourseCatalogEntity> data) {
        // The refresh spinner stops whatever the result. A null or empty list shows the empty-data
        // icon and hint without touching the adapter, which a refresh has already cleared;
        // otherwise setData replaces all rows.
        refreshLayout.finishRefresh();
        if (!ListUtils.isEmpty(data)) {
            catalogAdapter.setData(data);
            statusLayout.hide();
        } else {
            statusLayout.show();
            statusLayout.setIcon(ResourceUtils.getDrawable(R.drawable.icon_empty_data));
            statusLayout.setHint(getString(R.string.status_layout_no_data));
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
