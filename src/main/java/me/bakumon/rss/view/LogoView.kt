package me.bakumon.rss.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import me.bakumon.rss.Dimens
import me.bakumon.rss.ThemeAttrs

/** A feed's logo: its image (loaded with Glide) when it has one, else a round badge with its name's first letter. */
class LogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var name: String = ""

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun dp(value: Int): Int = Dimens.dp(value, context)

    /** Shows the feed [name]'s logo at [logo] (an image URL; blank for none). */
    fun load(name: String?, logo: String?) {
        this.name = name.orEmpty()
        setLogo(logo)
    }

    fun setFeed(name: String?, logo: String?) = load(name, logo)

    /** Shows the image at [logo], or the letter badge when it is blank or cannot be loaded. */
    fun setLogo(logo: String?) {
        val badge = LetterDrawable(name.trim().firstOrNull()?.uppercaseChar()?.toString().orEmpty())
        if (logo.isNullOrBlank()) {
            Glide.with(this).clear(this)
            setImageDrawable(badge)
        } else {
            Glide.with(this).load(logo).circleCrop().placeholder(badge).error(badge).into(this)
        }
    }

    private class LetterDrawable(private val letter: String) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ThemeAttrs.getColor("colorMain") }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ThemeAttrs.getColor("colorOnMain")
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val cx = bounds.exactCenterX()
            val cy = bounds.exactCenterY()
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(cx, cy, radius, circle)
            text.textSize = radius
            canvas.drawText(letter, cx, cy - (text.descent() + text.ascent()) / 2, text)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
            text.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
