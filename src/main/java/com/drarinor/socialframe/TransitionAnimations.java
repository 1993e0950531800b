package com.drarinor.socialframe;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import java.util.Random;

/**
 * All state lives in static fields shared by every caller, so each createScaleAnimation call
 * overwrites the direction, scale factor and pivots left by the previous one.
 */
public final class TransitionAnimations {
	/**
	 * Public and mutable; createScaleAnimation derives its zoom amount from this value, so change
	 * it before creating the animation.
	 */
	public static int DURATION = 10000; // animation duration in miliseconds
	public static int DURATION_TRANSITION = 2000; // transition duration in miliseconds

	private static int direction;
	// scale up by one and a half
	private static float scaleFactor = 1.5f;
	// from the center of the photo
	private static float pivotX = 0.5f;
	private static float pivotY = 0.5f;

	/**
	 * Method for creating scale animation with specific factor and direction
	 * 
	 * @param factor the scale factor
	 * 
	 * @return created animation
	 */
	public static Animation createScaleAnimation(int factor) {
		// randomly choose direction
		Random rand = new Random();
		// nextInt(2) yields only 0 or 1: 0 zooms in from normal size, 1 zooms out to normal size.
		direction = rand.nextInt(2);

		// Float division keeps the fraction, e.g. 10000 / 300000 = 0.0333; integer division would
		// give 0.
		float adj = (float)DURATION / 300000;

		// choose scale factor based on the parameter passed in
		switch (factor) {
		// With DURATION 10000: factor 2 gives 1.107, factor 3 gives 1.21, factor 4 gives 1.417.
		// Longer durations zoom further.
		case 2:
			scaleFactor = (float) ((float) (adj * 0.2) + 1.1);
			break;
		case 3:
			scaleFactor = (float) ((float) (adj * 0.3) + 1.2);
			break;
		case 4:
			scaleFactor = (float) ((float) (adj * 0.5) + 1.4);
			break;
		}

		// generate random pivot points between 0.3 and 0.7
		pivotX = (float) ((float) (new Random().nextFloat() * 0.4) + 0.3);
		pivotY = (float) ((float) (new Random().nextFloat() * 0.4) + 0.3);

		// now create an animation
		Animation scaleAnim;

		if (direction == 0) { // scale up
			scaleAnim = new ScaleAnimation(
					1.0f, scaleFactor,
					1.0f, scaleFactor,
					ScaleAnimation.RELATIVE_TO_SELF, pivotX,
					ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		} else { // scale down
			scaleAnim = new ScaleAnimation(
					scaleFactor, 1.0f,
					scaleFactor, 1.0f,
					ScaleAnimation.RELATIVE_TO_SELF, pivotX,
					ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		}

		// set the animation parameters
		scaleAnim.setDuration(DURATION);
		// Keeps the final scale after the animation ends so the view does not snap back to its
		// start size.
		scaleAnim.setFillEnabled(true);
		scaleAnim.setFillAfter(true);

		// and return the animation
		return scaleAnim;		
	}

	/**
	 * reset the direction, scale factor and pivot points
	 */
	public static void reset() {
		// A scale factor of 1.0 makes a later call with a factor other than 2 to 4 produce no
		// visible zoom.
		direction = 0;
		scaleFactor = 1.0f;
		// from the center of the photo
		pivotX = 0.5f;
		pivotY = 0.5f;
	}	
	
	/**
	 * Create animation of specific animation type.
	 * 
	 * @param context		The current context
	 * @param type			The type of animation
	 * 
	 * @return an array of 2 animations, one for the resource being hidden, one for the resource being
	 * shown
	 */
	public static Animation[] createTransitionAnimations(Context context, int type) {
		// Index 0 is for the view being hidden and index 1 for the view being shown. Either may be
		// null, and types 1, 3 and unknown types return both null, so callers must check each
		// entry.
		Animation animations[];
		int index; // the specific transition type
		
		// if the slide show effect is random, then pick one randomly
		if (type == 2) {
			// Picks a type from 3 to 9 inclusive. Type 3 yields an empty pair, so a random pick
			// can mean no animation.
			index = new Random().nextInt(7) + 3;
		} else {
			index = type;
		}
			
		switch (index) {
		// Unknown types fall through to the same empty pair as types 1 to 3.
		default:
		case 1:
		case 2: // random
		case 3:
			animations = new Animation[2];
			break;
		
		case 4: // push in
			// randomly select one of the push animations
			animations = new Animation[2];
			// nextInt(8) returns 0 to 7; the default branch covers 7.
			switch (new Random().nextInt(8)) {
			case 0:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
				break;
			case 1:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_left_in);
				break;
			case 2:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_right_in);
				break;
			case 3:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
				break;
			case 4:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
				break;
			case 5:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
				break;
			case 6:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_left_in);
				break;
			default:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_right_in);
				break;
			}

