// Stand-in for androidx.core:core-ktx's View extensions (androidx.core.view.ViewKt; core-ktx is not in the
// offline repository): only the members this app calls.
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View

/** True when the view is VISIBLE; setting false makes it GONE. */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
