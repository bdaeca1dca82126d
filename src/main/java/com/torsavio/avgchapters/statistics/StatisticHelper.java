/*
 * Static analytics bridge for an Android activity hosting a Unity player: init stores the context
 * and obtains a Firebase Analytics instance and, when the Facebook SDK is ready, an app-events
 * logger. Each stat method builds a Bundle and logs it to Firebase and/or Facebook. If at least
 * one of those logs ran, it packs its own arguments into a JSON string and hands it to
 * trackSendData, which wraps it with price, pay code and order id and posts it to the Unity object
 * "CommonManager" on the UI thread. All state is held in static fields, so init must run before
 * any other call, and the stored context must be an Activity because it is cast to one when
 * sending to Unity.
 */
package com.torsavio.avgchapters.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torsavio.avgchapters.CommonUtils;
import com.torsavio.avgchapters.MarsLog;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONObject;

public class StatisticHelper {
    static final String LOG_TAG = "StatisticHelper";
    /**
     * Switches that decide which backends the stat methods call; Facebook paths also require a
     * non-null logger.
     */
    static final Boolean USE_FACEBOOK = true;
    static final Boolean USE_FIREBASE = true;
    static final Boolean USE_ADJUST = false;
    /**
     * Revenue switches read only by payFinish, which reports a purchase to a backend only while
     * its value equals exactly 1; the setters below write any int without checking it.
     */
    static int revenue_report_on_facebook = 1;
    static int revenue_report_on_firebase = 1;
    static int revenue_report_on_adjust = 0;

    /**
     * Set by init; most Firebase paths below dereference it without a null check, so calling them
     * before init throws a NullPointerException.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null when the Facebook SDK was not initialized at init time or creating it threw;
     * every Facebook path checks it for null before use.
     */
    private static AppEventsLogger logger;
    /**
     * Shared by trackSendData, the exception forwarding and getChannelRefInfo; when it is null,
     * nothing is sent to Unity.
     */
    private static Context _context = null;

    /**
     * Must run after FacebookSdk has finished initializing, otherwise logger is set to null and
     * every Facebook event is skipped until init is called again.
     */
    public static void init(Context context) {
        MarsLog.i(LOG_TAG, "init start!!");
        _context = context;
        if (USE_FIREBASE) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(_context);
        }

