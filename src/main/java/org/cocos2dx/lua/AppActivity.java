/*
 * Hosts a Unity player as the activity's content view and connects it to the Android platform.
 * Lifecycle, touch, key and memory events are forwarded to the player. Public methods that the
 * game calls start Facebook, Google or VK login, vibration, input areas, crash reports and removal
 * of the splash mask, and results go back through UnitySendMessage to the "CommonManager" object.
 * onCreate must run before anything else: it sets the static context, creates the player, lays the
 * splash mask over it, and installs listeners that feed navigation-bar and keyboard heights into
 * MarsUtil. Deep links that arrive at launch, through onNewIntent or as deferred app-link data are
 * cached in string fields, and the game later reads and clears them.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torsavio.avgchapters.APKExpansionSupport;
import com.torsavio.avgchapters.CommonUtils;
import com.torsavio.avgchapters.FirebaseAuthWithGoogle;
import com.torsavio.avgchapters.ImagePicker;
import com.torsavio.avgchapters.MarsLog;
import com.torsavio.avgchapters.MarsUtil;
import com.torsavio.avgchapters.MyApplication;
import com.torsavio.avgchapters.MyLifeObserver;
import com.torsavio.avgchapters.R;
import com.torsavio.avgchapters.ShareHelper;
import com.torsavio.avgchapters.SharedPrefrenceUtil;
import com.torsavio.avgchapters.VKUser;
import com.torsavio.avgchapters.VKUsersCommand;
import com.torsavio.avgchapters.ads.AdsManager;
import com.torsavio.avgchapters.event.SplashMaskHandler;
import com.torsavio.avgchapters.iap.ChromeCustomTabsHelper;
import com.torsavio.avgchapters.iap.PayHelper;
import com.torsavio.avgchapters.notification.NotificationUtils;
import com.torsavio.avgchapters.notification.ScreenListener;
import com.torsavio.avgchapters.statistics.AppsFlyerStat;
import com.torsavio.avgchapters.statistics.PushStatistic;
import com.torsavio.avgchapters.statistics.StatisticHelper;
import com.unity3d.player.UnityPlayer;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LifecycleOwner by driving its own LifecycleRegistry from the activity callbacks
 * below, so observers such as MyLifeObserver receive ON_CREATE through ON_DESTROY in step with
 * this activity.
 */
public class AppActivity extends Activity implements LifecycleOwner {
    /**
     * Created in onCreate. Every input, lifecycle and memory override dereferences it, so none of
     * them may run before onCreate has finished creating it.
     */
    protected UnityPlayer mUnityPlayer;
    private CallbackManager callbackManager;
    private LinearLayout mMaskLayout;
    private String resultJsonLinkData = "";
    /**
     * Holds the last cached link whose text contains "bottomid". onNewIntent resets it to empty
     * before caching a new link, so a link from an earlier intent is not returned for a later one.
     */
    public String linkurlStr = "";
    /**
     * Holds any non-empty cached link. ClearIntentDataStr sets it to null rather than empty, so
     * readers of GetIntentDataStr must accept null.
     */
    public String intentData2Str = "";

    /**
     * Static and set at the top of every onCreate. Login error callbacks use it, and several
     * methods cast it to Activity, so it must refer to a live AppActivity when they run.
     */
    static Context mContext;
    /**
     * Request code for the storage permission request. Results arrive in
     * onRequestPermissionsResult and are handed to CommonUtils together with this code.
     */
    private final static int OBBREQUEST = 1314;
    private ImageView bgView = null;
    private ImageView logoView = null;
    /**
     * Set to true on the first onNewIntent and never reset anywhere in this class.
     */
    public boolean wasNewIntentInvoked = false;

    /**
     * Stays null until onCreate runs, so getLifecycle returns null before that point.
     */
    private LifecycleRegistry mLifeCycle = null;
    /**
     * Flips to true on the first call to ClearLoginSign and is never reset afterwards.
     */
    private boolean isClearLogin = false;

    /**
     * A non-null value marks the decor-view listeners as installed. onDestroy clears it together
     * with the inset listener.
     */
    private View rootView = null;

    /**
     * 判断是否已清空过上次的登录；首次调用时登出FB并返回false
     */
    private boolean ClearLoginSign() {
        // Example: on the first FacebookLogin this returns false after logging out itself, and on
        // every later call it returns true so FacebookLogin does the logout. Either way each login
        // begins with exactly one logout.
        if (isClearLogin) return true;

        isClearLogin = true;
        FacebookLoginOut(null);
        return false;
    }

    @Deprecated
    public static String GetDeviceID(String assist) {
        return MarsUtil.GetDeviceID(assist);
    }

    /**
     * The argument is ignored. The logout happens only when the Facebook SDK is initialized, so a
     * call before initialization does nothing.
     */
    private void FacebookLoginOut(String inJsonData) {
        if (FacebookSdk.isInitialized())
            LoginManager.getInstance().logOut();
    }

    private void AdjustWithDisplayCutout() {
    }

