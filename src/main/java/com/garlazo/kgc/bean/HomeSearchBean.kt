/*
 * Holds one home search result as serializable data whose mutable type field picks the list row
 * layout through getItemType.
 */
package com.garlazo.kgc.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class HomeSearchBean(
    val id: String? = "",
    var type: Int = 1,
    val title: String? = "",
    val picture: String? = "",
    val brief: String? = "",
    val videoType: String? = "",
    val price: String? = "",
    val number:Int
) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return type
    }
}
