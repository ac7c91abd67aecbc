/*
 * Shows the remaining time as text and as a progress bar whose max is the largest time seen so
 * far, and recolors the bar from green through orange to red as the remaining fraction falls. It
 * also shows the current bonus and the progress toward the next one from formatted string
 * resources. A one-time global layout listener stretches the progress bar to the view's measured
 * height.
 */
package com.garvitia.makewords.layout;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garvitia.makewords.R;
import com.garvitia.makewords.bonus.Bonus;
import com.garvitia.makewords.util.TimeFormatter;

/**
 * Timer Bar UI element.
 */
public class TimerBar extends FrameLayout {
  /**
   * Resolved once in the constructor, so each timer tick does no resource lookups.
   */
  private final int mGreen;
  private final int mOrange;
  private final int mRed;

  private final ArgbEvaluator mArgbEvaluator;

  private final TimeFormatter mTimeFormatter;
  private TextView mTimerText;
  private TextView mBonusText;
  private TextView mNextBonusText;
  private RoundCornerProgressBar mProgressBar;

  /**
   * 0 until the first setTimer call; it only ever grows, so the first time passed in, normally the
   * starting time, becomes the full bar.
   */
  private long mMaxTime;


  @SuppressWarnings("deprecation")
  private int getColor(int resId) {
    return getResources().getColor(resId);
  }

  public TimerBar(Context context) {
    this(context, null);
  }

  public TimerBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimerBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    mGreen = getColor(R.color.green600);
    mOrange = getColor(R.color.orange600);
    mRed = getColor(R.color.red600);
    mArgbEvaluator = new ArgbEvaluator();

    mTimeFormatter = new TimeFormatter(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.timer_bar, this, true);

    mTimerText = (TextView) findViewById(R.id.timer);
    mBonusText = (TextView) findViewById(R.id.bonus_text);
    mNextBonusText = (TextView) findViewById(R.id.next_bonus_text);
    mProgressBar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);


    ViewTreeObserver viewTreeObserver = getViewTreeObserver();
    if (viewTreeObserver.isAlive()) {
      viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed on the first call, so the bar takes the height of the first layout only.
          getViewTreeObserver().removeGlobalOnLayoutListener(this);

          LayoutParams layoutParams = (LayoutParams) mProgressBar.getLayoutParams();
          layoutParams.height = getMeasuredHeight();
          mProgressBar.setLayoutParams(layoutParams);
        }
      });
    }
  }

  public void setTimer(long timeMs) {
    mTimerText.setText(mTimeFormatter.format(timeMs));
    // Example: a first call with 60000 sets the max to 60000; a later call with 65000 raises it,
    // and the bar's scale changes with it.
    if (timeMs > mMaxTime) {
      mMaxTime = timeMs;
      mProgressBar.setMax(mMaxTime);
    }

    mProgressBar.setProgress(timeMs);

    // Update color.
    int color;
    // Bands by fraction: above 0.30 green, 0.25 to 0.30 a green/orange blend, 0.15 to 0.25 orange,
    // 0.10 to 0.15 an orange/red blend, and at or below 0.10 red. Example: 16500 of 60000 gives
    // 0.275, so colorPct is 0.5, halfway between orange and green. Each blend runs from the lower
    // band's color at fraction 0 to the upper band's at 1, so the color changes without jumps.
    float pct = ((float) timeMs) / mMaxTime;
    if (pct > 0.3d) {
      color = mGreen;
    } else if (pct > 0.25d) {
      double colorPct = (pct - 0.25d) / 0.05d;
      color = (int) mArgbEvaluator.evaluate((float) colorPct, mOrange, mGreen);
    } else if (pct > 0.15d) {
      color = mOrange;
    } else if (pct > 0.1d) {
      double colorPct = (pct - 0.1d) / 0.05d;
      color = (int) mArgbEvaluator.evaluate((float) colorPct, mRed, mOrange);
    } else {
      color = mRed;
    }
    // Set only when the color differs, so the many ticks in a solid band do not restyle the bar.
    if (mProgressBar.getProgressColor() != color) {
      mProgressBar.setProgressColor(color);
    }
  }

  public void setBonus(Bonus bonus, int currentCount, int targetCount) {
    // A time bonus shows the time bonus text. Any other type shows the multiplier text.
    if (bonus.bonusType == Bonus.TIME_BONUS) {
      mBonusText.setText(getResources().getString(R.string.time_bonus_text, bonus.value));
    } else {
      mBonusText.setText(getResources().getString(R.string.multiplier_bonus_text, bonus.value));
    }

    // Shows the count reached toward the next bonus alongside the count needed, both formatted
    // through the next_bonus string.
    mNextBonusText.setText(getResources().getString(
        R.string.next_bonus,
        currentCount,
        targetCount));
  }
}
