/*
 * Shows a community group's settings screen: its title and notice, a collect switch and two alert
 * switches, each switch sending its own POST request for the group whose id comes from the
 * parcelable passed by start. initView fills the views and wires the listeners, then initData
 * fetches the saved alert flags and sets both alert switches to match. Flags go to the server as
 * "1" for on and "2" for off. The shared updatingSwitches field is raised whenever the code itself
 * moves an alert switch, so the alert listeners skip those changes and only user taps reach the
 * server.
 */
package com.garlazo.kgc.ui.activity.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.widget.view.SwitchButton;
import com.garlazo.kgc.R;
import com.garlazo.kgc.http.api.community.CollectDiscussApi;
import com.garlazo.kgc.http.api.community.GetNotifySetApi;
import com.garlazo.kgc.http.api.community.SetImportantNotifyApi;
import com.garlazo.kgc.http.api.community.SetNotifyApi;
import com.garlazo.kgc.http.model.HttpData;
import com.garlazo.kgc.http.response.DiscussGroupEntity;
import com.garlazo.kgc.http.response.community.NotifySetEntity;

import com.garlazo.kgc.app.AppActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * 社区群聊设置：收藏群聊、消息通知提醒、重要消息通知提醒
 */
public class DiscussSettingActivity extends AppActivity {

    /**
     * Read from the "object" extra in initView; each request method reads its id, so they rely on
     * initView having run first.
     */
    private DiscussGroupEntity.SecondLevelBean discussGroup;
    private SwitchButton notifySwitch;
    private SwitchButton importantNotifySwitch;
    /**
     * True only while code sets an alert switch, either when loadNotifySettings applies the saved
     * flags or during a rollback after a failed request; the two alert listeners return early
     * while it is set.
     */
    private boolean updatingSwitches;

