/*
 * Runs an AI drawing screen: it loads style, lora and sampler options from AnchorApi, lets the
 * user pick a size, a style image, an optional lora image and settings, and submits them as one
 * request. Each pick is kept twice, as a selected flag on list items and as a position field, and
 * drawingCreate reads those positions and the view values into the shared sendData object. A
 * submission first goes through checkDrawing: only an "ok" from that check leads to createDrawing,
 * and anything else opens the member dialog. Job progress then arrives as EventBus events, which
 * onEventMain maps to changeState and to the result image.
 */
package ai.creation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import app.ui.base.TitleBarFragment
import com.garlazo.kgc.bean.AiDrawingImg
import com.garlazo.kgc.bean.AiDrawingItemData
import com.garlazo.kgc.bean.AiDrawingLabel
import com.garlazo.kgc.bean.AiDrawingSendData
import com.garlazo.kgc.bean.AiDrawingSize
import com.garlazo.kgc.bean.AiDrawingStyle
import com.garlazo.kgc.bean.AiDrawingWay
import com.garlazo.kgc.bean.BaseEventMap
import app.util.JudgeUtil
import com.garlazo.kgc.common.ai.AiDrawingDetailActivity
import com.garlazo.kgc.common.ai.AiDrawingHistoryActivity
import app.util.dialog.DialogUtils
import app.net.callback.AnchorApi
import com.garlazo.kgc.common.net.ModelListener2
import app.net.callback.ResultCallback
import com.garlazo.kgc.common.DateUtil
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.ui.activity.MainActivity
import kotlinx.android.synthetic.main.fragment_home_ai_drawing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

