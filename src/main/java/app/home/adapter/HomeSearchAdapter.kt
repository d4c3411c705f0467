/*
 * Shows mixed search results (students, courses and drills) in one list, with one layout per view
 * type registered in init. convert fills each layout by branching on that view type, while a tap
 * routes on the item's type field to person info, video detail or drill info, passing the id as a
 * string. Taps on items with a null id, or with a type other than 1–3, do nothing. Every binding
 * branch casts the context to Activity for ImageLoader, so the adapter must be built with an
 * Activity context.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.garlazo.kgc.common.view.CommonSkip
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.HomeSearchBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

@SuppressLint("SuspiciousIndentation")
class HomeSearchAdapter(c: Context, data: MutableList<HomeSearchBean>):BaseMultiItemQuickAdapter<HomeSearchBean,BaseViewHolder>(data) {

    private var context: Context? = c

    init {
        // item types: 1 student, 2 course, 3 drill
        addItemType(1, R.layout.layout_item_home_search_student)
        addItemType(2,R.layout.layout_item_home_search_course)
        addItemType(3,R.layout.layout_item_home_search_drill)
        // The tapped item is looked up by position in the list passed to the constructor.
        setOnItemClickListener { adapter, view, position ->
            var data: HomeSearchBean = data[position]
            when(data.type){
                1->{
                    if(data.id!=null) {
                        CommonSkip.skipToPersonInfo(c, data.id.toString())
                    }
                }
                2->{
                    if(data.id!=null) {
                        // Course taps pass an empty string as the third argument and the item's
                        // picture as the fourth.
                        CommonSkip.skipToVideoDetail(c, data.id.toString(),"",data.picture)
                    }
                }
                3->{
                    if(data.id!=null) {
                        CommonSkip.skipToDrillInfo(c, data.id.toString())
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeSearchBean) {
        // Only the three registered view types are bound. Any other view type leaves its row
        // unfilled.
        when(helper.getItemViewType()){
            1 ->{
                // This cast throws ClassCastException if the adapter was created with a
                // non-Activity context.
                ImageLoader.loadImage(context as Activity,1,item.picture,helper.getView(R.id.img_cover),0)
                helper.setText(R.id.tv_name,item.title)
                helper.setText(R.id.tv_describe,item.brief)
            }
            2->{
                ImageLoader.loadImage(context as Activity,1,item.picture,helper.getView(R.id.img_cover),0)
                // Course rows put the title in tv_describe, while student rows use tv_name and
                // drill rows use tv_title.
                helper.setText(R.id.tv_describe,item.title)
                // A videoType equal to the collection literal gets the collection icon and fixed
                // text. Any other value gets the single-video icon and shows videoType itself.
                if(item.videoType =="合集")
                {
                    helper.setImageResource(R.id.img_video_label, R.mipmap.icon_video_all)
                    helper.setText(R.id.tv_time,"合集")
                }else{
                    helper.setImageResource(R.id.img_video_label, R.mipmap.icon_video_one)
                    helper.setText(R.id.tv_time,item.videoType)
                }
               }
            3->{
                ImageLoader.loadImage(context as Activity,1,item.picture,helper.getView(R.id.img_cover),0)
                helper.setText(R.id.tv_title,item.title)
                helper.setText(R.id.tv_describe,item.brief)
                // A null number or price is rendered as the text "null" inside these strings.
                helper.setText(R.id.tv_study_num,"${item.number}人已报名")
                helper.setText(R.id.tv_price, "￥"+item.price)
            }
        }
    }
}
