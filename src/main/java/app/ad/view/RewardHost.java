package app.ad.view;

import app.ad.dialog.AdDialogFragment;

/** The rewarded screen's question before leaving: its dialog, and the view that the dialog closes. */
public class RewardHost implements AdDialogFragment.DialogHost {
    public final RewardView rewardView;
    public final AdDialogFragment dialog = new AdDialogFragment();

    public RewardHost(RewardView rewardView) {
        this.rewardView = rewardView;
        // Links both ways: the view finds the dialog through host, and so does the dialog.
        rewardView.host = this;
        dialog.host = this;
    }
}
