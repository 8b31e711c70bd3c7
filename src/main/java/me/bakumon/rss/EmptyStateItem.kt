package me.bakumon.rss

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The single row a list shows when it has nothing: an image and a tip. */
data class EmptyStateItem(val drawableRes: Int, val tip: String)

/** Shows an [EmptyStateItem] centred in the list. */
class EmptyStateViewBinder : BaseViewBinder() {
    override fun onCreateViewHolder(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = Dimens.dp(40, context)
        setPadding(padding, padding, padding, padding)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(ImageView(context), LinearLayout.LayoutParams(Dimens.dp(160, context), Dimens.dp(160, context)))
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14f
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = Dimens.dp(16, context)
        })
    }

    override fun onBindViewHolder(view: View, item: Any) {
        val row = view as LinearLayout
        item as EmptyStateItem
        (row.getChildAt(0) as ImageView).setImageResource(item.drawableRes)
        (row.getChildAt(1) as TextView).text = item.tip
    }
}
