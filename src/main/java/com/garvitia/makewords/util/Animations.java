/*
 * Shows short-lived score and bonus pop-ups over a game view: each public call builds a text or
 * image view, adds it to the given container at margin offsets, and hands it to ViewAnimator.
 * ViewAnimator runs two 1.5 second animations at the same time, one fading the view out and one
 * sliding it up. When the slide starts, the view is measured and its margins are pulled back
 * inside the screen, or centred when the caller passed the centre marker. When the fade ends, the
 * view removes itself from its parent, so callers never clean up these views.
 */
package com.garvitia.makewords.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvitia.makewords.R;
import com.garvitia.makewords.layout.BorderedTextView;

public class Animations {
    /**
     * Shared by the fade and the slide, so both end together and the view is gone by the time its
     * upward slide finishes.
     */
    private static final int DURATION_MS = 1500;
    /**
     * Negative translationY moves the view up from its laid-out spot by this many raw pixels,
     * whatever the screen density.
     */
    private static final int TRANSLATION_PX = -750;
    private static final int ANIMATION_PADDING_DP = 8;
    private static final int BONUS_IMAGE_SIZE_DP = 56;
    private static final int TEXT_SIZE_DP = 36;

    /**
     * Marker coordinates rather than real margins: ViewAnimator swaps a margin equal to -1000 for
     * the centred position, so a caller passing -1000 as a genuine offset also gets centring on
     * that axis.
     */
    private static final int CENTER_X = -1000;
    private static final int CENTER_Y = -1000;

    public static void animatePoints(ViewGroup view, int points, int x, int y, int color) {
        animateBonusText(view, "+" + points, x, y, color);
    }

    public static void animatePerfectGame(ViewGroup view, int color) {
        String text = view.getResources().getString(R.string.perfect_game);
        animateBonusText(view, text, CENTER_X, CENTER_Y, color);
    }

    public static void animateTimeBonus(ViewGroup view, int x, int y) {
        animateBonusImage(view, R.drawable.alarm_clock, x, y);
    }

    public static void animateMultiplierBonus(ViewGroup view, int x, int y) {
        animateBonusImage(view, R.drawable.mul_bonus, x, y);
    }

    /**
     * The drawable gets a fixed 56dp width and its natural height, and the x and y values become
     * left and top margins inside the container.
     */
    private static void animateBonusImage(ViewGroup view, int resource, int x, int y) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int sizePx = UnitConverter.dpToPx(metrics, BONUS_IMAGE_SIZE_DP);

        ImageView imageView = new ImageView(view.getContext());
        imageView.setImageResource(resource);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizePx, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.addView(imageView, params);

        // The view is already attached here, which the fade's end handler needs, because it
        // reaches the container through the view's parent.
        ViewAnimator animator = new ViewAnimator(imageView);
        animator.animate();
    }

    private static void animateBonusText(ViewGroup view, String text, int x, int y, int color) {
        BorderedTextView textView = new BorderedTextView(view.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DP);
        textView.setBorderColor(color);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        view.addView(textView, params);

        ViewAnimator animator = new ViewAnimator(textView);
        animator.animate();
    }

    /**
     * Holds a single view and animates it once; the view must carry FrameLayout.LayoutParams,
     * because the start handler casts to that type to read and rewrite the margins.
     */
    static class ViewAnimator {
        private final View mView;

        public ViewAnimator(View view) {
            mView = view;
        }

        public void animate() {
            // The fade to fully transparent marks the end of the pop-up; the listener below hangs
            // its cleanup on this animator, not on the slide.
            final ObjectAnimator alpha = ObjectAnimator.ofFloat(mView, "alpha", 1.0f, 0.0f);
            alpha.setDuration(DURATION_MS);
            alpha.start();
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Remove the view once the animation is complete.
                    ViewGroup viewGroup = (ViewGroup) mView.getParent();
                    // Detaches the pop-up from the container, so repeated bonuses do not leave
                    // invisible views behind; the listener is then dropped from the animator.
                    viewGroup.removeView(mView);
                    alpha.removeAllListeners();
                }
            });

            // Slides from the laid-out spot to TRANSLATION_PX above it; the margin correction
            // below changes only the starting spot.
            ObjectAnimator translate = ObjectAnimator.ofFloat(mView, "translationY", 0.0f, TRANSLATION_PX);
            translate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    DisplayMetrics displayMetrics = mView.getResources().getDisplayMetrics();
                    // A zero measure spec is UNSPECIFIED with size zero, so the view reports its
                    // natural width and height, which the clamping needs even before the first
                    // layout pass.
                    mView.measure(0, 0);
                    final int h = mView.getMeasuredHeight();
                    final int w = mView.getMeasuredWidth();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
                    int y = params.topMargin;
                    int x = params.leftMargin;
                    int padding = UnitConverter.dpToPx(displayMetrics, ANIMATION_PADDING_DP);

                    // Ensure that the animation stays within the screen dimensions
                    if (y == CENTER_Y) {
                        // Position at center of screen
                        y = (displayMetrics.heightPixels / 2) - (h / 2);
                    } else {
                        // Vertical rule: keep at least the padding from the top, and fit the
                        // bottom edge to the screen with no padding. For example, heightPixels
                        // 1920, h 100 and y 1850 gives 1950 > 1920, so y becomes 1820.
                        if (y < padding) {
                            // Too close to the top
                            y = padding;
                        } else if (y + h > displayMetrics.heightPixels) {
                            // Too close to the bottom
                            y = displayMetrics.heightPixels - h;
                        }
                    }

                    if (x == CENTER_X) {
                        // Position at center of screen
                        x = (displayMetrics.widthPixels / 2) - (w / 2);
                    } else {
                        // Horizontal rule keeps the padding on both sides. For example,
                        // widthPixels 1080, w 200, padding 24 and x 950 gives 1174 > 1080, so x
                        // becomes 856; a centred x with the same sizes is 540 - 100 = 440.
                        if (x < padding) {
                            // Too close to the left
                            x = padding;
                        } else if (x + w + padding > displayMetrics.widthPixels) {
                            // Too close to the right
                            x = displayMetrics.widthPixels - w - padding;
                        }
                    }

                    // Writes the margins back only when clamping or centring changed them, so an
                    // untouched position causes no extra layout request.
                    if (x != params.leftMargin || y != params.topMargin) {
                        // Update layout params
                        params.topMargin = y;
                        params.leftMargin = x;
                        mView.setLayoutParams(params);
                    }
                }
            });
            translate.setDuration(DURATION_MS);
            translate.start();
        }
    }
}
