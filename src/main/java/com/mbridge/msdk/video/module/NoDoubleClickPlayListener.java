/*
 * Reacts to a click by recording its source on the reward video view, then runs one of two
 * video-view actions depending on the template mode.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a_2;

final class NoDoubleClickPlayListener extends a_2 {

    /**
     * Reaches the outer video view, whose reward view is read and updated on each click.
     */
    final MBridgeVideoView$12 holder;

    NoDoubleClickPlayListener(MBridgeVideoView$12 holder) {
        this.holder = holder;
    }

    @Override
    protected final void onNoDoubleClick(View view) {
        // Clicks on a TextView are reported as source 1, anything else as source 2
        if (view instanceof TextView) {
            this.holder.videoView.rewardVideoView.setTriggerClickSource(1);
        } else {
            this.holder.videoView.rewardVideoView.setTriggerClickSource(2);
        }

        // A null template mode falls through to the video_play_click action.
        if (this.holder.videoView.rewardVideoView.getRewardTemplateMode() != null && this.holder.videoView.rewardVideoView.getRewardTemplateMode().f() == 902) {
            MBridgeVideoView.access$68300(this.holder.videoView);
        } else {
            MBridgeVideoView.access$68400(this.holder.videoView, "video_play_click");
        }
    }
}