			// Overrides whatever duration the resource defines, so all transitions last
			// DURATION_TRANSITION.
			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;

		case 5: // push out and in
			// randomly select one of the push animations
			animations = new Animation[2];
			switch (new Random().nextInt(8)) {
			case 0:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_down_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
				break;
			case 1:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_down_left_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_left_in);
				break;
			case 2:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_down_right_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_down_right_in);
				break;
			case 3:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
				break;
			case 4:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
				break;
			case 5:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
				break;
			case 6:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_up_left_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_left_in);
				break;
			default:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_up_right_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_up_right_in);
				break;
			}

			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;

		case 6: // rotate
			// randomly select one from the 8 types
			animations = new Animation[2];
			switch (new Random().nextInt(8)) {
			case 0:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_ccw_enlarge_in);				
				break;
			case 1:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_ccw_shrink_in);				
				break;
			case 2:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_cw_enlarge_in);				
				break;
			case 3:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_cw_shrink_in);				
				break;
			case 4:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_bottom_left);				
				break;
			case 5:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_bottom_right);				
				break;
			case 6:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_top_left);				
				break;
			default:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.rotate_top_right);				
				break;
			}

			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;

		case 7: // open
			// randomly select one of the open animations
			animations = new Animation[2];
			// Choices 0 to 3 animate only the incoming view; 4 to 7 also animate the outgoing one.
			switch (new Random().nextInt(8)) {
			case 0:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_h_in);
				break;
			case 1:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_h_rotate_in);
				break;
			case 2:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_v_in);
				break;
			case 3:
				animations[0] = null;
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_v_rotate_in);
				break;
			case 4:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.open_h_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_h_in);
				break;
			case 5:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.open_h_rotate_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_h_rotate_in);
				break;
			case 6:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.open_v_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_v_in);
				break;
			default:
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.open_v_rotate_out);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.open_v_rotate_in);
				break;
			}

			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;

		case 8: // push left
			// left push out animation
			animations = new Animation[2];
			animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
			animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_left_in);

			// set the duration
			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;

		case 9: // push right
			// right push out animation
			animations = new Animation[2];
			animations[0] = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
			animations[1] = AnimationUtils.loadAnimation(context, R.anim.push_right_in);

			// set the duration
			if (animations[0] != null) {
				animations[0].setDuration(DURATION_TRANSITION);
			}
			if (animations[1] != null) {
				animations[1].setDuration(DURATION_TRANSITION);
			}
			break;			
		}
		return animations;
	}
	
	/**
	 * Cross-fade: index 0 fades out and index 1 fades in, both over DURATION_TRANSITION.
	 */
	public static Animation[] createFadeAnimations() {
		Animation[] animations = new Animation[2];
		animations[0] = new AlphaAnimation(1,0);
		animations[0].setDuration(DURATION_TRANSITION); 
		animations[1] = new AlphaAnimation(0,1);
		animations[1].setDuration(DURATION_TRANSITION); 
		return animations;
	}

	/**
	 * Create manual push left animation (used for manual switching left)
	 * 
	 * @param context	the current context
	 *  
	 * @return animations for the hidden and showing items
	 */
	public static Animation[] createManualPushLeftAnimations(Context context) {
		// create the animations
		Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.manual_push_left_in);
		Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.manual_push_left_out);
		// Out before in, matching the index order of createTransitionAnimations. Durations come
		// from the resources, not DURATION_TRANSITION.
		return new Animation[]{outAnim, inAnim};
	}

	/**
	 * Create manual push right animation (used for manual switching right)
	 * 
	 * @param context	the current context
	 *  
	 * @return animations for the hidden and showing items
	 */
	public static Animation[] createManualPushRightAnimations(Context context) {
		// create the animations
		Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.manual_push_right_in);
		Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.manual_push_right_out);
		return new Animation[]{outAnim, inAnim};
	}
}
