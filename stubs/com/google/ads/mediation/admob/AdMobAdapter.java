// Stand-in for AdMob's own adapter class (com.google.ads.mediation.admob.AdMobAdapter): the key
// for AdMob's network extras, and the adapter named when AdMob itself serves an ad.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
