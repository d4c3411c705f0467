/*
 * Passes a CivCareerAdv list response on to a ResultCallback: failures reach onFailure with their
 * code, and the list, even null, reaches onSuccess.
 */
package app.net.callback

import com.garlazo.kgc.bean.CivCareerAdv

class CourseListCallback(val callback: ResultCallback<ArrayList<CivCareerAdv>>): NetCallback<ArrayList<CivCareerAdv>>() {

    override fun handleError(errorCode: Int, error: String) {
        callback.onFailure(errorCode, error)
    }

    override fun handleData(data: ArrayList<CivCareerAdv>?) {
        callback.onSuccess(data)
    }
}
