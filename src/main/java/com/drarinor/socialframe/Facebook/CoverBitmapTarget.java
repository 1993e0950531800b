/*
 * Takes a bitmap that Glide has finished loading and sets it as the background of the given view.
 * The drawable is built from the resources of the loader task's activity, so it scales for that
 * activity's density.
 */
package com.drarinor.socialframe.Facebook;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class CoverBitmapTarget extends SimpleTarget {
    private CoverLoadTask loader;
    private View view;

    CoverBitmapTarget(CoverLoadTask loader,View view){
        this.loader = loader;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was built with asBitmap(), as CoverLoadTask does. Any other
        // resource type throws here.
        Bitmap bitmap = (Bitmap)resource;
        BitmapDrawable bitmapDrawable =new BitmapDrawable(loader.activity.getResources(), bitmap);
        view.setBackgroundDrawable(bitmapDrawable);
    }
}