    /**
     * The argument is ignored, and sign-out is delegated entirely to FirebaseAuthWithGoogle.
     */
    private void GoogleLoginOut(String inJsonData) {
        FirebaseAuthWithGoogle.doSignOut(this);
    }

    /*
        监听root布局的时候获取键盘高度返回
     */
    private int mBottomHeight = 0;

    /**
     * The null check means the listeners are installed only once per rootView. The global-layout
     * listener recomputes the keyboard height on every layout pass. The inset listener stores the
     * system-bar bottom inset that calculateKeyboardHeight later subtracts.
     */
    private void addToListenViewLayout() {
        if (rootView == null) {//如果根布局没有初始化
            rootView = getWindow().getDecorView();//初始化根布局
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    /*--------------通过布局变化来监听虚拟键盘高度的变化--------------*/
                    calculateKeyboardHeight();
                }
            });
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    mBottomHeight = inset.bottom;
                    // Copied into MarsUtil so that code outside this activity can read the same
                    // bottom inset.
                    MarsUtil.BottomHeight = mBottomHeight;
                    Log.d("MyInput", "mBottomHeight: " + mBottomHeight);
                    // When any top or bottom bar inset exists, the insets pass on unchanged.
                    // Otherwise they are returned as CONSUMED, so child views receive no further
                    // insets.
                    if ((inset.top != 0) || (inset.bottom != 0)) {
                        return insets;
                    } else {
                        return WindowInsetsCompat.CONSUMED;
                    }
                }
            });

        }
    }


    /**
     * Derives the keyboard height from the covered part of the window. Example: root height 2400
     * and visible frame 1500 give 900. If a navigation bar exists, its measured height is 120 and
     * the recorded inset is 126, then 126 is subtracted and 774 is stored through
     * MarsUtil.setRealKeyboardHeight.
     */
    private void calculateKeyboardHeight() {
        if (rootView == null) return;
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);//获取root布局的可视区域
        int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.height();//获取root布局中不可见高度
        // When nothing covers the window the method returns before storing, so MarsUtil keeps
        // whatever height was stored last.
        if (rootInvisibleHeight <= 0) {//如果小于等于0，说明键盘关闭了
            return;
        }

        // The bar is subtracted only when the inset listener has reported a non-zero bottom and
        // MarsUtil reports a navigation bar. Otherwise the whole covered height is stored,
        // including any bar.
        if (mBottomHeight > 0) {
            if (MarsUtil.isNavigationBarExist()) {
                int barHeight = MarsUtil.getNaviBarHeight(this.getApplicationContext());
                // When the two sources disagree, the inset value wins over the bar height that
                // MarsUtil measured.
                if (barHeight > 0 && mBottomHeight != barHeight) {
                    Log.d("MyInput", "change barheight from: " + barHeight + " to:" + mBottomHeight);
                    barHeight = mBottomHeight;
                }

                if (barHeight > 0)
                    rootInvisibleHeight -= barHeight;//去除navigation bar 的高度
                Log.d("MyInput", "has nav bar,keyboardHeight: " + rootInvisibleHeight + ",barHeight:" + barHeight);
            } else {
                Log.d("MyInput", "no nav bar,keyboardHeight: " + rootInvisibleHeight);
            }
        } else {
            Log.d("MyInput", "mBottomHeight is 0,keyboardHeight: " + rootInvisibleHeight);
        }

        MarsUtil.setRealKeyboardHeight(rootInvisibleHeight);
    }

    /**
     * Does nothing below Android 12. From Android 12 on it holds back drawing of the content view
     * until 800 ms after the view model is constructed. Returning false from onPreDraw cancels
     * that frame, and once the model is ready the listener removes itself, so later frames are not
     * checked.
     */
    private void extendDisplayTime() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;

        // Declare the ViewModel.
        MyViewModel viewModel = new MyViewModel(getApplication());

        // Get a reference to the content view of the app and set an OnPreDrawListener.
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Check if the ViewModel is ready.
                        if (viewModel.isReady()) {
                            // Ready: remove the listener and let the content draw.
                            content.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
        );
    }

    /**
     * ViewModel to keep the splash screen from disappearing for a short period.
     */
    public class MyViewModel extends AndroidViewModel {
        /**
         * Uptime excludes deep sleep, so a device that sleeps during startup does not count the
         * sleep toward the 800 ms.
         */
        private long startUptimeMillis;

        public MyViewModel(final Application application) {
            super(application);
            // The clock starts here, so the delay is measured from the call to extendDisplayTime
            // in onCreate rather than from process start.
            startUptimeMillis = SystemClock.uptimeMillis();
        }

        // The method for the ViewModel to notify the UI that it's ready
        // to proceed with the app.
        public boolean isReady() {
            // A fixed delay to extend the splash screen.
            return (SystemClock.uptimeMillis() - startUptimeMillis) > 800;
        }
    }

    /**
     * Sends an asynchronous Graph "me" request. Its callback builds a JSON object with fixed keys
     * and sends it to ThirdLoginFinish; when the response object is null, nothing reaches the
     * game. Cover, link, gender and locale are not among the requested fields, so optString
     * returns "" for them.
     */
    public static void getFacebookInfo(AccessToken token) {
        token.getUserId();
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    String id = object.optString("id");
                    String cover = object.optString("cover");
                    String link = object.optString("link");
                    String name = object.optString("name");
                    String gender = object.optString("gender");
                    String email = object.optString("email");
                    String locale = object.optString("locale");
                    JSONObject picture = object.optJSONObject("picture");
                    String icon = null;
                    // A missing "picture" or "data" object throws inside this chain. The catch
                    // leaves icon null, and it is then written as "".
                    try {
                        icon = picture.optJSONObject("data").optString("url");
                    } catch (Exception e) {
                    }
                    JSONObject resultJson = new JSONObject();

                    try {
                        resultJson.put("id", id != null ? id : "");
                        resultJson.put("cover", cover != null ? cover : "");
                        resultJson.put("link", link != null ? link : "");
                        resultJson.put("name", id != null ? name : "");
                        resultJson.put("gender", gender != null ? gender : "");
                        resultJson.put("email", email != null ? email : "");
                        resultJson.put("photo", icon!= null ? icon : "");
                        resultJson.put("locale", locale != null ? locale : "");
                        // Each of the three login handlers writes the same twelve keys, with
                        // logintype naming the provider and unavailable fields set to "".
                        resultJson.put("birthday", "");
                        resultJson.put("age_range", "");
                        resultJson.put("age", "");
                        resultJson.put("logintype", "facebook");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String resultJsonStr = resultJson.toString();
                    Log.i("fb", resultJsonStr);
                    UnityPlayer.UnitySendMessage("CommonManager", "ThirdLoginFinish", resultJsonStr);
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The user must be non-null because getUid is called on it straight away. A missing photo URL
     * leaves icon as "", and the JSON is sent to the same ThirdLoginFinish handler as the Facebook
     * result.
     */
    public static void handleGoogleSignInResult(FirebaseUser user) {
        MarsLog.i("handleGoogleSignInResult1");
        String userId = user.getUid();
        String name = user.getDisplayName();
        String email = user.getEmail();
        String icon = "";
        if (user.getPhotoUrl() != null)
            icon = user.getPhotoUrl().toString();
        JSONObject resultJson = new JSONObject();

        try {
            resultJson.put("id", userId != null ? userId : "");
            resultJson.put("cover", "");
            resultJson.put("link", "");
            resultJson.put("name", name != null ? name : "");
            resultJson.put("gender", "");
            resultJson.put("email", email != null ? email : "");
            resultJson.put("photo", icon != null ? icon : "");
            resultJson.put("locale", "");
            resultJson.put("birthday", "");
            resultJson.put("age_range", "");
            resultJson.put("age", "");
            resultJson.put("logintype", "googleplus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String resultJsonStr = resultJson.toString();
        MarsLog.i(resultJsonStr);
        UnityPlayer.UnitySendMessage("CommonManager", "ThirdLoginFinish", resultJsonStr);
    }

    /**
     * The name joins first and last name with a space, so it is at least one character long and
     * the else branch always writes it. The email comes from the VK access token, not from the
     * user object.
     */
    private static void handleVKLoginResult(VKUser user, String email) {
        MarsLog.i("vkontake handleVKLoginResult");
        String userId = String.valueOf(user.getId());
        String name = user.getFirstName() + " " + user.getLastName();

        JSONObject resultJson = new JSONObject();

        try {
            resultJson.put("id", userId != null ? userId : "");
            resultJson.put("cover", "");
            resultJson.put("link", "");
            if (name == null || name.isEmpty()) {
                resultJson.put("name", "");
            } else {
                resultJson.put("name", name);
            }
            resultJson.put("gender", "");
            if (email == null || email.isEmpty()) {
                resultJson.put("email", "");
            } else {
                resultJson.put("email", email);
            }
            resultJson.put("photo", user.getPhoto() != null ? user.getPhoto() : "");
            resultJson.put("locale", "");
            resultJson.put("birthday", "");
            resultJson.put("age_range", "");
            resultJson.put("age", "");
            resultJson.put("logintype", "vkontake");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String resultJsonStr = resultJson.toString();
        MarsLog.i(resultJsonStr);
        UnityPlayer.UnitySendMessage("CommonManager", "ThirdLoginFinish", resultJsonStr);
    }



    /**
     * Returns true for a null context or null array, and an empty array also yields true. It stops
     * at the first permission that is not granted and returns false.
     */
    private boolean hasPermissions(Context context, String... perms) {
        if (context == null || perms == null)
            return true;

        boolean canUse = true;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                canUse = false;
                break;
            }
        }

        return canUse;
    }

    /**
     * Failed tasks are ignored. A successful token is registered with the Facebook AppEventsLogger
     * as the push registration id and stored through MarsUtil.setFCMToken.
     */
    private static void onFcmTokenComplete(@NonNull Task<String> task) {
        if (!task.isSuccessful()) return;

        if (null != task.getResult()) {
            String token = task.getResult();
            AppEventsLogger.setPushNotificationsRegistrationId(Objects.requireNonNull(token));
            MarsLog.i("set token  " + token);
            MarsUtil.setFCMToken(token);
        }
    }

    public final static String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    /**
     * Differs from OBBREQUEST (1314), so the two permission results can be told apart by request
     * code in onRequestPermissionsResult.
     */
    public final static int POST_REQUEST_CODE = 1315;

    /**
     * Acts only on API 33 and later. It requests the permission when it is not granted and the
     * system does not ask for a rationale, so if a rationale is due nothing is requested here.
     */
    public static void requestNotificationPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionState = ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS);
            // If the permission is not granted, request it.
            if (permissionState != PackageManager.PERMISSION_GRANTED && !context.shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(context, new String[]{POST_NOTIFICATIONS}, POST_REQUEST_CODE);
            }
        }
    }

    /**
     * Filled by CacheAppLaunchExtraInfo and consumed by getNotificaitonLink.
     */
    private String extraInfo = ""; //app启动时，从启动Intent的extras中获取的数据

    /**
     * Returns the cached extras and then clears them, so a second call returns "" until a new
     * intent with extras is cached.
     */
    public String getNotificaitonLink() {
        String data = extraInfo;
        extraInfo = "";
        return data;
    }

    /**
     * Copies every extra into one JSON object. Any exception is logged and leaves extraInfo
     * unchanged, because the object is built locally first, and an intent without extras also
     * keeps the previous value.
     */
    public void CacheAppLaunchExtraInfo(Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                JSONObject jsonObject = new JSONObject();

                for (String key : bundle.keySet()) {
                    jsonObject.put(key, bundle.get(key));
                }

                extraInfo = jsonObject.toString();
            }
        } catch (Exception e) {
            Log.i("AppLaunchExtra", "get json from extra when app launched has error " + e.getMessage());
        }
    }

    public void CacheDepplink(Uri data) {
        if (data != null) {
            MarsLog.i(data.toString());
            String check = data.toString();

            if (check != null && check != "" && check.contains("bottomid"))
                linkurlStr = data.toString();

            if (check != null && check != "")
                intentData2Str = data.toString();
        }
    }

    private void requestScreenLightNotification() {
        // The listener is constructed on the application and no reference to it is kept here.
        new ScreenListener(this.getApplication());
    }

    /**
     * Only ACTION_MULTIPLE events go to Unity directly. All other key events take the normal
     * dispatch path, which reaches the onKeyDown and onKeyUp overrides below, and they forward to
     * Unity as well.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The order matters. mContext is set first because DoOpenSplashMask inflates with it. The
     * player is created before setContentView and the splash mask, which both need it. The
     * callback manager exists before any login can start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = this;
        CommonUtils.SetStartupTime();

        // A window feature must be requested before the content view is set, so this comes ahead
        // of setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Set up an OnPreDrawListener to the root view.
        extendDisplayTime();
        mUnityPlayer = new UnityPlayer(this);

        // initialization
        AppsFlyerStat.start(this);
        ShareHelper.init(this);
        MarsUtil.init(this);
        SharedPrefrenceUtil.init(this);
        NotificationUtils.init(this);

        // hide the navigation bar
        CommonUtils.hideNavBar(getWindow(),2500);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        AdjustWithDisplayCutout();

        // Returns early when the player is null, so this call has to stay after the player is
        // created.
        DoOpenSplashMask();

        //google service check
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        //auth
        callbackManager = CallbackManager.Factory.create();

        ImagePicker.init(this);
        CommonUtils.setActivity(this);
        PayHelper.init(this);
        ChromeCustomTabsHelper.init(this);

        mLifeCycle = new LifecycleRegistry(this);
        mLifeCycle.addObserver(new MyLifeObserver());
        // Only ON_CREATE is dispatched here. The later events come from the lifecycle overrides at
        // the end of the class.
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        StatisticHelper.init(this);
        // init ext resource
        APKExpansionSupport.init(this);
        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "1.00", false);
        // deplink
        Intent launchIntent = getIntent();
        // A data URI takes priority. Only when there is none is the "skip_address" extra parsed as
        // a URI, and a parse failure is only printed.
        if (launchIntent.getData() != null) {
            CacheDepplink(launchIntent.getData());
        } else if (launchIntent.getExtras() != null) {
            String address = launchIntent.getExtras().getString("skip_address");
            if (!TextUtils.isEmpty(address)) {
                try {
                    CacheDepplink(Uri.parse(address));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        //推送上报
        PushStatistic.launchOnRunning(mUnityPlayer, launchIntent);
        // Extras are cached after the push statistic has seen the same launch intent.
        CacheAppLaunchExtraInfo(launchIntent);

        try {
            // The FCM token is requested only when a Firebase app exists. It arrives later through
            // onFcmTokenComplete, and any exception thrown while setting this up is logged.
            if (CommonUtils.hasFirebaseApp()) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(task));
            }
        } catch (Exception e) {
            MarsLog.i("FacebookUninstallTracker error===>" + e.toString());
        }

        if (FacebookSdk.isInitialized()) {
            // Runs only when the Facebook SDK is initialized. The target URI arrives
            // asynchronously, so it may overwrite a link cached from the launch intent.
            AppLinkData.fetchDeferredAppLinkData(
                    this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            //process applink data
                            if (appLinkData != null) {
                                CacheDepplink(appLinkData.getTargetUri());
                            }

                        }
                    });
        }

        Log.d("Unity AppActivity", "主线程id：" + Thread.currentThread().getId());
        //vkontake init
        VK.initialize(getApplicationContext());

        //check umps
        AdsManager.CheckToUpdateUmp(this);

        requestScreenLightNotification();

        // Runs after setContentView, so the decor view already exists when the listeners are
        // attached to it.
        addToListenViewLayout();
        CommonUtils.GetAppInstanceIdAsync();
    }

    /**
     * Every configuration change is forwarded to the player and then announced to the game through
     * FoldableChangedCallback with an empty payload.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        Log.d("aaa", "onConfigurationChanged: 屏幕切换改变了");
        UnityPlayer.UnitySendMessage("CommonManager", "FoldableChangedCallback", "");
    }

    /**
     * 拷贝assets/data目录中资源到应用的外部文件目录中，已存在的文件跳过
     */
    public void CopyAssetToUnityPath() {
        // These are declared outside the try so that the catch can reach the streams and the file
        // of the copy that failed.
        InputStream is = null;
        FileOutputStream os = null;
        File file = null;
        try {
            AssetManager assets = this.getAssets();
            String[] fileNames = assets.list("data/");
            File externalDir = this.getExternalFilesDir("");
            for (int j = 0; j < fileNames.length; j++) {
                String fileName = fileNames[j];
                file = new File(externalDir + "/" + fileName);

                // A file that exists is skipped by name alone, so an asset that is already present
                // is never replaced, even if its contents differ.
                if (file.exists())
                    continue;

                // If a copy fails, the catch stops all remaining files; it closes the streams
                // opened for that file and deletes what was written of it, so a later call copies
                // it again.
                is = assets.open("data/" + fileName);
                os = null;

                os = new FileOutputStream(externalDir + "/" + fileName);

                // Copies in 1024-byte chunks. Example: a 2500-byte asset is written as 1024, 1024
                // and 452 bytes.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, byteCount);
                }
                os.flush();
                is.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.discardPartialCopy(is, os, file);
        }
    }

    /**
     * Handles an intent delivered to the running activity. It logs the data and extras, caches the
     * extras and replaces the stored intent, then repeats the deep-link logic from onCreate and
     * also passes data URIs to ChromeCustomTabsHelper.
     */
    @Override
    public void onNewIntent(Intent intent) {
        wasNewIntentInvoked = true;
        // Cleared first, so a "bottomid" link from an earlier intent is not reported for this one.
        linkurlStr = "";
        String dataStr = "<NULL>";
        String extrasStr = "<NULL>";
        if (intent.getData() != null) {
            dataStr = intent.getData().toString();
        }
        if (intent.getExtras() != null) {

            final StringBuilder builder = new StringBuilder();
            Bundle extras = intent.getExtras();
            for (String key : extras.keySet()) {
                builder.append("\t" + key + ": " + extras.get(key) + "\n");
            }
            extrasStr = builder.toString();
        }
        Log.i("AppActivity", "onNewIntent Data: " + dataStr);
        Log.i("AppActivity", "onNewIntent Extras: " + extrasStr);

        CacheAppLaunchExtraInfo(intent);
        // After this call, getIntent returns this intent instead of the launch intent.
        setIntent(intent);
        if (intent.getData() != null) {
            CacheDepplink(intent.getData());
            // Only intents that carry a data URI reach ChromeCustomTabsHelper. A "skip_address"
            // extra is cached but not passed on.
            ChromeCustomTabsHelper.onNewIntent(intent.getData().toString());
        } else if (intent.getExtras() != null) {
            String address = intent.getExtras().getString("skip_address");
            if (!TextUtils.isEmpty(address)) {
                try {
                    CacheDepplink(Uri.parse(address));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        //推送上报
        PushStatistic.launchOnRunning(mUnityPlayer, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //vkontake login
        boolean handled = VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(@NotNull VKAccessToken vkAccessToken) {

                VK.execute(new VKUsersCommand(), new VKApiCallback<VKUser>() {

                    @Override
                    public void success(VKUser vkUser) {
                        handleVKLoginResult(vkUser, vkAccessToken.getEmail());

                        // Logging out right after the result is sent keeps no VK session, and
                        // VKLogin logs out again before each login.
                        VK.logout();
                    }

                    @Override
                    public void fail(@NotNull Exception e) {
                        FirebaseAuthWithGoogle.doSendFailedMsg(mContext, "vk access token failed:  " + FirebaseAuthWithGoogle.getErrorMessage(e));
                    }
                });
            }

            @Override
            public void onLoginFailed(int errorCode) {
                FirebaseAuthWithGoogle.doSendFailedMsg(mContext, "vk login failed:  " + errorCode);
            }
        });
        // Facebook, Google and image-picker results are handled only when VK did not take the
        // result; the web-view handler sees every result.
        if (data != null && handled) {
            MarsLog.i("VKontake", "vkontake the result is " + handled);
        } else {
            //facebook login
            MarsLog.i("VKontake", "will process payhelper and others logic " + handled);
            // Each of these handlers receives the result and decides by request code whether it
            // applies.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            FirebaseAuthWithGoogle.onActivityResult(this, requestCode, data);
            try {
                ImagePicker.onActivityResult(requestCode, resultCode, data);
            } catch (URISyntaxException e) {
                // An image-picker URI error is only printed, so no result for that pick reaches
                // the game from here.
                e.printStackTrace();
            }
        }

        // web view
        MarsUtil.HandleWebViewActivityResult(requestCode, resultCode, data);
    }

    /**
     * Notification sending is blocked first. If the SDK is initialized, it logs out, starts a
     * read-permission login and registers callbacks; a success fetches the profile, and errors go
     * to doSendFailedMsg. Otherwise it initializes the SDK on the UI thread and reports error 6050
     * without starting a login.
     */
    public void FacebookLogin(String inJsonData) {
        NotificationUtils.ForbidSend();
        try {
            if (ClearLoginSign())
                FacebookLoginOut(inJsonData);

            Log.d("", "FacebookLogin: ");
            if (FacebookSdk.isInitialized()) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        accessToken.getUserId();
                        getFacebookInfo(accessToken);
                        // The token has already been handed to getFacebookInfo, so the session is
                        // dropped as soon as the profile request is queued.
                        FacebookLoginOut(null);
                        Log.d("结果", "facebook onSuccess");
                    }

                    @Override
                    public void onCancel() {
                        Log.d("结果", "facebook onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        FirebaseAuthWithGoogle.doSendFailedMsg(mContext, "facebook onError:  " + FirebaseAuthWithGoogle.getErrorMessage(error));
                    }
                });
            } else if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Initialization is started here, but this call does not retry the
                            // login.
                            FacebookSdk.sdkInitialize(MyApplication.getApplication());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("parm1", "6050");
                            jsonObject.put("msg", "fbsdk not initialized");
                            UnityPlayer.UnitySendMessage("CommonManager", "OnReceiveException", jsonObject.toString());
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception thrown while starting the login is reported to OnReceiveException with
            // the same code 6050, and the message carries the exception text.
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("parm1", "6050");
                            jsonObject.put("msg", "fbsdk login exception:" + e.getMessage());
                            UnityPlayer.UnitySendMessage("CommonManager", "OnReceiveException", jsonObject.toString());
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }
    }

    /**
     * The parameter is ignored. The sign-in result comes back through onActivityResult and
     * FirebaseAuthWithGoogle.onActivityResult.
     */
    public void GoogleLogin(String param) throws PackageManager.NameNotFoundException, JSONException {
        NotificationUtils.ForbidSend();
        FirebaseAuthWithGoogle.doSignIn(this);
    }

    /**
     * Logs out before each login so a previous VK session is not reused. Only the email scope is
     * requested, and the result arrives in onActivityResult.
     */
    public void VKLogin() {
        NotificationUtils.ForbidSend();
        VK.logout();
        MarsLog.i("vkontake call VKLogin method ");
        List<VKScope> scopes = new ArrayList<>();
        scopes.add(VKScope.EMAIL);
        VK.login(this, scopes);
    }

    public void VKLogout() {
        VK.logout();
        MarsLog.i("vkontake call VKLogout method ");
    }

    /**
     * Takes underscore-separated numbers. Example: "100_200_3" gives [100,200,100,200,100,200],
     * played once with repeat index -1, while "100_200_0" gives [100,200] with repeat index 0,
     * which loops until CancleVibrator. Any other count uses each number as a raw pattern entry,
     * which Android reads as alternating off and on durations starting with a delay.
     */
    public void DoVibrator(String param) {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        long[] patterns;
        int repeatIndex = -1;
        String[] parts = param.split("_");
        if (parts.length == 3) {
            // A non-numeric part throws NumberFormatException, which this method does not catch.
            int tpress = Integer.parseInt(parts[0]);
            int tpause = Integer.parseInt(parts[1]);
            int repeat = Integer.parseInt(parts[2]);

            if (repeat > 0) {
                patterns = new long[repeat * 2];
                for (int i = 0; i < repeat; i++) {
                    patterns[i * 2] = tpress;
                    patterns[i * 2 + 1] = tpause;
                }
            } else {
                patterns = new long[2];
                patterns[0] = tpress;
                patterns[1] = tpause;
                repeatIndex = 0;
            }
        } else {
            patterns = new long[parts.length];

            for (int i = 0; i < parts.length; i++) {
                patterns[i] = Integer.parseInt(parts[i]);
            }
        }

        vibrator.vibrate(patterns, repeatIndex);
    }

    /**
     * Stops any running pattern on the system vibrator, including one that loops with repeat index
     * 0.
     */
    public void CancleVibrator() {
        Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public void showInputArea(int left, int right, String inJsonData, String hint, String onlyinputNumber, boolean oneline) {
        MarsUtil.checkAndShowInputArea(left, right, inJsonData, hint, onlyinputNumber, oneline);
    }

    public void showInputAreaWithNoInputBox(int left, int right, String inJsonData, String hint, String onlyinputNumber, boolean oneline) {
        MarsUtil.checkAndShowInputAreaWithNoInputBox(left, right, inJsonData, hint, onlyinputNumber, oneline);
    }

    /**
     * The parameter must be a decimal integer, or parseInt throws NumberFormatException before
     * MarsUtil is called.
     */
    public void getInputAreaConent(String param) {
        MarsUtil.getInputAreaConent(Integer.parseInt(param));
    }

    /**
     * Same integer rule as getInputAreaConent: the parsed value is passed to
     * MarsUtil.getInputAreaHeight.
     */
    public void getKeyBoardHeight(String param) {
        MarsUtil.getInputAreaHeight(Integer.parseInt(param));
    }

    /**
     * The parameter is ignored by this method and by the one below it.
     */
    public void hideInputArea(String param) {
        MarsUtil.hideInputArea();
    }

    public void invisibleInputArea(String param) {
        MarsUtil.invisibleInputArea();
    }

    /**
     * Posts to the UI thread so it can be called from any thread, including through the MarsUtil
     * splash handler. It fades the mask from opaque to clear over 500 ms, then drops its
     * background and removes it from the player.
     */
    public void DoCloseSplashMask() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mMaskLayout != null) {
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Checked again because the mask or the player may have changed during
                            // the 500 ms animation.
                            if (mMaskLayout != null) {
                                mMaskLayout.setBackground(null);
                                if (mUnityPlayer != null)
                                    mUnityPlayer.removeView(mMaskLayout);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mMaskLayout.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Inflates the splash layout against the player without attaching it and then adds it
     * explicitly. It copies the window background onto the mask, which covers the player until the
     * handler registered in MarsUtil calls DoCloseSplashMask.
     */
    public void DoOpenSplashMask() {
        if (mUnityPlayer == null)
            return;

        mMaskLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.splash, mUnityPlayer, false);
        if (mMaskLayout == null)
            return;

        if (getWindow() != null && getWindow().getDecorView() != null) {
            Drawable background = getWindow().getDecorView().getBackground();
            if (background != null)
                mMaskLayout.setBackground(background);
            else
                Log.d("MarsSplash", "Couldn't find background with DecorView.");
        }

        mUnityPlayer.addView(mMaskLayout);
        // Stored in a static MarsUtil field, so code outside this activity closes the mask through
        // it.
        MarsUtil.mSplashMaskHandler = new SplashMaskHandler() {
            @Override
            public void OnCloseSplash() {
                DoCloseSplashMask();
                Log.d("MarsSplash", "Close Splash Mask and Shown Unity.");
            }
        };
    }

    /*
     * requestCode
     * 1314 ： request permission storage
     * 1315 : request permission notification
     */
    public void requestToCheckObbPermission() {
        // permissions
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Check for permissions
        if (!hasPermissions(mContext, permissions)) {
            // We don't have permissions, so need to get them
            ActivityCompat.requestPermissions((Activity) mContext, permissions, OBBREQUEST);
        } else {
            // We already have permissions, so call Unity
            UnityPlayer.UnitySendMessage("CommonManager", "OnObbPermissionCallback", "OK");
        }
    }

    /**
     * The argument is a package name. getPackageInfo throws NameNotFoundException when no such
     * package is visible, and this returns false.
     */
    public boolean isAppInstalled(String appName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            Log.i("check app installed", appName + " is installed");
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
            Log.i("check app installed", appName + " is not installed");
        }
        return app_installed;
    }

    @Deprecated
    public void setCrashlyticsUUID(String buildUUID) {
        MarsUtil.setCrashlyticsUUID(buildUUID);
    }

    /**
     * Sends a view intent limited to the "com.whatsapp" package. If nothing resolves it, only a
     * log line is written, and a parse or start failure is logged as an error.
     */
    public void openWhatsApp(String deeplinkurl) {
        try {
            PackageManager pm = getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setPackage("com.whatsapp");
            sendIntent.setData(Uri.parse(deeplinkurl));
            if (sendIntent.resolveActivity(pm) != null) {
                startActivity(sendIntent);
            } else {
                Log.i("whatsapp", "not installed app");
            }
        } catch (Exception e) {
            Log.e("ERROR WHATSAPP", e.toString());
        }
    }

    public boolean openNotificationAccessManually() {
        return NotificationUtils.openNotificationAccessManually(this);
    }

    public boolean isNotificationEnabled() {
        return NotificationUtils.isNotificationEnabled(this);
    }

    /**
     * After this, GetIntentDataStr returns null until CacheDepplink stores a new non-empty link.
     */
    public void ClearIntentDataStr() {
        intentData2Str = null;
    }

    public String GetIntentDataStr() {
        return intentData2Str;
    }

    /**
     * Records a non-fatal exception without a log line. firebaseReportWithDebug only logs, and the
     * third wrapper does both.
     */
    public void firebaseReportWithExcption(String uuid, String msg) {
        firebaseReport(uuid, msg, false, true);
    }

    public void firebaseReportWithDebug(String uuid, String msg) {
        firebaseReport(uuid, msg, true, false);
    }

    public void firebaseReportWithDebugAndExcption(String uuid, String msg) {
        firebaseReport(uuid, msg, true, true);
    }

    /**
     * Does nothing without a Firebase app or when the message is null or empty. Example: uuid
     * "abc" and msg "x" become "uuid:abc\nx". A log call adds a custom log line, and
     * recordException records a non-fatal exception.
     */
    public void firebaseReport(String uuid, String msg, Boolean isDebug, Boolean isExcption) {
        if (!CommonUtils.hasFirebaseApp())
            return;

        FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
        if (crash == null || msg == null || msg.isEmpty())
            return;

        if (uuid != null && !uuid.isEmpty() && !msg.isEmpty())
            msg = "uuid:" + uuid + "\n" + msg;

        if (isDebug)
            crash.log(msg);

        if (isExcption) {
            crash.recordException(new Exception(msg));
        }
    }

    /**
     * The two wrappers with "Log" in their names also write a log line, while the two without it
     * only record the exception.
     */
    public void firebaseRecordWithTestAndLog(String uuid, String msg) {
        firebaseRecord(uuid, msg, true, true);
    }

    public void firebaseRecordWithTest(String uuid, String msg) {
        firebaseRecord(uuid, msg, true, false);
    }

    public void firebaseRecordWithRelease(String uuid, String msg) {
        firebaseRecord(uuid, msg, false, false);
    }

    public void firebaseRecordWithReleaseAndLog(String uuid, String msg) {
        firebaseRecord(uuid, msg, false, true);
    }

    /**
     * Uses the same guards and uuid prefix as firebaseReport, but it always records a non-fatal
     * exception. When isLog is true, the log line is written before the record.
     */
    public void firebaseRecord(String uuid, String msg, Boolean isTest, Boolean isLog) {
        if (!CommonUtils.hasFirebaseApp())
            return;

        FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
        if (crash == null || msg == null || msg.isEmpty())
            return;

        if (uuid != null && !uuid.isEmpty() && !msg.isEmpty())
            msg = "uuid:" + uuid + "\n" + msg;

        if (isLog) {
            crash.log(msg);
        }

        crash.recordException(new Exception(msg));
    }

    /***********************
     *  OVERRIDE Function
     ***********************/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events go straight to the player and bypass the superclass.
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The return value comes from Unity, so whether a key such as Back counts as handled is
     * decided by the player.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(final MotionEvent event) {
        return mUnityPlayer.injectEvent(event);

    }

    /**
     * Removes the inset listener and clears the activity reference in CommonUtils before the
     * player is destroyed. AdsManager receives -1 here, where onPause sends 0 and onResume sends
     * 1.
     */
    @Override
    public void onDestroy() {
        if (rootView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null);
            rootView = null;
        }

        CommonUtils.setActivity(null);
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        mUnityPlayer.destroy();
        AdsManager.NotifyAdViewLife(-1);
        super.onDestroy();
        ChromeCustomTabsHelper.onDestroy();
        PayHelper.onDestory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to Unity as low memory.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    /**
     * The player is paused after the lifecycle observers and the custom-tabs helper have been
     * told, and ads are notified with 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ChromeCustomTabsHelper.onPause();
        mUnityPlayer.pause();
        AdsManager.NotifyAdViewLife(0);
    }

    /**
     * This mirrors onPause: the observers are notified, the player resumes, and ads are notified
     * with 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        mUnityPlayer.resume();
        ChromeCustomTabsHelper.onResume();
        AdsManager.NotifyAdViewLife(1);
    }

    /**
     * Calling onWindowFocusChanged(true) directly tells Unity it has focus on start, before the
     * window reports a focus change.
     */
    @Override
    public void onStart() {
        super.onStart();
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        mUnityPlayer.resume();
        this.onWindowFocusChanged(true);
    }

    /**
     * The player is paused again, since onPause has already paused it, and
     * CommonUtils.implSetAppIcon runs as the activity stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mLifeCycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mUnityPlayer.pause();
        CommonUtils.implSetAppIcon();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Returns the same field as GetUrlStr below.
     */
    public String GetDynamicLinkData() {
        return linkurlStr;
    }

    public String GetUrlStr(){
        return linkurlStr;
    }

    /**
     * Returns null if called before onCreate has created the registry.
     */
    @Override
    public Lifecycle getLifecycle() {
        return mLifeCycle;
    }

    /**
     * Both request codes, 1314 and 1315, are routed to CommonUtils before the superclass handles
     * the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CommonUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
