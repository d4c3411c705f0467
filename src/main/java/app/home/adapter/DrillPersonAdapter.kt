/*
 * Shows DrillMeData items with a cover, a description and a name. Tapping a row opens
 * MyDrillList1Activity with the item's classId and describe, but only when status is 1 and classId
 * is non-null. Any other status shows a toast instead. Both the click handler and convert cast the
 * context to Activity, so it must be one.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.hjq.toast.Toaster
import com.garlazo.kgc.common.skip.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garlazo.kgc.R
import com.garlazo.kgc.bean.DrillMeData
import com.garlazo.kgc.ui.activity.home.drill.MyDrillList1Activity

@SuppressLint("SuspiciousIndentation")
class DrillPersonAdapter(c: Context, layoutResId: Int, data: MutableList<DrillMeData>)
    : BaseQuickAdapter<DrillMeData, BaseViewHolder>(layoutResId, data) {

    private var context: Context? = null

    init {

        this.context = c

        setOnItemClickListener { adapter, view, position ->

            val drillMeData = data[position]

            // status 1 means the user has been assigned to a class
            if(drillMeData.status == 1){
                // With status 1 but a null classId the tap does nothing at all, not even the
                // toast.
                drillMeData.classId?.let { MyDrillList1Activity.start(c as Activity, it, drillMeData.describe) }
            }
            else Toaster.show("暂未分配班级")
        }
    }

    override fun convert(helper: BaseViewHolder, item: DrillMeData) {

        ImageLoader.load(context as Activity, 1,
            item.cover, helper.getView<ImageView>(R.id.img_cover), 0)
        helper.setText(R.id.tv_describe,item.describe)
        helper.setText(R.id.tv_name,item.name)
    }
}
