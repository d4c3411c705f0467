/*
 * Builds a bottom-anchored comment dialog with a text box, a publish button and an emoji panel
 * that can be opened and closed. The constructor inflates the layout, loads the emoji list from
 * FaceManager, wires clicks and the keyboard's done action to onClick, and finally calls
 * setupPages. setupPages splits the emojis into grid pages held by a ViewPager with a page
 * indicator. Grid taps reach onEmojiSelected or onDeleteClicked through the FaceListener field,
 * which the builder sets to itself, and those methods edit the text at the cursor. Publishing
 * dismisses the dialog and, for non-blank text, hands the text to the OnSendListener given via
 * withOnSendListener.
 */
package app.skip;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.garlazo.kgc.R;
import com.garlazo.kgc.other.im.component.face.Emoji;
import com.garlazo.kgc.other.im.component.face.EmojiIndicatorView;
import com.garlazo.kgc.other.im.component.face.FaceManager;
import com.garlazo.kgc.other.im.utils.ScreenUtil;
import com.garlazo.kgc.other.im.utils.SoftKeyBoardUtil;

import com.garlazo.kgc.aop.SingleClick;
import app.util.CommonUtil;
import app.util.EventTracker;
import app.core.main.status.StatusCallback;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论输入弹窗
 */
public final class CommentInputDialog {

    /**
     * Receives the emoji grid's taps; the Builder implements it and registers itself as the
     * listener, so taps edit its own text box.
     */
    public interface FaceListener {

        /**
         * 选中了表情
         * @param emoji               表情
         */
        void onEmojiSelected(Emoji emoji);

