package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

/** Stand-in for Glide: puts a resource's image into a view, at once and on the calling thread. */
public class Glide {
    private int resourceId;

    /**
     * Ignores the activity, whereas Glide ties the request to the activity's lifecycle.
     */
    public static Glide with(Activity activity) {
        return new Glide();
    }

    public Glide load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