        if (USE_FACEBOOK) {
            if (FacebookSdk.isInitialized()) {
                try {
                    // An exception here is only logged, so logger keeps whatever value it had
                    // before this call.
                    logger = AppEventsLogger.newLogger(_context);
                } catch (Exception ex) {
                    MarsLog.i(LOG_TAG, "facebook initial error:" + ex.toString());
                }
            } else {
                MarsLog.i(LOG_TAG, "facebook initial is not complete!!!");
                logger = null;
            }
        }
    }

    /**
     * 上报TROAS收入事件
     *
     * @param key
     * @param value
     * @param currency
     */
    public static void advertiseRevenueTROASEvent(String key, double value, String currency) {
        // Logs to Firebase only, with no USE_FIREBASE check, and nothing is forwarded to Unity;
        // the event name comes from the caller.
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        mFirebaseAnalytics.logEvent(key, bundle);
    }
    /**
     * 上报CPA广告事件
     *
     * @param key
     */
    public static void advertiseRevenueCPAEvent(String key) {
        // A null parameter bundle means the event carries no parameters.
        mFirebaseAnalytics.logEvent(key, null);
    }

    @Deprecated
    public static void onAppOpen() {
    }

    @Deprecated
    public static void onCompletedRegistration(String regMethod) {
    }

    /**
     * set facebook report revenue event config io: 1=turn on 0= turn off;
     *
     * @param io 1 is on, 0 is off
     */
    public static void setFacebookRevenueReportOn(int io) {
        // Only a value of 1 turns reporting on in payFinish; any other value, such as 2, turns it
        // off.
        revenue_report_on_facebook = io;
    }

    public static void setFirebaseRevenueReportOn(int io) {
        revenue_report_on_firebase = io;
    }

    public static void setAdjustRevenueReportOn(int io) {
    }

    /**
     * chat row 事件
     *
     * @param storyId
     * @param chapId
     * @param chatId
     */
    @Deprecated
    public static void chatStat(String storyId, String chapId, String chatId) {
        // The same storyId_chapId_chatId string is logged here and sent as chat_progress to both
        // backends.
        MarsLog.i(LOG_TAG, "chatStat==>" + storyId + "_" + chapId + "_" + chatId);
        boolean executed = false;
        if (USE_FIREBASE) {
            //chat stat
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            bundle.putString("chat_progress", storyId + "_" + chapId + "_" + chatId);
            mFirebaseAnalytics.logEvent("chat_stat", bundle);
            executed = true;
        }

        // Facebook receives the same parameters as Firebase, plus a value to sum of 1.0 on each
        // call.
        if (USE_FACEBOOK && logger != null) {
            //chat stat
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            bundle.putString("chat_progress", storyId + "_" + chapId + "_" + chatId);
            logger.logEvent("chat_stat", 1.0, bundle);
            executed = true;
        }

        // Unity is notified only when at least one backend logged the event, so a missing logger
        // with Firebase switched off sends nothing.
        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                // Null or empty ids are left out of the JSON by addStringValue instead of being
                // written as empty keys.
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            // Non-payment events pass "0" as the price and empty pay code and order id.
            trackSendData("chatStat", argjson, "0", "", "");
        }
    }

    /**
     * 标题点击事件
     *
     * @param storyId
     * @param chapId
     * @param chatId
     * @param choiceId
     */
    public static void choiceStat(String storyId, String chapId, String chatId, String choiceId) {
        MarsLog.i(LOG_TAG, "choiceStat==>" + storyId + "_" + chapId + "_" + chatId + "-" + choiceId);
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            // Appending "" turns a null choiceId into the text "null" for Firebase, while the JSON
            // below leaves the key out.
            bundle.putString("choiceid", choiceId + "");
            mFirebaseAnalytics.logEvent("choice_stat", bundle);
            executed = true;
        }
        if (USE_FACEBOOK) {

        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                addStringValue(obj, "choiceId", choiceId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("choiceStat", argjson, "0", "", "");
        }
    }

    /**
     * 封面点击事件
     *
     * @param storyId
     * @param chapId
     * @param chatId
     * @param storyId2
     */
    public static void bookcoverStat(String storyId, String chapId, String chatId, String storyId2) {
        MarsLog.i(LOG_TAG, "bookcoverStat==>" + storyId2);
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            // Firebase gets storyId2 as click_storyid, and the Unity JSON names it clickstoryId.
            bundle.putString("click_storyid", storyId2 + "");
            mFirebaseAnalytics.logEvent("bookcover_click_stat", bundle);
            executed = true;
        }
        if (USE_FACEBOOK) {

        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                // This key is spelled differently from the Firebase parameter above, so Unity-side
                // readers must use clickstoryId.
                addStringValue(obj, "clickstoryId", storyId2);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("bookcoverStat", argjson, "0", "", "");
        }
    }

    /**
     * Banner点击事件
     *
     * @param storyId
     * @param chapId
     * @param chatId
     * @param storyId2
     */
    public static void bannerStat(String storyId, String chapId, String chatId, String storyId2) {
        MarsLog.i(LOG_TAG, "bannerStat==>" + storyId2);
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            bundle.putString("click_storyid", storyId2 + "");
            mFirebaseAnalytics.logEvent("banner_click_stat", bundle);
            executed = true;
        }
        if (USE_FACEBOOK) {

        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                // Unlike bookcoverStat, the JSON key here matches the Firebase parameter name
                // click_storyid.
                addStringValue(obj, "click_storyid", storyId2);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("bannerStat", argjson, "0", "", "");
        }
    }

    /**
     * 预热事件
     *
     * @param storyId
     * @param chapId
     * @param chatId
     * @param storyId2
     */
    public static void remindStat(String storyId, String chapId, String chatId, String storyId2) {
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            bundle.putString("storyid", storyId);
            bundle.putString("chapid", chapId);
            bundle.putString("chatid", chatId);
            bundle.putString("click_storyid", storyId2 + "");
            mFirebaseAnalytics.logEvent("remindme_stat", bundle);
            executed = true;
        }
        if (USE_FACEBOOK) {

        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                // The JSON key here is storyId2, while Firebase receives the same value as
                // click_storyid.
                addStringValue(obj, "storyId2", storyId2);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("remindStat", argjson, "0", "", "");
        }
    }

    /**
     * 章节完成统计
     *
     * @param chapId
     */
    public static void chapComplete(String chapId) {
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            // Only the chapter id is sent; there is no story or chat context, unlike the
            // chat-level events.
            bundle.putString("chapid", chapId);
            mFirebaseAnalytics.logEvent("chap_complete", bundle);
            executed = true;
        }

        MarsLog.i(LOG_TAG, "章节完成统计===》" + chapId);
        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "chapid", chapId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("chapComplete", argjson, "0", "", "");
        }
    }

    /**
     * 游戏中虚拟货币消费统计
     *
     * @param count   消费数量
     * @param type    货币种类
     * @param reason  消费原因
     * @param storyId 小说ID
     * @param chapId  章节ID
     * @param chatId  对话ID
     */
    public static void gameCurrenyConsume(int count, String type, String reason, String storyId, String chapId, String chatId) {
        boolean executed = false;
        // An exception raised while building or logging the Firebase event is forwarded to Unity
        // as OnReceiveException, and executed then stays false, so no OnSendDataInvoke follows.
        try {
            if (USE_FIREBASE) {
                Bundle bundle = new Bundle();
                bundle.putString("consume_reason", reason);
                bundle.putString("consume_type", type);
                bundle.putInt("consume_num", count);
                bundle.putString("storyid", storyId);
                bundle.putString("chapid", chapId);
                bundle.putString("chatid", chatId);
                mFirebaseAnalytics.logEvent("game_curreny_consume", bundle);
                executed = true;
            }

            MarsLog.i(LOG_TAG, "gameCurrenyConsume===>" + type + "==" + count + "==" + reason + "===" + storyId);
        } catch (Exception ex) {
            if (_context != null) {
                // The cast throws ClassCastException if init was given a non-Activity context;
                // that exception is not caught here.
                Activity _activity = ((Activity) _context);
                final String msg = ex.getMessage();
                _activity.runOnUiThread(new Runnable() {
                    public void run() {
                        UnityPlayer.UnitySendMessage("CommonManager", "OnReceiveException", msg);
                    }
                });
            }
        }
        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                // Locale.US keeps the digits ASCII whatever the device locale is, e.g. 15 becomes
                // "15".
                addStringValue(obj, "count", String.format(Locale.US, "%d", count));
                addStringValue(obj, "type", type);
                addStringValue(obj, "reason", reason);
                addStringValue(obj, "storyid", storyId);
                addStringValue(obj, "chapid", chapId);
                addStringValue(obj, "chatid", chatId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("gameCurrenyConsume", argjson, "0", "", "");
        }
    }

    /**
     * 价格购买开始（弹出付款）
     *
     * @param productId 商品ID
     * @param price     价格-美分
     * @param sessionId sessionId
     */
    public static void payStart(String productId, int price, String sessionId, String timeStamp) {
        boolean executed = false;
        // price is in cents; it is divided by 100 and rounded to two decimals through the
        // US-locale pattern, e.g. 499 gives 4.99f, which prints as "4.99" and parses back to 4.99.
        DecimalFormatSymbols fmtSymbol = new DecimalFormatSymbols(Locale.US);
        java.text.Format fmt = new DecimalFormat("#.00", fmtSymbol);
        // The "#.00" pattern drops a zero integer part, so 50 cents formats as ".50", which still
        // parses to 0.5.
        Double final_price = Double.parseDouble(fmt.format(new Double(price / 100f)));
        // payStart reports only to Facebook; when logger is null nothing is logged or forwarded,
        // although the log line below still prints.
        if (USE_FACEBOOK && logger != null) {
            Bundle params = new Bundle();
            params.putString("fb_content_id", productId);
            params.putString("fb_content_type", "product");
            params.putInt("fb_num_items", 1);
            params.putString("fb_currency", "USD");
            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, final_price, params);
            executed = true;
            MarsLog.i(LOG_TAG, "facebook initiated check out===》" + productId + "===" + price + "===" + sessionId + "===" + timeStamp + "==" + final_price);
        }

        MarsLog.i(LOG_TAG, "payStart===》" + productId + "===" + price + "===" + sessionId + "===" + timeStamp + "==" + final_price);
        if (executed) {
            String argjson = "";
            String price_dollar = "0";
            try {

                JSONObject obj = new JSONObject();
                // Reformatting gives the two-decimal string sent to Unity, e.g. 4.99 gives "4.99"
                // and 0.5 gives ".50"; it stays "0" if formatting throws.
                price_dollar = fmt.format(final_price);
                addStringValue(obj, "priceDollar", price_dollar);
                addStringValue(obj, "payCode", productId);
                addStringValue(obj, "transactionId", sessionId);
                addStringValue(obj, "timeStamp", timeStamp);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            // The formatted price is passed both inside argjson and as the separate priceDollar
            // field of the Unity message.
            trackSendData("payStart", argjson, price_dollar, "", "");
        }
    }

    /**
     * 价格支付完成
     *
     * @param productId 商品ID
     * @param price     价格-美分
     * @param sessionId sessionId
     * @param orderId
     */
    public static void payFinish(String productId, int price, String sessionId, String orderId, String timeStamp, String locale, String region, String content_id) {
        // The outer try catches failures anywhere in the body and forwards the message to Unity
        // instead of throwing to the caller.
        try {
            DecimalFormatSymbols fmtSymbol = new DecimalFormatSymbols(Locale.US);
            java.text.Format fmt = new DecimalFormat("#.00", fmtSymbol);
            Double final_price = Double.parseDouble(fmt.format(new Double(price / 100f)));
            boolean executed = false;
            // Each backend reports the purchase only while its revenue switch equals 1, so turning
            // both off makes payFinish log nothing and send nothing to Unity.
            if (USE_FIREBASE && revenue_report_on_firebase == 1) {
                Bundle bundle = new Bundle();
                bundle.putDouble("price", final_price);
                bundle.putString("orderid", orderId);
                // Firebase receives productId as paycode, while Facebook below identifies the item
                // by content_id instead.
                bundle.putString("paycode", productId);
                bundle.putString("transactionid", sessionId);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                mFirebaseAnalytics.logEvent("payment_finish", bundle);
                executed = true;
                MarsLog.i("firebase purchase===》" + productId + "===" + price + "===" + sessionId + "======" + orderId + "====" + timeStamp);
            }

            if (USE_FACEBOOK && logger != null && revenue_report_on_facebook == 1) {
                Bundle params = new Bundle();
                params.putInt("fb_num_items", 1);
                params.putString("fb_content_type", "product");
                params.putString("fb_content_id", content_id);
                params.putString("fb_currency", "USD");
                // BigDecimal.valueOf goes through the double's string form, so 4.99 stays 4.99
                // instead of picking up binary fraction digits.
                logger.logPurchase(BigDecimal.valueOf(final_price), Currency.getInstance("USD"), params);
                executed = true;
                MarsLog.i("facebook purchase===》" + productId + "===" + price + "===" + sessionId + "======" + orderId + "====" + timeStamp);
            }

            MarsLog.i(LOG_TAG, "payFinish===>" + productId + "===" + price + "===" + sessionId + "======" + orderId + "====" + timeStamp);
            if (executed) {
                String argjson = "";
                String price_dollar = "0";
                try {
                    JSONObject obj = new JSONObject();
                    price_dollar = fmt.format(final_price);
                    addStringValue(obj, "priceDollar", price_dollar);
                    addStringValue(obj, "payCode", productId);
                    addStringValue(obj, "transactionId", sessionId);
                    addStringValue(obj, "orderId", orderId);
                    addStringValue(obj, "timeStamp", timeStamp);
                    // fb_content_id is added to the Unity JSON only when a content id was
                    // supplied.
                    if (!CommonUtils.isStrNullOrEmpty(content_id)) {
                        addStringValue(obj, "fb_content_id", content_id);
                    }
                    argjson = obj.toString();
                } catch (Exception ex) {
                    argjson = "";
                }
                // Unlike the other events, payFinish passes the product id and order id as
                // separate fields of the Unity message.
                trackSendData("payFinish", argjson, price_dollar, productId, orderId);
            }
        } catch (Exception ex) {
            if (_context != null) {
                Activity _activity = ((Activity) _context);
                final String msg = ex.getMessage();
                _activity.runOnUiThread(new Runnable() {
                    public void run() {
                        UnityPlayer.UnitySendMessage("CommonManager", "OnReceiveException", msg);
                    }
                });
            }
        }
    }

    @Deprecated
    public static void statEvent(String eventName) {
        MarsLog.i(LOG_TAG, "statEvent===》" + eventName);
    }

    public static void statSpecialEvent(String eventName, String typeValue) {
        MarsLog.i(LOG_TAG, "statSpecialEvent===》" + eventName + "==" + typeValue);
        boolean executed = false;
        // Empty strings skip Firebase and the Unity forward; a null eventName or typeValue is not
        // caught here and reaches logEvent.
        if (USE_FIREBASE && !"".equals(eventName) && !"".equals(typeValue)) {
            Bundle bundle = new Bundle();
            bundle.putString("type_info", typeValue);
            mFirebaseAnalytics.logEvent(eventName, bundle);
            executed = true;
        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName", eventName);
                addStringValue(obj, "typeValue", typeValue);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("statSpecialEvent", argjson, "0", "", "");
        }
    }

    public static void statSpecialEventWithValue(String eventName, String typeName, String typeValue) {
        MarsLog.i(LOG_TAG, "statSpecialEventWithValue===》" + eventName + "==" + typeName + "===" + typeValue);
        boolean executed = false;
        try {
            // All three strings must be non-empty for anything to be logged or forwarded.
            if (USE_FIREBASE && !"".equals(eventName) && !"".equals(typeName) && !"".equals(typeValue)) {
                Bundle bundle = new Bundle();
                // For typeName "value" the string is parsed as an integer number of cents and sent
                // as a USD double, e.g. "1999" gives 19.99; any other typeName is sent as a plain
                // string parameter.
                if ("value".equals(typeName)) {
                    DecimalFormatSymbols fmtSymbol = new DecimalFormatSymbols(Locale.US);
                    java.text.Format fmt = new DecimalFormat("#.00", fmtSymbol);
                    // A non-numeric typeValue makes the Integer constructor throw
                    // NumberFormatException, which is caught below; executed then stays false and
                    // nothing is forwarded to Unity.
                    Double final_price = Double.parseDouble(fmt.format(new Double(new Integer(typeValue) / 100f)));
                    bundle.putDouble(typeName, final_price);
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                } else {
                    bundle.putString(typeName, typeValue);
                }
                mFirebaseAnalytics.logEvent(eventName, bundle);
                executed = true;
            }
        } catch (Exception ex) {
            // Failures here are only logged and are not sent to Unity as OnReceiveException.
            MarsLog.i(LOG_TAG, "statSpecialEventWithValue:" + ex.toString());
        }

        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName", eventName);
                addStringValue(obj, "typeName", typeName);
                addStringValue(obj, "typeValue", typeValue);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            // Unity receives the raw typeValue string, not the converted dollar amount.
            trackSendData("statSpecialEventWithValue", argjson, "0", "", "");
        }
    }

    @Deprecated
    public static void customEventStat(String eventName) {
    }

    /**
     * Pairs with chapComplete, logging chap_start under the same chapid parameter.
     */
    public static void chapBegin(String chapId) {
        boolean executed = false;
        if (USE_FIREBASE) {
            Bundle bundle = new Bundle();
            bundle.putString("chapid", chapId);
            mFirebaseAnalytics.logEvent("chap_start", bundle);
            executed = true;
        }

        MarsLog.i(LOG_TAG, "chapBegin===》" + chapId);
        if (executed) {
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "chapid", chapId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("chapBegin", argjson, "0", "", "");
        }
    }

    /**
     * 统一发送unity方法
     *
     * @param methodName
     * @param argjson
     */
    public static void trackSendData(final String methodName, final String argjson, final String priceDollar, final String payCode, final String orderId) {
        // Every forwarded event goes through here, so the Unity handler can tell them apart by
        // methodName and read argjson as a nested JSON string.
        try {
            JSONObject obj = new JSONObject();
            obj.put("methodName", methodName);
            obj.put("argjson", argjson);
            obj.put("priceDollar", priceDollar);
            obj.put("payCode", payCode);
            obj.put("orderId", orderId);
            final String msg = obj.toString();
            // The send is posted to the activity's UI thread, so it runs after this method returns
            // and not in the caller's order.
            if (_context != null) {
                Activity _activity = ((Activity) _context);
                _activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The payload arrives as a single JSON string argument, the only form
                        // UnitySendMessage accepts.
                        UnityPlayer.UnitySendMessage("CommonManager", "OnSendDataInvoke", msg);
                    }
                });
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 添加jsonobect数值属性
     *
     * @param obj
     * @param key
     * @param value
     */
    public static void addIntValue(final JSONObject obj, String key, int value) {
        // A null object is ignored, and errors from put are swallowed.
        try {
            if (obj != null) {
                obj.put(key, value);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 添加jsonobject的字符串属性
     *
     * @param obj
     * @param key
     * @param value
     */
    public static void addStringValue(final JSONObject obj, String key, String value) {
        try {
            // Null and empty values are skipped, so the resulting JSON omits the key entirely
            // instead of holding an empty string.
            if (obj != null && value != null && !value.isEmpty()) {
                obj.put(key, value);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Requires a live logger and a non-empty event name; otherwise only a log line is written.
     */
    public static void fbMobileAdEvent(String event, String contentType, String contentId) {
        if (logger != null && (event != null && !event.isEmpty())) {
            boolean isContentTypeOK = (contentType != null && !contentType.isEmpty());
            boolean isContentIdOk = (contentId != null && !contentId.isEmpty());
            // Content type and id are each sent only when non-empty: both, id alone, or type
            // alone; when both are missing the method returns before logging or forwarding.
            if (isContentTypeOK && isContentIdOk) {
                Bundle params = new Bundle();
                params.putString("fb_content_type", contentType);
                params.putString("fb_content_id", contentId);
                logger.logEvent(event, params);
            } else if (!isContentTypeOK && isContentIdOk) {
                Bundle params = new Bundle();
                params.putString("fb_content_id", contentId);
                logger.logEvent(event, params);
            } else if (isContentTypeOK) {
                Bundle params = new Bundle();
                params.putString("fb_content_type", contentType);
                logger.logEvent(event, params);
            } else {
                return;
            }
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName", event);
                addStringValue(obj, "contentType", contentType);
                addStringValue(obj, "contentId", contentId);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            // The event name is passed in the orderId slot of the Unity message, and the price
            // slot is "0".
            trackSendData("fbMobileAdEvent", argjson, "0", "", event);
        } else {
            MarsLog.i(LOG_TAG, "fbMobileAdEvent logger obj or evevnt is null or empty ,please check it.");
        }
    }
    public static void fbPurchaseEvent(String event,String sku,String price){
        boolean isEventOk = (event != null && !event.isEmpty());
        boolean isSkuOk= (sku != null && !sku.isEmpty());
        boolean isPriceOk= (price != null && !price.isEmpty());
        // All three strings must be non-empty and the logger present, or the event is only logged
        // locally.
        if(null!=logger&&isEventOk&&isSkuOk&&isPriceOk){
            Bundle params = new Bundle();
            params.putString("sku", sku);
            // The price is sent to Facebook as the caller's string, unconverted, with the currency
            // fixed to USD.
            params.putString("price", price);
            params.putString("currency", "USD");
            logger.logEvent(event, params);
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName", event);
                addStringValue(obj, "sku", sku);
                addStringValue(obj, "price", price);
                addStringValue(obj, "currency", "USD");
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            // Maps the arguments onto the Unity message as price to priceDollar, sku to payCode
            // and event name to orderId.
            trackSendData("fbPurchaseEvent", argjson, price, sku, event);
        }else{
            MarsLog.i(LOG_TAG, "fbPurchaseEvent logger obj or evevnt is null or empty ,please check it.");
        }
    }
    public static String getChannelRefInfo(){
        // Dereferences _context without a check, so this must be called after init; it reads the
        // private "google_ref" preferences file.
        SharedPreferences sf = _context.getSharedPreferences("google_ref",Context.MODE_PRIVATE);
        // When no value is stored under the key, the literal fallback string in the code is
        // returned.
        String google_ref = sf.getString("google_ref","unkwon");
        MarsLog.i(LOG_TAG,"getChannelRefInfo===》"+google_ref);
        return google_ref;
    }

    /**
     * 游戏自定义统计事件
     * @param eventName
     */
    public static void fbEventStat(String eventName){
        try{
            // Without a logger the method returns before forwarding anything to Unity.
            if(StatisticHelper.USE_FACEBOOK && logger!=null){
                Bundle params = new Bundle();
                // Logged with an empty parameter bundle; a null eventName reaches logEvent, and
                // any exception there is caught by the outer handler.
                logger.logEvent(eventName, params);
                MarsLog.i(LOG_TAG, "FB通用事件统计1===》"+eventName);
            }else{
                return;
            }
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName",eventName);
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("fbEventStat", argjson, "0", "", "");
        }catch(Exception ex){
            MarsLog.i(LOG_TAG, "fbEventStat error===》"+ex.toString());
        }
    }
    /**
     * Like the single-argument overload, but attaches the count as consume_num and sends it to
     * Unity as a US-formatted string under num.
     */
    public static void fbEventStat(String eventName,int consume_num){
        try{
            if(StatisticHelper.USE_FACEBOOK && logger!=null){
                Bundle params = new Bundle();
                params.putInt("consume_num", consume_num);
                logger.logEvent(eventName, params);
                MarsLog.i(LOG_TAG, "FB通用事件统计2===》"+eventName+"=="+consume_num);
            }else {
                return;
            }
            String argjson = "";
            try {
                JSONObject obj = new JSONObject();
                addStringValue(obj, "eventName",eventName);
                // Locale.US keeps the number in ASCII digits, e.g. 3 becomes "3".
                addStringValue(obj, "num", String.format(Locale.US, "%d", consume_num));
                argjson = obj.toString();
            } catch (Exception ex) {
                argjson = "";
            }
            trackSendData("fbEventStat", argjson, "0", "", "");

        }catch(Exception ex){
            MarsLog.i(LOG_TAG, "fbEventStat error===》"+ex.toString());
        }
    }

    public static void adjsutEventStat(String eventToken){
    }
}
