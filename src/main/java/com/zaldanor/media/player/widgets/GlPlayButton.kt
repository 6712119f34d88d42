/*
 * A compound view that inflates a play-button layout into itself and drives it from a 0–100
 * progress value. setProgress swaps the button icon and passes the value on to the ring progress
 * bar, while pause only resets the icon. Both children are looked up by id on each call rather
 * than kept in fields.
 */
package com.zaldanor.media.player.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zaldanor.audio.recorder.R

class GlPlayButton : ConstraintLayout {

    private var view: View? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attributeSet,
            defStyleAttr
    ) {
        // Because this view is passed as the parent, the layout's children are attached to it, and
        // inflate returns that parent rather than the layout's own root.
        view = LayoutInflater.from(context)
                .inflate(R.layout.widget_play_button_view, this)
    }

    fun setProgress(progress: Int) {
        this.view?.findViewById<ImageView>(R.id.iv_sound_play_button)?.apply {
            // The ends of the range (0 and 100) show the triangle icon, and every value in between
            // shows the square. For example, 50 gives the square and 100 gives the triangle.
            setImageResource(if (progress == 0 || progress == 100) R.drawable.icon_play_button_triangle else R.drawable.icon_play_button_square)
        }
        this.view?.findViewById<RoundProgressbar>(R.id.pb_progress)?.apply {
            setProgress(progress)
        }
    }

    fun pause() {
        // Only the icon changes here, so the ring keeps whatever arc it last drew.
        this.view?.findViewById<ImageView>(R.id.iv_sound_play_button)?.apply {
            setImageResource(R.drawable.icon_play_button_triangle)
        }
    }

}
