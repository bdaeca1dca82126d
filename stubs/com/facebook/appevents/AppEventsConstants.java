// Stand-in for the Facebook SDK's event names (com.facebook.appevents.AppEventsConstants).
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";
}
