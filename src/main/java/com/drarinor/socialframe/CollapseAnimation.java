/*
 * Shrinks a view's height to zero over the run, rewriting its layout height each frame and
 * requesting a new layout. The start height is read from the view at construction, so the view
 * should already be laid out then; the height argument is never used.
 */
package com.drarinor.socialframe;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {

    // Members
    private View view;
    private int startHeight;
    private int targetHeight;


    /**
     * Constructor
     *
     * @param initView View
     * @param height Ignored
     */
    public CollapseAnimation(final View initView, final int height)
    {
        // Set members
        view = initView;
        targetHeight = 0;
        startHeight = view.getHeight();
    }


    /**
     * Linear interpolation toward zero: with startHeight 200 and interpolatedTime 0.25 the height
     * is 200 + (0 - 200) * 0.25 = 150, and at 1.0 it is 0.
     */
    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t)
    {
        // Calculate new height
        int nextHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);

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


    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
