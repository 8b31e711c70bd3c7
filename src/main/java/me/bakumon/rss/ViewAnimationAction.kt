package me.bakumon.rss

import android.content.Context
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import kotlin.math.hypot

/** How a popup is placed; it owns the popup while it is shown. */
class PopupAction private constructor(val gravity: Int) : PopupOwner {
    companion object {
        @JvmStatic
        fun create(): PopupAction = PopupAction(Gravity.START)
    }
}

/**
 * A popup menu anchored to [anchor]: fill [menu], then [show]. Once shown, the list is revealed
 * with a circular animation, and so is the row of each item.
 */
class ViewAnimationAction(
    context: Context,
    anchor: View,
    private val popupAction: PopupAction = PopupAction.create(),
) {
    private val menuBuilder = MenuBuilder(context)
    private val popup = MenuPopupHelper(context, menuBuilder, anchor)
    private val animation = ViewAnimationHelper(context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())

    val menu: Menu
        get() = menuBuilder

    fun show() {
        popup.gravity = popupAction.gravity
        popup.setOnDismissListener(PopupDismissListener(popupAction))
        popup.show()
        popup.listView?.post {
            for (i in 0 until menuBuilder.size()) {
                val item = menuBuilder.getItem(i)
                if (item.hasSubMenu()) {
                    SubMenuConsumer(this, menuBuilder).invoke(item.subMenu)
                } else {
                    MenuItemConsumer(this, menuBuilder).invoke(item)
                }
            }
        }
    }

    fun dismiss() {
        popup.dismiss()
    }

    /** Reveals the whole list from its top start corner. */
    fun animateMenu() {
        val list = popup.listView ?: return
        ShowAnimationAction(animation, list, 0, 0, radius(list)).invoke()
    }

    /** Reveals the row showing [item], from its start edge. */
    fun animateItem(item: MenuItem) {
        val list = popup.listView ?: return
        for (c in 0 until list.childCount) {
            if (list.getItemAtPosition(list.firstVisiblePosition + c) === item) {
                val row = list.getChildAt(c)
                ShowAnimationAction(animation, row, 0, row.height / 2, radius(row)).invoke()
            }
        }
    }

    private fun radius(view: View): Int = hypot(view.width.toDouble(), view.height.toDouble()).toInt()
}
