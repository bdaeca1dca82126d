// Stand-in for ironSource's integration check (com.ironsource.mediationsdk.integration
// .IntegrationHelper): there are no adapters here to check, so it checks nothing.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