        /**
         * 点击了删除按钮
         */
        void onDeleteClicked();

    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements TextView.OnEditorActionListener, StatusCallback.Listener, BaseDialog.OnShowListener, FaceListener {

        /**
         * Values of panelState; the field starts at 0, which is neither value, so the first
         * face-button tap takes the opening branch.
         */
        private static final int PANEL_CLOSED = -1;
        private static final int PANEL_FACE_OPEN = 2;

        private Context context;

        private final ShapeTextView publishButton;

        private final ShapeEditText editText;

        /**
         * Only the value 2 fires the tracking event on publish; 2 is also the default, so tracking
         * happens unless withPublishType sets another value.
         */
        private int publishType = 2;  //发布类型

        private ImageView faceButton;            //表情按钮

        private ViewPager facePager;             //表情滚动控件

        private EmojiIndicatorView indicator;    //表情包索引指示器

        private LinearLayout facePanel;          //表情面板

        private int panelState;                  //显示状态

        private FaceListener listener;           //事件监听器

        private ArrayList<View> pages = new ArrayList<>();    //表情包视图list
        private ArrayList<Emoji> emojis = new ArrayList<>();  //表情包list

        /**
         * When 0, every page gives up its last grid cell to a delete icon, so a page holds
         * columns*rows-1 emojis; any other value leaves no delete icon.
         */
        private int deleteOff = 0;      //是否显示删除图标,0:显示;其他:不显示
        private int columns = 7;        //表情包的列
        private int rows = 3;           //表情包的行
        /**
         * Vertical spacing in pixels between grid rows, computed by setupPages from the screen
         * height; it stays 0 when the emoji list is empty.
         */
        private int margin = 0;         //表情包间隔

        public Builder(Context context) {
            super(context);
            this.context = context;
            setContentView(R.layout.dialog_input_view);

            setAnimStyle(com.hjq.base.action.AnimAction.ANIM_BOTTOM);
            // The later setCanceledOnTouchOutside(true) overrides this, so a touch outside does
            // cancel the dialog.
            setCanceledOnTouchOutside(false);

            //加载表情包数据
            try {
                // Any exception from FaceManager.getEmojiList is swallowed, leaving the list
                // empty; setupPages then builds zero pages and initialises the indicator with 0.
                emojis.clear();
                emojis.addAll(FaceManager.getEmojiList());
            } catch (Exception e) {
            }

            publishButton = findViewById(R.id.btn_publish_comment);

            editText = findViewById(R.id.edit_comment);

            faceButton = findViewById(R.id.face_btn);
            facePager = findViewById(R.id.face_viewPager);
            indicator = findViewById(R.id.face_indicator);

            facePanel = findViewById(R.id.ll_face);


            editText.requestFocus();
            editText.setOnEditorActionListener(this);

            setCanceledOnTouchOutside(true);
            setBackgroundDimEnabled(true);
            // 设置按钮点击事件
            setOnClickListener(publishButton, faceButton, editText);
            // onShow asks for the keyboard 100 ms after the dialog appears.
            addOnShowListener(this);
            setListener(this);
            // Runs last because it needs facePager and indicator to have been looked up above; it
            // fixes the grid at 7 columns by 3 rows.
            setupPages(emojis,7,3);
        }

        private void setListener(FaceListener listener) {
            this.listener = listener;
        }

        public Builder withCancelable(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /**
         * 回复发言类型
         * @param publishType 类型
         */
        public Builder withPublishType(int publishType){
            this.publishType = publishType;
            return this;
        }

        private OnSendListener onSendListener;

        public Builder withOnSendListener(OnSendListener onSendListener) {
            this.onSendListener = onSendListener;
            return this;
        }

        /**
         * 关闭弹窗并隐藏键盘
         */
        @Override
        public void onClosed() {
            // Callback from StatusCallback.Listener; closes the dialog and hides the keyboard for
            // the text box.
            dismiss();
            hideKeyboard(editText);
        }

        @Override
        public void onHeightChanged(int height) {
            CommonUtil.INSTANCE.logDebug("QI_NIU_TAG", "七牛云上传成功" + "  高度=" + height);
        }

        @Override
        public void onEmojiSelected(Emoji emoji) {
            // Inserts the emoji's filter text at the cursor, then passes the whole text and the
            // box to FaceManager.handleEmojiText.
            int index = editText.getSelectionStart(); //获取焦点条位置
            Editable edit = editText.getText();//获取文本框的内容

            edit.insert(index, emoji.getFilter());//光标所在位置插入文字
            FaceManager.handleEmojiText(editText, edit.toString(), true);
        }

        @Override
        public void onDeleteClicked() {
            // Removes either the character before the cursor or a whole bracketed face code ending
            // there. For "hi[ab]" with the cursor at 6, start is 5 (']'), the backward scan finds
            // '[' at 2 and tests "[ab]". If FaceManager.isFaceChar accepts it, indices 2 to 6 are
            // deleted; otherwise only the ']' is.
            int selection = editText.getSelectionStart();

            Editable text = editText.getText();
            // Nothing is deleted at the start of the text, or when there is no selection and
            // getSelectionStart returns -1.
            if (selection <= 0) {
                return;
            }

            int end = selection;
            int start = selection - 1;
            boolean isFace = false;
            if (text.charAt(start) == ']') {    //判断最后一个字符是否为"]"
                for (int i = start - 1; i >= 0; i--) {
                    // The scan stops at the nearest '[' whether or not it forms a face code, so
                    // only one candidate is tested; with no '[' at all, a single character is
                    // removed.
                    if (text.charAt(i) == '[') {     //判断前面是否有"["
                        CharSequence emoji = text.subSequence(i, end);
                        if (FaceManager.isFaceChar(emoji.toString())) {   //判断文本是否为表情
                            text.delete(i, end);
                            isFace = true;
                            break;
                        }
                        break;
                    }
                }
            }
            if (!isFace) {
                text.delete(start, end);
            }
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == publishButton) {            //点击发布
                dismiss();
                Editable text = editText.getText();
                // Blank or whitespace-only text is not sent; the dialog is closed by dismiss() above
                // either way.
                if (onSendListener != null && !TextUtils.isEmpty(text.toString().trim())) {
                    // The keyboard is hidden only on the sending path, and onSend receives the
                    // untrimmed text.
                    hideKeyboard(editText);
                    if (publishType == 2) {
                        EventTracker.INSTANCE.track("student_release_comment_click");
                    }
                    onSendListener.onSend(getDialog(), text.toString());
                }
            } else if (view == faceButton) {
                // Opening first asks to hide the keyboard and switches the button to the
                // text-input icon, then shows the panel 50 ms later through a post on the panel;
                // closing hides the panel at once.
                if (panelState == PANEL_FACE_OPEN) {
                    panelState = PANEL_CLOSED;
                    faceButton.setImageResource(R.drawable.action_face_selector);
                    facePanel.setVisibility(View.GONE);
                } else {
                    hideKeyboard(editText);
                    panelState = PANEL_FACE_OPEN;
                    faceButton.setImageResource(R.drawable.action_textinput_selector);
                    facePanel.postDelayed(()->showFacePanel(),50);
                }
            } else if(view == editText){
                // Tapping the text box while the panel is showing closes the panel and restores
                // the face icon.
                if(facePanel.getVisibility() == View.VISIBLE){
                    panelState = PANEL_CLOSED;
                    faceButton.setImageResource(R.drawable.action_face_selector);
                    facePanel.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's done action runs the same path as tapping publish, and returning true
            // marks the action as handled; other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onClick(findViewById(R.id.btn_publish_comment));
                return true;
            }
            return false;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            postDelayed(()->showKeyboard(),100L);
        }

        /**
         * [  showFacePanel 显示emoji面板View ]
         */
        private void showFacePanel() {
            facePanel.setVisibility(View.VISIBLE);
        }

        /**
         * [  showKeyboard 显示键盘View ]
         */
        private void showKeyboard() {
            showKeyboard(editText);
        }

        /**
         * [emoji表情选择适配器]
         */
        public class EmojiGridAdapter extends BaseAdapter {

            private Context context;

            private List<Emoji> emojis;

            public EmojiGridAdapter(List<Emoji> emojis, Context context) {
                super();
                this.emojis = emojis;
                this.context = context;
            }

            @Override
            public int getCount() {
                return emojis.size();
            }

            @Override
            public Object getItem(int position) {
                return emojis.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Cells can be null, as padding on a page's last row; those keep the layout's default
             * icon size and show no bitmap. Size and margins are set only when a cell is first
             * inflated, and a recycled view keeps the ones it got then.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                Emoji emoji = emojis.get(position);
                if (convertView == null) {
                    //绑定layout里面的每一个元素
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_face, null);
                    holder.icon = convertView.findViewById(R.id.face_image);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.icon.getLayoutParams();
                    if (emoji != null) {
                        params.width = emoji.getWidth();
                        params.height = emoji.getHeight();
                    }
                    // The row is position / columns. Row 0, and every row of a 2-row grid, gets
                    // only a top margin; middle rows get top and bottom; the last row gets only
                    // bottom. With 7 columns and 3 rows, position 9 is row 1 (top and bottom) and
                    // position 20 is row 2 (bottom only).
                    if(position / getColumns(Builder.this) == 0){       //第一行只设置上间距
                        params.setMargins(
                                0,
                                getMargin(Builder.this),
                                0,
                                0);
                    }else if(getRows(Builder.this) == 2){               // 2行
                        params.setMargins(
                                0,
                                getMargin(Builder.this),
                                0,
                                0);
                    }else if(position / getColumns(Builder.this) < getRows(Builder.this) -1){
                        params.setMargins(
                                0,
                                getMargin(Builder.this),
                                0,
                                getMargin(Builder.this));
                    }else{
                        params.setMargins(
                                0,
                                0,
                                0,
                                getMargin(Builder.this));
                    }
                    holder.icon.setLayoutParams(params);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (emoji != null) {
                    holder.icon.setImageBitmap(emoji.getIcon());
                }
                return convertView;
            }

            public class ViewHolder {
                public ImageView icon;
            }
        }

        /**
         * 表情pager
         */
        public class EmojiPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

            private List<View> pages;

            /**
             * Serves the prebuilt page views; each page's key object is the view itself, so
             * isViewFromObject compares by identity and instantiateItem and destroyItem just add
             * and remove that view.
             */
            public EmojiPagerAdapter(List<View> pages) {
                this.pages = pages;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }

        /**
         * 页面总数
         *
         * @param emojis - 表情包列表
         */
        private int pageCount(final ArrayList<Emoji> emojis) {
            int count = emojis.size();
            // Ceiling division of the emoji count by the per-page capacity, which is columns*rows
            // minus one cell when the delete icon is shown. With 7×3 and deleteOff 0 the capacity
            // is 20: 45 emojis give 45/20+1 = 3 pages, 40 give exactly 2, and 0 give 0.
            return count % (columns * rows - (deleteOff > 0 ? 0 : 1)) == 0 ? count / (columns * rows - (deleteOff > 0 ? 0 : 1)) : count / (columns * rows - (deleteOff > 0 ? 0 : 1)) + 1;
        }

        /**
         * 创建指定的页数
         *
         * @param i      - 第几页
         * @param emojis - 表情包列表
         */
        private View createPage(int i, ArrayList<Emoji> emojis) {
            View page = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_face_grid, null);
            GridView gridView = page.findViewById(R.id.chart_face_gv);

            final List<Emoji> subList = new ArrayList<Emoji>();
            // Takes this page's slice of emojis, clamping the end to the list size; page 2 of 45
            // emojis at capacity 20 covers indices 40 to 45, which is five items.
            subList.addAll(emojis.subList(i * (columns * rows - (deleteOff > 0 ? 0 : 1)), (i + 1) * (columns * rows - (deleteOff > 0 ? 0 : 1)) > emojis.size() ? emojis.size() : (i + 1) * (columns * rows - (deleteOff > 0 ? 0 : 1))));
            //末尾添加空白数据存根
            if (deleteOff == 0 && subList.size() < columns * rows - (deleteOff > 0 ? 0 : 1)) {//子list 没满 且显示"删除"
                // Pads a short last page with nulls up to capacity so the delete icon added next
                // lands in the grid's final cell; the five-item page above gets 15 nulls, then the
                // icon at position 20.
                for (int j = subList.size(); j < columns * rows - (deleteOff > 0 ? 0 : 1); j++) {
                    subList.add(null);
                }
            }
            //末尾添加删除图标
            if (deleteOff == 0) {
                // The delete cell is a bare Emoji carrying only the icon bitmap; its tap is
                // recognised by its position, not by its content.
                Emoji emoji = new Emoji();
                emoji.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.face_delete));
                subList.add(emoji);
            }
            EmojiGridAdapter adapter = new EmojiGridAdapter(subList, getContext());
            gridView.setAdapter(adapter);
            gridView.setNumColumns(columns);

            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // Index columns*rows-1 (20 for a 7×3 grid) is the delete icon's slot.
                if (position == columns * rows - 1) {
                    if (listener != null) {
                        listener.onDeleteClicked();
                    }
                } else {
                    if (listener != null && subList.get(position) != null) {
                        // Padding cells are null, so a tap on an empty slot is ignored.
                        listener.onEmojiSelected(subList.get(position));
                    }
                }

            });
            // The GridView, not the inflated root, is what gets stored as the pager page.
            return gridView;
        }

        /**
         * 安装表情板
         *
         * @param emojis  - 表情包列表
         * @param columns - 列
         * @param rows    - 行
         */
        private void setupPages(final ArrayList<Emoji> emojis, int columns, int rows) {
            this.columns = columns;
            this.rows = rows;

            if (emojis.size() > 0) {
                int screenHeight = SoftKeyBoardUtil.getScreenHeight();
                int toolBarHeight = ScreenUtil.dip2px(60F);
                // Splits the height left after a 60 dp toolbar and the icon rows into four parts;
                // the icon height comes from the first emoji. For a 2000 px screen, a 180 px
                // toolbar and 100 px icons in 3 rows: (2000 − 480) / 4 = 380 px.
                margin = (screenHeight - (toolBarHeight + emojis.get(0).getHeight() * rows)) / (4); //上下间距
            }
            // Both the indicator and the page loop call pageCount, which reads columns and rows,
            // so those fields are set first.
            updateIndicator(emojis);
            pages.clear();
            int count = pageCount(emojis);
            for (int i = 0; i < count; i++) { //创建每一页的数据
                pages.add(createPage(i, emojis));
            }
            EmojiPagerAdapter adapter = new EmojiPagerAdapter(pages);
            facePager.setAdapter(adapter);
            facePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Keeps the previously selected page so the indicator receives both the old and
                // the new position.
                public int currentPage = 0;

                @Override
                public void onPageSelected(int position) {//页面切换后调用
                    getIndicator(Builder.this).changePage(currentPage, position);
                    currentPage = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }


            });
        }

        /**
         * 表情包滚动索引器更新
         *
         * @param emojis - 表情包列表
         */
        private void updateIndicator(ArrayList<Emoji> emojis) {
            int count = pageCount(emojis);
            indicator.initIndicator(count);
        }

        /**
         * Static accessors through which the inner adapters and the page listener read the
         * builder's layout state.
         */
        public static EmojiIndicatorView getIndicator(Builder from) {
            return from.indicator;
        }

        public static int getColumns(Builder from) {
            return from.columns;
        }

        public static int getMargin(Builder from) {
            return from.margin;
        }

        public static int getRows(Builder from) {
            return from.rows;
        }

    }

    /**
     * Implemented by callers to receive the published text; it is called only for non-blank input,
     * after the dialog has been dismissed.
     */
    public static interface OnSendListener {

        /**
         * 输入完成
         *
         * @param dialog    弹窗
         * @param content   评论内容
         */
        void onSend(BaseDialog dialog, String content);
    }
}
