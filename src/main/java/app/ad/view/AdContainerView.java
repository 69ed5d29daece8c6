/*
 * Abstract AdBaseView subclass with only the three-argument constructor, so subclasses must pass
 * context, attributes and style.
 */
package app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdContainerView extends AdBaseView {
    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
