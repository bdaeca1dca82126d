// Stand-in for AppLovin's AdMob adapter class (com.applovin.mediation.ApplovinAdapter): the key for
// AppLovin's network extras.
package com.applovin.mediation;

public class ApplovinAdapter {
}
