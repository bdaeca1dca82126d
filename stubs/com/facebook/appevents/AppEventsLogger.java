// Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents.AppEventsLogger):
// keeps every event and purchase logged, in order, the application activated and the push token.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Every event logged, in order. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** Every purchase logged, in order. */
    public static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
    public static volatile Application activatedApp;
    public static volatile String pushNotificationsRegistrationId;

    public static class Event {
        public final String name;
        /** null when the event was logged without a value. */
        public final Double valueToSum;
        public final Bundle params;

        Event(String name, Double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }

    public static class Purchase {
        public final BigDecimal amount;
        public final Currency currency;
        public final Bundle params;

        Purchase(BigDecimal amount, Currency currency, Bundle params) {
            this.amount = amount;
            this.currency = currency;
            this.params = params;
        }
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
        pushNotificationsRegistrationId = registrationId;
    }

    /**
     * Only appends to events, unlike the SDK, which queues events for sending to Facebook. The
     * Context given to newLogger is ignored.
     */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        events.add(new Event(eventName, valueToSum, parameters));
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new Event(eventName, null, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        purchases.add(new Purchase(purchaseAmount, currency, parameters));
    }
}
