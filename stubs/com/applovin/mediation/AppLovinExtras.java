// Stand-in for AppLovin's AdMob extras builder (com.applovin.mediation.AppLovinExtras): the bundle
// of AppLovin options passed with an AdMob request.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {
    public static class Builder {
        private boolean mMuteAudio = false;

        public Builder setMuteAudio(boolean muteAudio) {
            mMuteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle extras = new Bundle();
            extras.putBoolean("mute_audio", mMuteAudio);
            return extras;
        }
    }
}
