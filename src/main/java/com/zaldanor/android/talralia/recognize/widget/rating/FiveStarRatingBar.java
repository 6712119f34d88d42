/*
 * Inflates five star views into itself and marks the first rating stars as selected. A tap sets
 * the rating and notifies the listener with fromUser set to true. A call to setRating from code
 * notifies no listener.
 */
package com.zaldanor.android.talralia.recognize.widget.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldanor.android.talralia.recognize.R;

/**
 * Five stars; a tap on the n-th sets the rating to n.
 */
public class FiveStarRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChanged(FiveStarRatingBar bar, int rating, boolean fromUser);
    }

    /**
     * Filled from the layout in the constructor. Index i holds star i + 1.
     */
    private final ImageView[] stars = new ImageView[5];
    private OnRatingChangeListener listener;
    private int rating;

    public FiveStarRatingBar(Context context) {
        this(context, null);
    }

    public FiveStarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_five_star_rating_bar, this, true);
        int[] ids = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        for (int i = 0; i < 5; i++) {
            // Captured separately for each star, so the n-th listener always sets n.
            final int value = i + 1;
            stars[i] = findViewById(ids[i]);
            stars[i].setOnClickListener(v -> {
                setRating(value);
                // setRating runs first, so the listener sees the stars already updated. With no
                // listener set, only the stars change.
                if (listener != null) listener.onRatingChanged(this, value, true);
            });
        }
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // The rating is clamped to 0..5, so -2 gives 0 and 7 gives 5. With rating 3, stars 0 to 2
        // are selected and stars 3 and 4 are not.
        this.rating = Math.max(0, Math.min(5, rating));
        for (int i = 0; i < 5; i++) stars[i].setSelected(i < this.rating);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }
}
