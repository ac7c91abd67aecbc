/*
 * Shows one statistic as a name, a value, a max label and a rounded progress bar, with an optional
 * medal. setValue stores the display text and numbers, and animate later fills the bar toward
 * value/max after a delay, then plays a sound and reveals the medal. setValue must come before
 * animate, because animate reads only the fields that setValue stores.
 */
package com.garvitia.makewords.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garvitia.makewords.R;
import com.garvitia.makewords.stats.Medal;
import com.garvitia.makewords.stats.StatBarAnimator;
import com.garvitia.makewords.util.SoundManager;

/**
 * Stat Row UI element.
 */
public class StatRow extends RelativeLayout {

  private final ImageView mMedalView;
  private final RoundCornerProgressBar mStatBar;
  private final TextView mStatName;
  private final TextView mStatValue;
  private final TextView mMaxName;

  private float mValue;
  private float mMax;
  private Medal mMedal;

  public StatRow(Context context) {
    this(context, null);
  }

  public StatRow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StatRow(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.stat_row, this, true);

    mMedalView = (ImageView) findViewById(R.id.medalView);
    mStatName = (TextView) findViewById(R.id.statName);
    mStatValue = (TextView) findViewById(R.id.statValue);
    mMaxName = (TextView) findViewById(R.id.maxName);
    mStatBar = (RoundCornerProgressBar) findViewById(R.id.statBar);
    // Starts empty so that animate grows the bar from zero.
    mStatBar.setProgress(0);

    // The statTitle attribute is optional; when it is absent, the name from the layout stays. The
    // array is recycled in finally even if reading fails.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatRow, 0, 0);

    try {
      String name = ta.getString(R.styleable.StatRow_statTitle);
      if (name != null) {
        mStatName.setText(name);
      }
    } finally {
      ta.recycle();
    }
  }

  /**
   * The display strings appear at once, while the numbers and medal take effect only when animate
   * runs.
   */
  public void setValue(String displayValue, float value, String displayMax, float max,
      Medal medal) {
    mStatValue.setText(displayValue);
    mMaxName.setText(displayMax);
    mValue = value;
    mMax = max;
    mMedal = medal;
  }

  public void animate(long startDelay) {
    StatBarAnimator.animate(mStatBar, mValue, mMax, startDelay, new StatBarAnimator.Callback() {
      @Override
      public void onAnimationComplete() {
        // With Medal.NONE the medal view is left untouched; otherwise it gets the medal image and
        // full opacity after the bar finishes.
        if (mMedal != Medal.NONE) {
          SoundManager soundManager = SoundManager.get(getContext());
          soundManager.play(SoundManager.Effect.MEDAL);
          mMedalView.setImageResource(mMedal.imageResId);
          mMedalView.setAlpha(1f);
        }
      }
    });
  }
}
