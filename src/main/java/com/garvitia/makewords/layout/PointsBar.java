/*
 * Shows the multiplier text and pulses a strobe overlay, fading its alpha from 0 to 0.25 and back
 * every 750 ms, repeating for as long as the bar is both visible and attached. Visibility changes
 * and attach and detach events all start or stop the same single animator.
 */
package com.garvitia.makewords.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.makewords.R;

/**
 * Points Bar UI element.
 */
public class PointsBar extends FrameLayout {
  private static final int ANIMATION_DURATION_MS = 750;

  private final TextView mPointsText;
  private final View mStrobeView;

  /**
   * Null when no strobe is running. startAnimation and endAnimation use it as the on/off flag, so
   * at most one animator exists at a time.
   */
  private ObjectAnimator mAnimation;

  public PointsBar(Context context) {
    this(context, null);
  }

  public PointsBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PointsBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.points_bar, this, true);

    mPointsText = (TextView) findViewById(R.id.pointsText);
    mStrobeView = findViewById(R.id.pointsStrobe);
  }

  public void setMultiplier(int value) {
    mPointsText.setText(getResources().getString(R.string.multiplier_bonus_text_caps, value));

  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // VISIBLE starts the strobe, and does nothing if it is already running; INVISIBLE or GONE
    // cancels it.
    if (visibility == View.VISIBLE) {
      startAnimation();
    } else {
      endAnimation();
    }
  }

  /**
   * A detached bar stops its strobe, and a visible one starts it again when it is attached.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (getVisibility() == View.VISIBLE) {
      startAnimation();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Cancelled before the superclass detach so the infinite animator does not keep running on a
    // view that is off the window.
    endAnimation();
    super.onDetachedFromWindow();
  }

  private void endAnimation() {
    if (mAnimation != null) {
      mAnimation.cancel();
      mAnimation = null;
    }
  }

  private void startAnimation() {
    if (mAnimation == null) {
      // Starts and ends at 0, so each repeat begins where the last one finished, without a visible
      // jump.
      mAnimation = ObjectAnimator.ofFloat(
          mStrobeView,
          "alpha",
          0,
          .25f,
          0);
      mAnimation.setDuration(ANIMATION_DURATION_MS);
      mAnimation.setRepeatCount(ObjectAnimator.INFINITE);
      mAnimation.start();
    }
  }
}
