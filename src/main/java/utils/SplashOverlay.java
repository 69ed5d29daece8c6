/*
 * Covers an activity's root view with a full-size view showing the launcher mask drawable, then
 * fades it out and removes it when dismissed. One eagerly created instance is shared through
 * getInstance, and its overlayView field links showing and dismissing: start or showSplashOverlay
 * must run first, otherwise dismissSplashOverlay does nothing.
 */
package utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class SplashOverlay {

    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance = new SplashOverlay();

    public static SplashOverlay getInstance(){
        return instance;
    }

    private View overlayView;

    /** Shows the splash over the content until the game is ready (dismissSplashOverlay). */
    public void start(Activity activity, ViewGroup root) {
        showSplashOverlay(activity, root);
    }

    public void showSplashOverlay(Activity activity, ViewGroup root) {
        // Each call replaces overlayView, so dismissSplashOverlay fades only the most recently
        // added overlay.
        overlayView = createOverlayView(activity);
        if (root instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            root.addView(overlayView, params);
        }else if (root instanceof RelativeLayout){
            // In a RelativeLayout root the overlay spans the full width, wraps its height and sits
            // at the bottom; roots of other types use their default layout parameters.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(overlayView, params);
        } else {
            root.addView(overlayView);
        }
    }

    private View createOverlayView(Activity activity){
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(R.drawable.launcher_mask);
        return layout;
    }

    public void dismissSplashOverlay() {
        if (overlayView != null && overlayView.getParent() != null) {
            // Fades alpha to zero over 500 ms; the view is detached only when the animation ends,
            // and a cancelled fade leaves it attached.
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The parent is checked again because the view may have been removed
                            // while the fade ran. overlayView is not cleared, but a second dismiss
                            // does nothing once the view has no parent.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();
        }
    }
}
