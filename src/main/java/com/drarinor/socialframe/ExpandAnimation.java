/*
 * Grows a view's height from zero up to the given target over the run, rewriting its layout height
 * each frame and requesting a new layout.
 */
package com.drarinor.socialframe;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation {

    // Members
    private View view;
    private int targetHeight;


    /**
     * Constructor
     *
     * @param initView View
     * @param height Target height
     */
    public ExpandAnimation(final View initView, final int height)
    {
        // Set members
        view = initView;
        targetHeight = height;
    }


    /**
     * Height always starts from zero, not from the view's current height: with target 300 and
     * interpolatedTime 0.5 the height is 150, and at 1.0 it is 300.
     */
    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t)
    {
        // Calculate new height
        int nextHeight = (int) (targetHeight * interpolatedTime);

        // Layout parameters of view
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // Set height
        params.height = nextHeight;

        // Request layout update
        view.requestLayout();
    }


    @Override
    public final void initialize(final int width, final int height, final int parentWidth, final int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
    }


    /**
     * True because the view's bounds change while this runs.
     */
    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
