/*
 * Takes a bitmap that Glide has finished loading and sets it as the background of the given view.
 * The bitmap is wrapped in a drawable built from the activity's resources, so it scales for the
 * activity's screen density.
 */
package com.drarinor.socialframe.Facebook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class ActivityCoverTarget extends SimpleTarget {
    private AlbumActivity activity;
    private View view;

    ActivityCoverTarget(AlbumActivity activity, View view){
        this.activity = activity;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was built with asBitmap(). Any other resource type throws
        // ClassCastException here.
        Bitmap bitmap = (Bitmap)resource;
        BitmapDrawable bitmapDrawable =new BitmapDrawable(activity.getResources(), bitmap);
        view.setBackgroundDrawable(bitmapDrawable);
    }
}