class AiDrawingFragment : TitleBarFragment<MainActivity?>() {
    private var mContext: Context? = null
    /**
     * Index into sizeList; drawingCreate sends it plus one, so the default 0 ("1:1") is sent as
     * size 1 and index 4 ("16:9") as 5.
     */
    private var selectSizePosition: Int = 0
    /**
     * Index into styleImgList of the chosen style. It stays 0 until a style image is tapped, and
     * both drawingCreate and the result click read the image at this index.
     */
    private var selectImgPosition = 0
    private var state = 0  //0没有  1等待  2准备提交  3结束
    /**
     * Index of the chosen lora image, or -1 for none; -1 makes drawingCreate send an empty lora.
     */
    private var selectLoraImgPosition = -1
    private val sizeList = mutableListOf<AiDrawingSize>()
    private val sizeAdapter by lazy { SizeAdapter(R.layout.layout_item_ai_drawing_size,sizeList) }
    private val styleLabelList = mutableListOf<AiDrawingLabel>()
    private val styleLabelAdapter by lazy { StyleLabelAdapter(R.layout.layout_item_ai_drawing_style_label,styleLabelList) }
    private val styleImgList = mutableListOf<AiDrawingImg>()
    private val styleImgAdapter by lazy { StyleImgAdapter(R.layout.layout_item_ai_drawing_style_img,styleImgList) }
    private val loraLabelList = mutableListOf<AiDrawingLabel>()
    private val loraLabelAdapter by lazy { StyleLabelAdapter(R.layout.layout_item_ai_drawing_style_label,loraLabelList) }
    private val loraImgList = mutableListOf<AiDrawingImg>()
    private val loraImgAdapter by lazy { StyleImgAdapter(R.layout.layout_item_ai_drawing_style_img,loraImgList) }
    /**
     * Request object reused for every submission. Its way is set by style image taps, by the first
     * loaded style image and by the way dialog, and drawingCreate fills the remaining fields just
     * before sending.
     */
    private val sendData by lazy { AiDrawingSendData() }
    /**
     * URL of the last finished drawing; while it is empty, a tap on img_result does nothing.
     */
    private var imgUrl: String? = ""
    /**
     * Sampler choices from the server; while the list is empty, the way button does nothing.
     */
    private val wayList = mutableListOf<AiDrawingWay>()
    /**
     * Request sent again by the repeat button. drawingCreate points it at sendData itself, not a
     * copy; before the first normal submit it is a freshly built AiDrawingSendData.
     */
    private var sendDataHistory = AiDrawingSendData()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ai_drawing
    }

    override fun initView() {
        // Events reach onEventMain between this registration and the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        mContext = context
        // setView must run before any list is filled, because it attaches the adapters and
        // listeners and puts the panel in state 0.
        setView()
        clRight.setOnClickListener { AiDrawingHistoryActivity.skipTo(mContext as Activity) }
        // These views are routed to onClick; clRight is handled separately and opens the history
        // screen.
        setOnClickListener(
            tvRandom,
            img_cancel,
            img_repeat,
            cl_submit,
            tv_reset,
            img_result,
            tv_lora_top,
            tv_lora_way
        )
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // The five aspect sizes are fixed locally and cleared first, so a repeat call does not
        // duplicate them. Position in this list is what selectSizePosition and the sent size refer
        // to.
        sizeList.clear()
        sizeList.add(AiDrawingSize(R.mipmap.icon_draw_1_1,"1:1"))
        sizeList.add(AiDrawingSize(R.mipmap.icon_draw_3_4,"3:4"))
        sizeList.add(AiDrawingSize(R.mipmap.icon_draw_9_16,"9:16"))
        sizeList.add(AiDrawingSize(R.mipmap.icon_draw_4_3,"4:3"))
        sizeList.add(AiDrawingSize(R.mipmap.icon_draw_16_9,"16:9"))
        // Marks 1:1 as selected to match the default selectSizePosition of 0.
        sizeList[0].selected = true
        sizeAdapter.notifyDataSetChanged()
        startConnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads style options when the label list is still empty, as after a failed first request
     * whose failure was ignored. It also asks for the queue status when no job is in progress,
     * that is, in state 0.
     */
    fun styleData(){
        if (styleLabelList.size < 1){
            startConnect()
        }
        if (state == 0){
            AnchorApi.refreshQueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: BaseEventMap.BaseEvent) {
        // Only CommonTypeData events with type 3 are handled. Codes 3, 4 and 5 set states 0, 1 and
        // 2 and show the event text; 6 is a success whose content is the result image URL, and 7
        // is a failure whose content is the message.
        if (event is BaseEventMap.CommonTypeData) {
            if (event.type != 3) return
            val content = event.content
            when (event.code) {
                3 -> {
                    changeState(0)
                    tv_describe.text = content
                }
                4 -> {
                    changeState(1)
                    tv_describe.text = content
                }
                5 -> {
                    changeState(2)
                    tv_describe.text = content
                }
                6 -> {
                    toast("绘画完成")
                    changeState(3)
                    imgUrl = content
                    ImageLoader.loadImage(mContext as Activity?, content, img_result, 0)
                }
                7 -> {
                    // Clearing imgUrl keeps a tap on the failure image from opening the detail
                    // screen.
                    imgUrl = ""
                    toast(content)
                    changeState(3)
                    img_result.setImageResource(R.mipmap.icon_ai_common_img_fail)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setView(){
        e_hint.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // tvInput shows the prompt length, for example "12" after twelve characters.
            override fun afterTextChanged(edit: Editable) {
                val num = edit.length
                tvInput.text = num.toString()
            }
        })
        val sLabelLM = LinearLayoutManager(mContext)
        sLabelLM.orientation = LinearLayoutManager.HORIZONTAL
        rl_style_label.layoutManager = sLabelLM
        rl_style_label.adapter = styleLabelAdapter
        // With no item animator, the notifyDataSetChanged calls that move the selection redraw
        // rows without change animations.
        rl_style_label.itemAnimator = null
        val sImgLM = LinearLayoutManager(mContext)
        sImgLM.orientation = LinearLayoutManager.HORIZONTAL
        rl_style_img.layoutManager = sImgLM
        rl_style_img.adapter = styleImgAdapter
        rl_style_img.itemAnimator = null
        // Tapping a label selects only that label and scrolls the image row so the first image
        // whose label matches its name, ignoring case, sits at the left edge. If nothing matches,
        // the image row stays where it is.
        styleLabelAdapter.setOnItemClickListener { adapter, view, position ->
            for ((index,value) in styleLabelList.withIndex()){
                value.selected = index == position
            }
            styleLabelAdapter.notifyDataSetChanged()
            rl_style_label.scrollToPosition(position)
            val jump = styleLabelList[position].name
            for ((jIndex,jValue) in styleImgList.withIndex()){
                if (jump.equals(jValue.label,true)){
                    sImgLM.scrollToPositionWithOffset(jIndex,0)
                    break
                }
            }
        }
        // Last first-visible image index seen by the scroll listener; the starting value of -1
        // makes the first real scroll sync the labels.
        var firstCompletelyVisibleItemPosition = -1
        var lastCompletelyVisibleItemPosition = -1
        rl_style_img.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val imgLM = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = imgLM.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = imgLM.findLastVisibleItemPosition()
                // Labels are re-synced only when the first visible image changes, not on every
                // scrolled pixel. Nothing happens while the list is empty, since the position is
                // then -1.
                if (firstVisibleItemPosition >= 0 && firstCompletelyVisibleItemPosition != firstVisibleItemPosition) {
                    firstCompletelyVisibleItemPosition = firstVisibleItemPosition
                    lastCompletelyVisibleItemPosition = lastVisibleItemPosition
                    //选中当前可见图片所属的label
                    val label = styleImgList[firstVisibleItemPosition].label
                    // Each label whose name matches the image's label, ignoring case, becomes
                    // selected and is scrolled into view; every other label is cleared.
                    for ((index,value) in styleLabelList.withIndex()){
                        value.selected = label.equals(value.name,true)
                        if (value.selected) sLabelLM.scrollToPosition(index)
                    }
                    styleLabelAdapter.notifyDataSetChanged()
                }
            }
        })
        // A style image tap makes it the only selected image and sets the request's way from that
        // image, falling back to "Euler a" when the image has none.
        styleImgAdapter.setOnItemClickListener { adapter, view, position ->
            selectImgPosition = position
            for ((index,value) in styleImgList.withIndex()){
                value.selected = index == selectImgPosition
            }
            sendData.way = if (JudgeUtil.isNotEmpty(styleImgList[selectImgPosition].way)) styleImgList[selectImgPosition].way else "Euler a"
            styleImgAdapter.notifyDataSetChanged()
        }
        // The lora rows repeat the style row wiring: label taps scroll the images, and image
        // scrolling selects the matching label.
        val loraLM = LinearLayoutManager(mContext)
        loraLM.orientation = LinearLayoutManager.HORIZONTAL
        rl_lora_label.layoutManager = loraLM
        rl_lora_label.adapter = loraLabelAdapter
        rl_lora_label.itemAnimator = null
        val loraImgLM = LinearLayoutManager(mContext)
        loraImgLM.orientation = LinearLayoutManager.HORIZONTAL
        rl_lora_img.layoutManager = loraImgLM
        rl_lora_img.adapter = loraImgAdapter
        rl_lora_img.itemAnimator = null
        loraLabelAdapter.setOnItemClickListener { adapter, view, position ->
            for ((index,value) in loraLabelList.withIndex()){
                value.selected = index == position
            }
            loraLabelAdapter.notifyDataSetChanged()
            rl_lora_label.scrollToPosition(position)
            val jump = loraLabelList[position].name
            for ((jIndex,jValue) in loraImgList.withIndex()){
                if (jump.equals(jValue.label,true)){
                    loraImgLM.scrollToPositionWithOffset(jIndex,0)
                    break
                }
            }
        }
        // Plays the same role as firstCompletelyVisibleItemPosition, for the lora image row.
        var loraFirstCompletelyVisibleItemPosition = -1
        var loraLastCompletelyVisibleItemPosition = -1
        rl_lora_img.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val imgLM = recyclerView.layoutManager as LinearLayoutManager
                val loraFirstVisibleItemPosition = imgLM.findFirstVisibleItemPosition()
                val loraLastVisibleItemPosition = imgLM.findLastVisibleItemPosition()
                if (loraFirstVisibleItemPosition >= 0 && loraFirstCompletelyVisibleItemPosition != loraFirstVisibleItemPosition) {
                    loraFirstCompletelyVisibleItemPosition = loraFirstVisibleItemPosition
                    loraLastCompletelyVisibleItemPosition = loraLastVisibleItemPosition
                    //选中当前可见图片所属的label
                    val label = loraImgList[loraFirstVisibleItemPosition].label
                    for ((index,value) in loraLabelList.withIndex()){
                        value.selected = label.equals(value.name,true)
                        if (value.selected) loraLM.scrollToPosition(index)
                    }
                    loraLabelAdapter.notifyDataSetChanged()
                }
            }
        })
        // Lora selection is optional. Tapping the selected image again clears it and sets the
        // position to -1; tapping another image selects only that one.
        loraImgAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectLoraImgPosition == position) {
                selectLoraImgPosition = -1
                loraImgList[position].selected = false
            } else {
                selectLoraImgPosition = position
                for ((index,value) in loraImgList.withIndex()){
                    value.selected = index == selectLoraImgPosition
                }
            }
            loraImgAdapter.notifyDataSetChanged()
        }
        val sizeLM = LinearLayoutManager(mContext)
        sizeLM.orientation = LinearLayoutManager.HORIZONTAL
        rl_size.layoutManager = sizeLM
        rl_size.adapter = sizeAdapter
        rl_size.itemAnimator = null
        // Size taps keep exactly one size selected and update selectSizePosition, which is read at
        // submit time.
        sizeAdapter.setOnItemClickListener { adapter, view, position ->
            selectSizePosition = position
            for ((index,value) in sizeList.withIndex()){
                value.selected = index == selectSizePosition
            }
            sizeAdapter.notifyDataSetChanged()
        }
        // Starts the panel in the idle state, with the submit button enabled.
        changeState(0)
        seekBar_strength.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                val formatter = DecimalFormat("#.#")
                // Maps progress linearly onto 0.1 to 1.0. Progress 0 gives 0.1, shown as "0.1",
                // and progress 100 gives 1.0, shown as "1" by the #.# pattern. drawingCreate sends
                // this text as loraStrength.
                val x = progress.toFloat() / 100 * (1.0F - 0.1F) + 0.1F
                val formatted = formatter.format(x)
                tv_strength.text = formatted
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        seekBar_step.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Step count is progress plus one, capped at 50: progress 0 shows "1", 49 shows
                // "50", and anything higher also shows "50". drawingCreate sends this text as
                // step.
                val s = (progress + 1)
                tv_step.text = if (s>=50) "50" else s.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        ImageLoader.adjustSeekBar(seekBar_strength,150)
        ImageLoader.adjustSeekBar(seekBar_step,150)
    }

    @SuppressLint("SetTextI18n")
    private fun changeState(state: Int){
        this.state = state
        when(state){
            0->{
                cl_wait.visibility = View.VISIBLE
                img_cancel.visibility = View.GONE
                cl_complete.visibility = View.GONE
                img_load.visibility = View.GONE
                tv_submit.text = "立即生成"
                tv_submit.isSelected = true
            }
            1->{
                cl_wait.visibility = View.VISIBLE
                img_cancel.visibility = View.VISIBLE
                cl_complete.visibility = View.GONE
                img_load.visibility = View.VISIBLE
                ImageLoader.loadResource(mContext as Activity?, img_load,R.mipmap.icon_ai_drawing_loading)
                tv_submit.text = "请稍后…"
                tv_submit.isSelected = false
            }
            2->{
                cl_wait.visibility = View.VISIBLE
                img_cancel.visibility = View.GONE
                cl_complete.visibility = View.GONE
                img_load.visibility = View.VISIBLE
                ImageLoader.loadResource(mContext as Activity?, img_load,R.mipmap.icon_ai_drawing_loading)
                tv_submit.text = "请稍后…"
                tv_submit.isSelected = false
            }
            3->{
                cl_wait.visibility = View.GONE
                cl_complete.visibility = View.VISIBLE
                img_load.visibility = View.GONE
                tv_submit.text = "立即生成"
                tv_submit.isSelected = true
            }
        }
    }

    private fun cancel(){
        // The job is cancelled only when the dialog reports "ok"; the panel then returns to state
        // 0 with the no-queue text.
        DialogUtils.showTipsDialog(requireContext(),"","确定要取消当任务吗？",object :ModelListener2{
            override fun onSuccess(text: String) {
                if (text == "ok"){
                    toast("绘画任务已取消")
                    AnchorApi.cancelDrawing()
                    changeState(0)
                    tv_describe.text = "目前无需排队等待"
                }
            }
        },"立即取消","再等等")
    }

    /**
     * Turns checkDrawing into an ok/error answer for the caller. A non-null result gives "ok", and
     * a failure shows its message and gives "error". A null result never calls the listener, so
     * nothing is submitted.
     */
    private fun submitDrawing(listener: ModelListener2) {
        AnchorApi.checkDrawing(object : ResultCallback<String>() {
            override fun onSuccess(result: String?) {
                if (result != null) {
                    listener.onSuccess("ok")
                }
            }

            override fun onFailure(code: Int, message: String?) {
                toast(message)
                listener.onSuccess("error")
            }
        })
    }

    private fun startConnect() {
        // Fetches all option lists in one request. A failure is ignored and leaves the lists as
        // they were, which styleData later detects through the empty label list.
        AnchorApi.getDrawingStyle(object :ResultCallback<AiDrawingStyle>(){
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: AiDrawingStyle?) {
                if (result != null){
                    // All five lists are cleared before refilling, so a repeated load does not
                    // append duplicates.
                    styleLabelList.clear()
                    styleImgList.clear()
                    loraLabelList.clear()
                    loraImgList.clear()
                    wayList.clear()
                    if (JudgeUtil.isValidList(result.styleLabels)){
                        styleLabelList.addAll(result.styleLabels)
                        // The first style label and image start selected; the lora lists get no
                        // default, matching selectLoraImgPosition of -1.
                        styleLabelList[0].selected = true
                        styleLabelAdapter.notifyDataSetChanged()
                    }
                    if (JudgeUtil.isValidList(result.styleImgs)){
                        styleImgList.addAll(result.styleImgs)
                        styleImgList[0].selected = true
                        // The first image's way replaces the request's current way only when it is
                        // non-empty.
                        if (JudgeUtil.isNotEmpty(styleImgList[0].way)){sendData.way = styleImgList[0].way}
                        styleImgAdapter.notifyDataSetChanged()
                    }
                    if (JudgeUtil.isValidList(result.loraLabels)){
                        loraLabelList.addAll(result.loraLabels)
                        loraLabelAdapter.notifyDataSetChanged()
                    }
                    if (JudgeUtil.isValidList(result.loraImgs)){
                        loraImgList.addAll(result.loraImgs)
                        loraImgAdapter.notifyDataSetChanged()
                    }
                    if (JudgeUtil.isValidList(result.ways)){
                        wayList.addAll(result.ways)
                    }
                }
            }
            override fun onFailure(code: Int, message: String?) {}
        })
    }

    override fun onClick(view: View) {
        when (view) {
            tv_lora_top -> {
                // Toggles the lora panel and switches its button text between collapse and expand.
                if (cl_lora_top.visibility ==View.VISIBLE){
                    cl_lora_top.visibility = View.GONE
                    tv_lora_top.text = "展开"
                } else {
                    cl_lora_top.visibility =View.VISIBLE
                    tv_lora_top.text = "收起"
                }
            }
            tv_lora_way -> {
                // The way dialog opens with the current way, and its answer becomes the request's
                // way.
                if (wayList.size <= 0) return
                mContext?.let {
                    DialogUtils.showWayDialog(it,sendData.way,wayList,object :ModelListener2{
                        override fun onSuccess(text: String) {
                            sendData.way = text
                        }
                    })
                }
            }
            tv_reset -> {
                // Reset returns to idle, forgets the result URL, clears the prompt, restores the
                // example hint and asks for the queue status again.
                changeState(0)
                imgUrl = ""
                e_hint.setText(null)
                e_hint.hint = "例如：美丽的女孩，单人，汉服，发饰，中国风，写实画风"
                AnchorApi.refreshQueue()
            }
            img_result -> {
                // Opens the detail screen with the result URL, the current prompt text, the name
                // of the style image at selectImgPosition and the current time.
                if (JudgeUtil.isNotEmpty(imgUrl)){
                    //打开大图
                    AiDrawingDetailActivity.skipTo(mContext as Activity,AiDrawingItemData("",imgUrl,e_hint.text.toString(),styleImgList[selectImgPosition].name,
                        DateUtil.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss")))
                }
            }
            tvRandom  -> {
                // Fills the prompt with a random one and places the cursor at its end.
                AnchorApi.randomPrompt(object :ModelListener2{
                    override fun onSuccess(text: String) {
                        e_hint.setText(text)
                        e_hint.setSelection(text.length)
                    }
                })
            }
            img_cancel -> {
                cancel()
            }
            img_repeat -> {
                // Repeat resubmits sendDataHistory without reading the current form, after the
                // same checkDrawing gate.
                submitDrawing(object :ModelListener2{
                    override fun onSuccess(text: String) {
                        if (text == "ok"){
                            drawingCreate(true)
                        } else openVip()
                    }
                })
            }
            cl_submit -> {
                // The button acts only when changeState left it selected, which happens in states
                // 0 and 3.
                if (tv_submit.isSelected){
                    submitDrawing(object :ModelListener2{
                        override fun onSuccess(text: String) {
                            if (text == "ok"){
                                drawingCreate()
                            } else openVip()
                        }
                    })
                }
            }
        }
    }

    /**
     * With isHistory false, it validates the prompt and style, copies the form into sendData and
     * points sendDataHistory at it. With isHistory true, it skips all of that and sends
     * sendDataHistory as it is. Success does nothing here, because progress arrives through
     * onEventMain.
     */
    private fun drawingCreate(isHistory: Boolean = false){
        if (!isHistory) {
            val prompt = e_hint.text.toString()
            // A blank prompt stops the submission with a toast.
            if (!JudgeUtil.isNotEmpty(prompt)){
                toast("请输入提示词")
                return
            }
            // selectImgPosition defaults to 0; if the style images list has no entry there yet,
            // the styles are requested again and nothing is submitted.
            val styleName = styleImgList.getOrNull(selectImgPosition)
            if (styleName == null) {
                startConnect()
                return
            }
            val styleNameLora =
                if (selectLoraImgPosition >= 0) loraImgList[selectLoraImgPosition].model else ""
            sendData.prompt = prompt                                                //提示词
            sendData.style = styleName.model             //风格类型
            sendData.size = selectSizePosition + 1                          //尺寸
            sendData.rectify = ck_high.isChecked                          //高清rectify
            sendData.facial = ck_face.isChecked                           //高效修复facial
            sendData.step = tv_step.text.toString()                         //采样步数
            sendData.lora = styleNameLora                                          //lora模型
            sendData.loraStrength = tv_strength.text.toString()                      //lora强度
            // Both fields now name the same object, so a later change to sendData, such as a new
            // way, also shows in the request that repeat sends.
            sendDataHistory = sendData
        }
        AnchorApi.createDrawing(if (isHistory) sendDataHistory else sendData,object :ResultCallback<String>(){
            override fun onSuccess(result: String?) {}

            override fun onFailure(code: Int, message: String?) {
                toast(message)
            }
        })
    }

    //开通会员提示
    private fun openVip(){
        // Shown when checkDrawing did not answer ok; only an "ok" from the dialog opens the member
        // page.
        DialogUtils.showTipsDialog(requireContext(),"","今日已达到绘画次数上限\n开通会员可享受无限制绘画",object :ModelListener2{
            override fun onSuccess(text: String) {
                if (text == "ok"){
                    CommonSkip.skipToMember(mContext as Activity,null)
                }
            }
        })
    }

    /**
     * Draws each size as its icon, with the selection marker visible only on the selected item.
     */
    class SizeAdapter(layoutResId: Int, data: MutableList<AiDrawingSize>) : BaseQuickAdapter<AiDrawingSize, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: AiDrawingSize) {
            helper.setImageResource(R.id.img, item.icon)
            helper.setVisible(R.id.v_selected,item.selected)
        }
    }

    /**
     * Selected labels are drawn in the selected state with fake bold text; both change only
     * through the item's selected flag and a following notify.
     */
    class StyleLabelAdapter(layoutResId: Int, data: MutableList<AiDrawingLabel>) : BaseQuickAdapter<AiDrawingLabel, BaseViewHolder>(layoutResId, data){
        override fun convert(helper: BaseViewHolder, item: AiDrawingLabel) {
            val tv = helper.getView<TextView>(R.id.tvContent)
            tv.text = item.name
            tv.isSelected = item.selected
            tv.paint.isFakeBoldText = item.selected
        }
    }

    class StyleImgAdapter(layoutResId: Int, data: MutableList<AiDrawingImg>) : BaseQuickAdapter<AiDrawingImg, BaseViewHolder>(layoutResId, data){
        override fun convert(helper: BaseViewHolder, item: AiDrawingImg) {
            // Inside this nested adapter, mContext is the adapter's own context, not the fragment
            // field of the same name.
            ImageLoader.loadImage(mContext as Activity?,item.img,helper.getView<ImageView>(R.id.img),0)
            helper.setText(R.id.tv_name,item.name)
            helper.setVisible(R.id.v_selected,item.selected)
        }
    }
}