    private void onNotifySwitchChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            setNotify("1");
        } else {
            setNotify("2");
        }
    }

    private void onImportantNotifySwitchChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            setImportantNotify("1");
        } else {
            setImportantNotify("2");
        }
    }

    /**
     * "1" collects the group and "2" uncollects it, and the toast is chosen from the sent value. A
     * failed request shows nothing and leaves the switch where the user put it.
     */
    private void collectDiscuss(String type) {
        EasyHttp.post(this).api(new CollectDiscussApi()
                .setDiscussId(discussGroup.getId())
                .setType(type))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (TextUtils.equals(type, "1")) {
                            toast("已收藏至我的社区群聊，\n可在通知中心查看");
                        } else {
                            toast("已取消收藏");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * "1" turns important-message alerts on and "2" turns them off. The toast follows the sent
     * value, and a failed request puts the switch back.
     */
    private void setImportantNotify(String type) {
        EasyHttp.post(this).api(new SetImportantNotifyApi()
                .setDiscussId(discussGroup.getId())
                .setReceiveImportantFlag(type))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (TextUtils.equals(type, "1")) {
                            toast("已开启接收重要消息通知提醒");
                        } else {
                            toast("已关闭接收重要消息通知提醒");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Raised around the rollback so the listener does not treat it as a tap
                        // and send the opposite flag; a failed "1" turns the switch off again
                        // without a new request.
                        updatingSwitches = true;
                        importantNotifySwitch.setChecked(!TextUtils.equals(type, "1"));
                        updatingSwitches = false;
                    }
                });
    }

    /**
     * Same pattern as setImportantNotify for the general alert flag: "1" on, "2" off, with the
     * toast picked from the sent value.
     */
    private void setNotify(String type) {
        EasyHttp.post(this).api(new SetNotifyApi()
                .setDiscussId(discussGroup.getId())
                .setReceiveFlag(type))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        if (TextUtils.equals(type, "1")) {
                            toast("已开启接收消息通知提醒");
                        } else {
                            toast("已关闭接收消息通知提醒");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        updatingSwitches = true;
                        // Rolls back to the state before the tap: a failed "2" turns the switch on
                        // again, and the guard keeps the listener quiet.
                        notifySwitch.setChecked(!TextUtils.equals(type, "1"));
                        updatingSwitches = false;
                    }
                });
    }

    public static void start(Context context, DiscussGroupEntity.SecondLevelBean bean) {
        Intent intent = new Intent(context, DiscussSettingActivity.class);
        intent.putExtra("object", bean);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches both saved alert flags for the group. A flag of "1" turns its switch on and any
     * other non-empty value turns it off; an empty flag leaves that switch as it is, and a null
     * payload turns both off. The guard stays raised across all these calls so no request is sent
     * back, and a failed fetch changes nothing.
     */
    private void loadNotifySettings() {
        EasyHttp.post(this).api(new GetNotifySetApi()
                .setDiscussId(discussGroup.getId()))
                .request(new OnHttpListener<HttpData<NotifySetEntity>>() {
                    @Override
                    public void onSucceed(HttpData<NotifySetEntity> data) {
                        updatingSwitches = true;
                        if (data.getData() != null) {
                            if (!TextUtils.isEmpty(data.getData().getReceiveFlag())) {
                                if (TextUtils.equals(data.getData().getReceiveFlag(), "1")) {
                                    notifySwitch.setChecked(true);
                                } else {
                                    notifySwitch.setChecked(false);
                                }
                            }
                            if (!TextUtils.isEmpty(data.getData().getReceiveImportantFlag())) {
                                if (TextUtils.equals(data.getData().getReceiveImportantFlag(), "1")) {
                                    importantNotifySwitch.setChecked(true);
                                } else {
                                    importantNotifySwitch.setChecked(false);
                                }
                            }
                        } else {
                            notifySwitch.setChecked(false);
                            importantNotifySwitch.setChecked(false);
                        }
                        updatingSwitches = false;
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    private void onCollectSwitchChanged(SwitchButton buttonView, boolean isChecked) {
        if (isChecked) {
            collectDiscuss("1");
        } else {
            collectDiscuss("2");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discuss_setting;
    }

    @Override
    public void initView() {
        TextView discussNameTxt = findViewById(R.id.tv_discuss_room_name);
        ImageView noticeEmptyImg = findViewById(R.id.iv_notice_empty);
        TextView noticeContentTxt = findViewById(R.id.tv_notice_content);
        SwitchButton collectSwitch = findViewById(R.id.btn_switch);
        notifySwitch = findViewById(R.id.btn_notify_switch);
        importantNotifySwitch = findViewById(R.id.btn_important_notify_switch);
        // Uses the same key that start writes, so the screen expects to be opened through start.
        discussGroup = getParcelable("object");
        discussNameTxt.setText(discussGroup.getTitle());
        // An empty notice shows the empty-state image; otherwise the notice text view is made
        // visible and filled.
        if (TextUtils.isEmpty(discussGroup.getNotice())) {
            noticeEmptyImg.setVisibility(View.VISIBLE);
        } else {
            noticeContentTxt.setVisibility(View.VISIBLE);
            noticeContentTxt.setText(discussGroup.getNotice());
        }
        // The collect switch is set before its listener is attached in the next step, so showing a
        // myLikeFlag of "2" as on sends no collect request.
        if (TextUtils.equals(discussGroup.getMyLikeFlag(), "2")) {
            collectSwitch.setChecked(true);
        }
        // This listener has no updatingSwitches check; the code never moves the collect switch
        // after attaching it.
        collectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                collectDiscuss("1");
            } else {
                collectDiscuss("2");
            }
        });
        notifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) {
                return;
            }
            if (isChecked) {
                setNotify("1");
            } else {
                setNotify("2");
            }
        });
        importantNotifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitches) {
                return;
            }
            if (isChecked) {
                setImportantNotify("1");
            } else {
                setImportantNotify("2");
            }
        });
    }

    @Override
    public void initData() {
        // Relies on discussGroup and both alert switches, which initView sets.
        loadNotifySettings();
    }
}
