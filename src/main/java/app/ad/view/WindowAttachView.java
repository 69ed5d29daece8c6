/*
 * Abstract ad view that routes window attach and detach events to onAttached and onDetached. When
 * observing starts on a view already in a window, it runs onWindowReady at once. Each constructor
 * builds the same listener, but nothing happens until a caller invokes observeAttach.
 */
package app.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class WindowAttachView extends AdBaseView {
    /**
     * Built in every constructor and registered only by observeAttach.
     */
    public View.OnAttachStateChangeListener attachListener;

    public abstract void onAttached();

    public abstract void onDetached();

    public abstract void onWindowReady();

    public WindowAttachView(@NonNull Context context) {
        super(context);
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                WindowAttachView.this.onDetached();
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
                WindowAttachView.this.onAttached();
            }
        };
    }

    public WindowAttachView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                WindowAttachView.this.onDetached();
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
                WindowAttachView.this.onAttached();
            }
        };
    }

    public WindowAttachView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewDetachedFromWindow(View view) {
                WindowAttachView.this.onDetached();
            }

            @Override // android.view.View.OnAttachStateChangeListener
            public void onViewAttachedToWindow(View view) {
                WindowAttachView.this.onAttached();
            }
        };
    }

    public void observeAttach() {
        // Removing the listener first keeps repeated calls from registering it twice, which would
        // run each callback twice per event.
        removeOnAttachStateChangeListener(this.attachListener);
        addOnAttachStateChangeListener(this.attachListener);
        // A window token means the attach has already happened, so its callback will not fire for
        // it, and onWindowReady covers that case. A view that is not yet attached gets onAttached
        // later instead.
        if (getWindowToken() != null) {
            onWindowReady();
        }
    }
}
