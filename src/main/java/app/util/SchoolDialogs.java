/*
 * Builds a bottom dialog for picking a school. It shows a given list, searches the server by name,
 * jumps to a letter chosen on a side bar, and reports a tapped school's name to a listener.
 * schools is the list handed to the adapter; it is refilled in place from search results, or from
 * allSchools when the search text is cleared. Clicks on the search box and the background go
 * through a join point built here and a SingleClick check, which drops a repeat of the same call
 * within the annotation's interval.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.widget.view.ClearEditText;
import com.garlazo.kgc.R;
import com.garlazo.kgc.aop.SingleClickAspect;
import com.garlazo.kgc.bean.SchoolData;
import com.garlazo.kgc.common.view.indexlist.SideBar;

import androidx.annotation.Nullable;

import com.garlazo.kgc.aop.SingleClick;
import app.home.adapter.SchoolChoiceAdapter;
import app.helper.SearchHelper;
import app.net.callback.AnchorApi;
import app.net.callback.ResultCallback;

import com.hjq.base.BaseDialog;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

public final class SchoolDialogs {

    public static final class SchoolChooseBuilder extends BaseDialog.Builder<SchoolChooseBuilder>
            implements TextView.OnEditorActionListener, SearchHelper.ClearCallback {

        /** onClick 的 AspectJ 连接点 */
        private static JoinPoint.StaticPart onClickPart;
        /** 缓存的 onClick 上的 SingleClick 注解 */
        private static Annotation onClickAnnotation;

        private final ClearEditText searchView;//控件搜索框
        private final FrameLayout flBg;
        private final ListView listView;
        private final SideBar sideBar;
        private SchoolChoiceAdapter adapter;

        /**
         * Handed to the adapter at construction. Every refill clears it and adds in place, then
         * calls notifyDataSetChanged, instead of assigning a new list.
         */
        private List<SchoolData> schools = new ArrayList<>(); //当前显示的学校列表
        private List<SchoolData> allSchools = new ArrayList<>(); //所有的学校列表，用于重置

        private SchoolChooseBuilder.OnSchoolSelectListener listener;

        static {
            initJoinPoints();
        }

        /**
         * 选中学校回调接口
         */
        public interface OnSchoolSelectListener {
            /**
             * 选中学校
             */
            void onSelected(String school);

        }

        @SuppressLint("MissingInflatedId")
        public SchoolChooseBuilder(Context context, List<SchoolData> list) {
            super(context);
            // Both lists receive the entries as copies, so the caller's list is not changed here.
            // A null or empty list leaves the dialog empty.
            allSchools.clear();
            schools.clear();
            if (list != null && list.size() > 0) {
                allSchools.addAll(list);
                schools.addAll(list);
            }

            setContentView(R.layout.dialog_school_choose);
            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            flBg = findViewById(R.id.fl_bg);
            searchView = findViewById(R.id.et_team_search);
            sideBar = findViewById(R.id.sidebar);
            listView = findViewById(R.id.rl_base_list);
            adapter = new SchoolChoiceAdapter(context, schools);
            listView.setAdapter(adapter);

            sideBar.setOnLetterChangedListener((position, letter) -> {
                scrollToLetter(position, letter);
            });

            listView.setOnItemClickListener((parent, view, position, id) -> {
                onSchoolItemClick(parent, view, position, id);
            });

            searchView.setOnClearListener(() -> {
                onSearchTextCleared();
            });

            searchView.requestFocus();
            searchView.setOnEditorActionListener(this);
            setCanceledOnTouchOutside(true);
            setBackgroundDimEnabled(true);

            // Registers the search box and the background for this builder's onClick.
            setOnClickListener(searchView, flBg);

        }

        private static void initJoinPoints() {
            // The static part is built once, when the class loads, and every onClick builds its
            // join point from it.
            Factory factory = new Factory("SchoolChoiceDialog.java", SchoolChooseBuilder.class);
            onClickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "g.a0.a.f.a0$a", "android.view.View", "view", "", "void"), 97);
        }

        /**
         * 根据选中的字母，定位至列表上首个以该字母开头的位置
         *
         * @param letter 选中的字母
         */
        private void scrollToLetter(int position, String letter) {
            // Scans the shown list, not allSchools, so after a search only the results are
            // searched. When no entry matches, the list does not move. The position argument is
            // not used.
            for (int i = 0; i < schools.size(); i++) {
                // The comparison ignores case, so "b" matches a school whose letter is "B".
                if (letter.equalsIgnoreCase(schools.get(i).getLetter())) {
                    listView.setSelection(i);
                    return;
                }
            }
        }

        private void onSchoolItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the listener runs, and position indexes schools, the list
            // the adapter shows.
            dismiss();
            hideKeyboard(searchView);
            if (listener != null) {
                listener.onSelected(schools.get(position).getName());//回调 选中的学校
            }
        }

        private void onSearchTextCleared() {
            // Clearing the text copies every school from allSchools back into the shown list.
            hideKeyboard(searchView);
            schools.clear();
            if (allSchools != null && allSchools.size() > 0) {
                schools.addAll(allSchools);
            }
            adapter.notifyDataSetChanged();
        }

        private static final void onClickBody(SchoolChooseBuilder builder, View view, JoinPoint joinPoint) {
            ClearEditText searchView = builder.searchView;
            // A click on the search box goes to showKeyboard and a click on the background to dismiss. Clicks on
            // other views do nothing.
            if (view == searchView) {
                builder.showKeyboard(searchView);
            } else if (view == builder.flBg) {
                builder.dismiss();
            }
        }

        /**
         * 防止快速重复点击：同一方法同一参数在注解给定的毫秒数内只执行一次
         */
        private static final void onClickAround(SchoolChooseBuilder builder, View view, JoinPoint joinPoint,
                                                SingleClickAspect aspect, org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint,
                                                SingleClick singleClick) {
            // The tag is the declaring type name, the method name and the arguments' toString
            // values, as in Owner.onClick(view), so a second click on the same view gives an equal
            // tag.
            Signature signature = proceedingJoinPoint.getSignature();
            String className = signature.getDeclaringType().getName();
            String methodName = signature.getName();
            StringBuilder tagBuilder = new StringBuilder(className + "." + methodName);
            tagBuilder.append("(");
            Object[] args = proceedingJoinPoint.getArgs();
            // Arguments are joined with ", ", with nothing before the first one.
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (i == 0) {
                    tagBuilder.append(arg);
                } else {
                    tagBuilder.append(", ");
                    tagBuilder.append(arg);
                }
            }
            String tag = tagBuilder.append(")").toString();
            long currentTimeMillis = System.currentTimeMillis();
            // A call is dropped only when both tests hold: less than singleClick.value() ms since
            // the last recorded call, and the same tag. For example, with a value of 1000, a
            // previous call at 5000 with the same tag and a current time of 5600, 600 < 1000, so
            // it returns. A click on another view passes at once.
            if (currentTimeMillis
                    - SingleClickAspect.ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(aspect)
                    < singleClick.value()
                    && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(aspect))) {
                // The Timber tag applies only to the next log call on this thread.
                timber.log.Timber.tag("SingleClick");
                timber.log.Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
                return;
            }
            // Time and tag are recorded only for calls that pass, so a dropped click does not
            // extend the wait.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(aspect,
                    currentTimeMillis);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(aspect,
                    tag);
            // The proceeding join point fills the joinPoint argument, which onClickBody does not
            // read.
            onClickBody(builder, view, proceedingJoinPoint);
        }

        @Override
        public void onStateChange(int state) {

        }

        @Override
        public void onClear() {
            // As the SearchHelper clear callback this closes the dialog, while the search box's
            // own clear listener restores the full list instead.
            dismiss();
            hideKeyboard(searchView);
        }


        @Override
        @SingleClick
        public void onClick(View v) {
            try {
                // Builds a join point for this call from the static part, with this builder as
                // both this and target and v as the argument, then runs the around logic directly.
                JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
                SingleClickAspect aspect = SingleClickAspect.aspectOf();
                org.aspectj.lang.ProceedingJoinPoint proceedingJoinPoint = (org.aspectj.lang.ProceedingJoinPoint) joinPoint;
                Annotation annotation = onClickAnnotation;
                // The SingleClick annotation is fetched by reflection on the first click and kept
                // in a static field for later clicks.
                if (annotation == null) {
                    annotation = SchoolChooseBuilder.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                    onClickAnnotation = annotation;
                }
                onClickAround(this, v, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
            } catch (Throwable throwable) {
                // Any throwable, checked ones included, leaves unwrapped through the generic
                // rethrow.
                throw rethrow(throwable);
            }
        }


        /**
         * {@link TextView.OnEditorActionListener}
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Send, Search and Done IME actions and an Enter key-down all start a search.
            // Other actions return false, so the editor handles them.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                //请求搜索服务器
                if (JudgeUtil.instance.isNotEmpty(searchView.getText().toString().trim())) {
                    AnchorApi.instance.searchSchool(searchView.getText().toString().trim(), new ResultCallback<ArrayList<SchoolData>>() {
                        @Override
                        public void onSuccess(@Nullable ArrayList<SchoolData> data) {
                            // Results replace the shown list in place, and a null or empty result
                            // leaves it empty. allSchools is untouched, so clearing the text
                            // brings the full list back.
                            hideKeyboard(searchView);
                            schools.clear();
                            if (data != null && data.size() > 0) {
                                schools.addAll(data);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int resultCode, @Nullable String msg) {

                        }
                    });
                } else {
                    com.hjq.toast.Toaster.show("请输入学校名称");
                }
                // True for every matching action, even when no request was sent, so the key is
                // consumed.
                return true;
            }
            return false;
        }

        public SchoolChooseBuilder setOnSchoolSelectListener(SchoolChooseBuilder.OnSchoolSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The unchecked cast to T lets a checked throwable pass without being declared. The return
         * type only lets callers write throw rethrow(...).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
