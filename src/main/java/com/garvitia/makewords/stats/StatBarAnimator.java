/*
 * Animates a rounded progress bar from 0 up to a target value over 800 ms after an optional start
 * delay, recoloring it on every frame. Across the lower half of max the color blends from red to
 * orange, and across the upper half it blends from orange to green, so a full bar ends green. The
 * maximum is set on the bar before the animation starts. The callback fires when the animation
 * ends, or a no-op when it is null.
 */
package com.garvitia.makewords.stats;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garvitia.makewords.R;

/*
 * Common animation for stat bars in game summary and user stats.
 */
public class StatBarAnimator {
    private static final long DURATION_MS = 800;

    public interface Callback {
        void onAnimationComplete();
    }

    public static Callback EMPTY_CALLBACK = new Callback() {
        @Override
        public void onAnimationComplete() {
        }
    };

    public static void animate(final RoundCornerProgressBar progressBar,
                               final float value,
                               float max,
                               long delay,
                               final Callback callback) {
        int green = progressBar.getResources().getColor(R.color.green600);
        int orange = progressBar.getResources().getColor(R.color.orange600);
        int red = progressBar.getResources().getColor(R.color.red600);
        // This is the split point between the two color ranges. With max 10 and a frame value of
        // 7.5, the upper branch gives (7.5 - 5) / 5 = 0.5, a color halfway between orange and
        // green.
        float realFiftyPercent = max / 2;

        final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

        ValueAnimator animation = ValueAnimator.ofFloat(0, value);
        animation.setDuration(DURATION_MS);
        animation.setStartDelay(delay);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This frame's animated value, which shadows the target value parameter.
                float value = (float) animation.getAnimatedValue();
                if(value < realFiftyPercent) {
                    progressBar.setProgressColor((Integer)argbEvaluator.evaluate(value / realFiftyPercent, red, orange));
                } else {
                    progressBar.setProgressColor((Integer)argbEvaluator.evaluate((value - realFiftyPercent) / realFiftyPercent, orange, green));
                }
                progressBar.setProgress(value);
            }
        });
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                (callback == null ? EMPTY_CALLBACK : callback).onAnimationComplete();
            }
        });
        progressBar.setMax(max);
        animation.start();
    }
}
