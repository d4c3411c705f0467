/*
 * A registration step screen where the user picks a school, an entry year, a job and a hometown,
 * types text into eMy, and then saves it all as education info or skips ahead to
 * RegisterThreeActivity. Each pick is kept in a nullable field, filled in by a dialog callback and
 * read only when tvNext is tapped. The school, job and city lists are fetched from AnchorApi on
 * every tap, with no caching. The year list is built locally. Any failed request only shows its
 * message as a toast.
 */
package com.garlazo.kgc.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.garlazo.kgc.R
import com.garlazo.kgc.app.AppActivity
import com.garlazo.kgc.bean.CityData
import com.garlazo.kgc.bean.SchoolData
import app.ui.dialog.CityDialog
import app.ui.dialog.EducationDialog
import app.util.JudgeUtil
import app.util.SchoolDialogs
import app.net.callback.AnchorApi
import app.net.callback.ResultCallback
import kotlinx.android.synthetic.main.activity_register_two.*
import java.util.Calendar
import java.util.Locale

class RegisterTwoActivity : AppActivity() {
    /*选择的年*/
    private var gradeYear: String? = null

    /*选择的学校*/
    private var schoolName: String? = null

    /*选择的省*/
    private var homeProvince: String? = null

    /*选择的市*/
    private var homeCity: String? = null

    /*选择的职业*/
    private var job: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_register_two
    }

    override fun initView() {
        // The left button of the title bar shows a cancel icon.
        title_bar.setLeftIcon(R.mipmap.icon_common_left_cancel)


        setOnClickListener(mySchool, myGs, myJob, myHome, tvNext,imgSkip)

    }

    override fun initData() {
    }

    /**
     * Back only closes this screen. It never opens the next step and saves nothing.
     */
    override fun onBackPressed() {
      finish()
    }

    @SuppressLint("SimpleDateFormat")
    override fun onClick(view: View) {
        // Focus leaves the text field on every tap, before any dialog opens or any request starts.
        eMy.clearFocus()

        when (view) {
            // Skipping opens the next step with the same arguments as a successful save, then
            // finishes. Nothing picked here is sent.
            imgSkip -> {//跳过
                RegisterThreeActivity.skipTo(this,0, null, null)
                finish()

            }
            //选择学校
            mySchool -> {
                // The list is requested again on every tap, with an empty string as the first
                // argument. A null result shows no dialog and no message.
                AnchorApi.instance.getSchools("", object : ResultCallback<ArrayList<SchoolData>?>() {
                    override fun onSuccess(result: ArrayList<SchoolData>?) {
                        if (result != null) {
                            SchoolDialogs.SchoolChooseBuilder(this@RegisterTwoActivity,result)
                                .setOnSchoolSelectListener { school ->
                                    schoolName = school
                                    mySchool.setContent(school)
                                }
                                .show()
                        }

                    }

                    override fun onFailure(code: Int, msg: String?) {
                        toast(msg)
                    }
                })

            }
            //入学年份
            myGs -> {
                // If the current year is Y, the list runs from Y-100 up to Y, giving 101 entries
                // with the oldest first.
                var startYear: Int = Calendar.getInstance(Locale.CHINA)
                    .get(Calendar.YEAR) - 100//开始年份
                val endYear: Int = Calendar.getInstance(Locale.CHINA)
                    .get(Calendar.YEAR)//结束年份
                val gradeList = ArrayList<String>()
                gradeList.clear()
                // This always holds, because startYear is endYear minus 100. The do-while adds the
                // current value and then increments it.
                if (startYear <= endYear) {
                    do {
                        // Each entry ends in a space and "年". That suffix stays in gradeYear and
                        // is sent as part of the saved value.
                        gradeList.add(startYear++.toString() + " 年")
                    } while (startYear <= endYear)
                }
                // The dialog scrolls to the previous pick if there is one, otherwise to the "2000
                // 年" entry, which uses the same format.
                EducationDialog.EducationDialogBuilder(this@RegisterTwoActivity,gradeList)
                    .setTitleText("请选择入学年份")
                    .scrollToItem(if (JudgeUtil.instance.isNotEmpty(gradeYear)) gradeYear else "2000 年")
                    .setOnPickListener { item ->
                        gradeYear = item
                        myGs.setContent(item)
                    }
                    .show()
            }

            //选择职业
            myJob -> {
                // Jobs are fetched on each tap. The dialog scrolls to the previous job, which is
                // null until one has been picked.
                AnchorApi.instance.getJobs(object : ResultCallback<ArrayList<String>?>() {
                    override fun onSuccess(result: ArrayList<String>?) {
                        if (result != null) {
                            EducationDialog.EducationDialogBuilder(this@RegisterTwoActivity,result)
                                .setTitleText("请选择职业")
                                .scrollToItem(job)
                                .setOnPickListener { picked ->
                                    job = picked
                                    myJob.setContent(picked)
                                }
                                .show()
                        }

                    }

                    override fun onFailure(code: Int, msg: String?) {
                        toast(msg)
                    }
                })

            }
            //选择家乡
            myHome -> {
                AnchorApi.instance.getCities(object : ResultCallback<ArrayList<CityData>?>() {
                    override fun onSuccess(result: ArrayList<CityData>?) {
                        if (result != null) {
                            // selectCity preselects the last province and city pair, both null on
                            // first use.
                            CityDialog.CityDialogBuilder(this@RegisterTwoActivity,result)
                                .setTitle("请选择家乡")
                                .selectCity(homeProvince, homeCity)
                                .setListener { pro, city ->
                                    homeProvince = pro
                                    homeCity = city
                                    // The label joins the province and city with two spaces, while
                                    // the two values are kept in separate fields for saving.
                                    myHome.setContent("$pro  $city")
                                }.show()
                        }

                    }
                    override fun onFailure(code: Int, msg: String?) {
                        toast(msg)
                    }
                })
            }
            //下一步

            tvNext -> {
                //完善学历信息
                AnchorApi.instance.saveEducationInfo(
                    homeCity,
                    job,
                    gradeYear,
                    eMy.text.toString().trim(),
                    homeProvince,
                    schoolName,
                    object : ResultCallback<String?>() {
                        // Fields that were never picked are still null when sent. On failure the
                        // screen stays open with all picks intact, so the user can retry.
                        override fun onSuccess(result: String?) {
                            RegisterThreeActivity.skipTo(this@RegisterTwoActivity, 0, null, null)
                            finish()
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            toast(msg)
                        }
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The screen is started with no extras, so every field begins as null.
         */
        fun skipTo(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterTwoActivity::class.java))
        }

    }
}
