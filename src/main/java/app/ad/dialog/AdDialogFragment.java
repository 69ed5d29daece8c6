/*
 * Shows a dialog over a reward video that cannot be cancelled and has two buttons. The confirm
 * button dismisses the host's dialog, closes the ad and logs the close. The resume button only
 * dismisses the dialog. Both handlers reach the ad through host, which callers must set to a
 * RewardHost before any click.
 */
package app.ad.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;

import com.torrono.sdk.R;

import java.util.Objects;

import app.ad.view.RewardHost;
import app.ad.view.RewardView;
import app.util.AdTracker;

public class AdDialogFragment extends AppCompatDialogFragment {
    /**
     * This is null until a caller sets it, and while it is null both buttons do nothing. The click
     * handlers cast it to RewardHost.
     */
    public DialogHost host;

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.flat_layout_dialog, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        setCancelable(false);
        // The window gets a transparent background so that only the inflated layout shows.
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.transparent)));
        TextView textView = view.findViewById(R.id.flat_sure);
        TextView textView2 = view.findViewById(R.id.flat_resume);
        textView.setOnClickListener(view2 -> onSureClick(view2));
        textView2.setOnClickListener(view2 -> onResumeClick(view2));
    }

    private void onSureClick(View view) {
        DialogHost dialogHost = this.host;
        if (dialogHost != null) {
            RewardHost rewardHost = (RewardHost) dialogHost;
            // Dismisses the dialog held by the host first, then closes the ad and logs the close
            // under the label "reward video".
            rewardHost.dialog.dismiss();
            rewardHost.rewardView.closeAd();
            RewardView rewardView = rewardHost.rewardView;
            AdTracker.logClose(rewardView.adContent, rewardView.getContext(), "reward video");
        }
    }

    private void onResumeClick(View view) {
        DialogHost dialogHost = this.host;
        if (dialogHost != null) {
            ((RewardHost) dialogHost).dialog.dismiss();
        }
    }

    public interface DialogHost {
    }
}
