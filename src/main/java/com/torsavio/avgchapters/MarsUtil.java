/*
 * Static helpers that engine code calls to reach Android features: device and memory figures,
 * permissions, clipboard, browser and settings intents, stored notification tokens, Crashlytics
 * keys, and copying bundled assets to local storage. Nearly every method reads the shared
 * mContext, so init must run first. Most UI methods cast mContext to an Activity and post their
 * work to its UI thread. A single current input dialog lives in mGEditBox; the show methods
 * create, reuse or replace it, and one soft keyboard listener resizes or dismisses it and reports
 * keyboard heights back through UnitySendMessage. Two AsyncTasks fetch the advertising id and copy
 * assets on a thread pool.
 */
package com.torsavio.avgchapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torsavio.avgchapters.event.SplashMaskHandler;
import com.torsavio.avgchapters.inputs.InputEditTextDlgDrak;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MarsUtil {
    /**
     * Set by init and read by nearly every method. Most UI methods cast it to Activity, so it must
     * be an Activity rather than an application context.
     */
    static Context mContext;
    /**
     * The one current input dialog. The show methods reuse or replace it, and the keyboard
     * listener and the hide methods dismiss it and set this field back to null.
     */
    static GEditBoxDlg mGEditBox;
    /**
     * Last height computed by getInputAreaHeight; it is returned unchanged when a later
     * calculation throws.
     */
    static int mInputAreaHeight;
    /**
     * Keyboard height from the last show event, reset to 0 on hide; getKeyBoardHeight returns it.
     */
    static int mKeyBoradHeight;
    /**
     * Makes InitializeSoftKeyBoardListener register at most once; init sets it back to false.
     */
    static boolean mIsSoftKeyBoardListening;
    static String mjsonStrDpInfo = "";
    /**
     * Filled by GetDeviceID. Only a non-empty value makes later calls skip the lookup.
     */
    static String mCacheDeviceId = "";
    public static int BottomHeight;
    /**
     * Most recent layer created by ShowWebView; HandleWebViewActivityResult forwards activity
     * results to it.
     */
    static GWebLayer mWebviewLayer;
    /**
     * Set from outside through setRealKeyboardHeight. When positive, it replaces the height that
     * the keyboard listener reports.
     */
    static int mRealKeyBoradHeight;
    static int mSoftKeyboardHigh;
    /**
     * Whole megabytes, the sum of nine Debug.MemoryInfo counters computed in UpdateAppUsedMemory.
     */
    public static long mAppUsedMemory;//已使用内存
    /**
     * Kilobytes of available system memory, set by UpdateUnUseMemory.
     */
    public static long mUnUseMemory;//未使用内存
    /**
     * Refilled in place on each UpdateAppUsedMemory call rather than reallocated.
     */
    static Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
    /**
     * Shared by GetMemThreshold and UpdateUnUseMemory, which each refill it; UpdateAppUsedMemory
     * only prints whatever it last held.
     */
    static ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    public static SplashMaskHandler mSplashMaskHandler; // Android SplashMash 隐藏逻辑
    /**
     * Looks up the advertising id on a background thread and stores the result in gInfo on the
     * main thread; each init call starts one instance.
     */
    public static class GetAdvertisingIdTask extends AsyncTask<Context, Void, AdvertisingIdClient.Info> {
        /**
         * Null until a lookup finishes. A failed lookup sets it back to null. getADIDStr reads it.
         */
        public static AdvertisingIdClient.Info gInfo;

        // the argument is unused
        public GetAdvertisingIdTask(int i) {
            // Delegates to the private no-argument constructor; the int is ignored.
            this();
        }

        private GetAdvertisingIdTask() {
        }

        /**
         * Every exception from the lookup is caught, so any failure gives a null result instead of
         * ending the task with an error.
         */
        @Override
        public AdvertisingIdClient.Info doInBackground(Context... params) {
            AdvertisingIdClient.Info info = null;
            Context ctx = params[0];
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(ctx.getApplicationContext());
            } catch (IOException | GooglePlayServicesNotAvailableException ignored) {
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            return info;
        }

        /**
         * Runs on the main thread after doInBackground. A null result overwrites an id stored by
         * an earlier lookup.
         */
        @Override
        public void onPostExecute(AdvertisingIdClient.Info result) {
            gInfo = result;
            MarsLog.i("ADID: " + (gInfo != null ? gInfo.getId() : "<NULL>"));
        }
    }

    /**
     * Copies asset files and directories under savePath. doInBackground queues each copy on a
     * cached thread pool and then waits up to 10 seconds for them. With overlay false, existing
     * target files are left as they are.
     */
    public static class CopyResourceToLocalTask extends AsyncTask<String, Void, Void> {
        private Context context;
        private boolean overlay;
        private String savePath;

        /**
         * One 1 MiB buffer per pool thread, reused across every copy that thread runs.
         */
        private ThreadLocal<byte[]> caches;
        private ExecutorService executor;

        /**
         * executor and caches are only created in onPreExecute. CopyAssetFile and CopyDir
         * therefore work only after execute has been called.
         */
        public CopyResourceToLocalTask(Context context, String savePath, boolean overlay) {
            this.context = context;
            this.savePath = savePath;
            this.overlay = overlay;
        }

        /**
         * 复制单个文件
         *
         * @param assetFilePath assets下的文件路径
         * @param targetFile    需要存放的文件
         */
        public void CopyAssetFile(String assetFilePath, File targetFile) {
            // Avoids queuing work at all when the target exists and overwriting is off.
            if (!overlay && targetFile.exists())
                return;

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Checked again on the worker, because the file can be created between
                        // queuing and running, for example by an earlier queued copy of the same
                        // path.
                        if (!overlay && targetFile.exists())
                            return;

                        inputStream = context.getResources().getAssets().open(assetFilePath);
                        fileOutputStream = new FileOutputStream(targetFile);
                        int byteReaded;
                        byte[] buffer;
                        // Cached pool threads are reused, so a thread allocates its buffer only on
                        // its first copy.
                        if (caches.get() == null) {
                            caches.set(new byte[1024 * 1024]);
                        }
                        buffer = caches.get();

                        // Reading stops on the first zero-length result as well as at end of
                        // stream. If a read or write throws, both streams are closed and the
                        // partly written file is deleted, so a later copy writes it again.
                        while ((byteReaded = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, byteReaded);
                        }
                        inputStream.close();
                        fileOutputStream.close();

                        MarsLog.i("kjt---finish-" + targetFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonUtils.discardPartialCopy(inputStream, fileOutputStream, targetFile);
                    }
                }
            });
        }

        /**
         * assetDir ends in a separator. For example, "StoryConfigs/" creates savePath/StoryConfigs
         * and lists asset folder "StoryConfigs". An entry "a.json" is then copied from
         * "StoryConfigs/a.json" to savePath/StoryConfigs/a.json. Only direct entries are listed.
         * If list throws, nothing in that directory is queued.
         */
        public void CopyDir(String assetDir) {
            try {
                File dir = new File(savePath, assetDir);
                if (!dir.exists())
                    dir.mkdirs();

                // list() takes the directory name without its trailing separator
                String[] files = context.getResources().getAssets().list(assetDir.substring(0, assetDir.length() - 1));
                // list returns bare names, so each asset path is rebuilt by prefixing assetDir,
                // which already ends in the separator.
                for (int i = 0; i < files.length; i++) {
                    File file = new File(dir.getPath(), files[i]);
                    CopyAssetFile(assetDir + files[i], file);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Each task run gets a fresh pool and buffer map. onPreExecute runs on the main thread
            // before doInBackground starts.
            executor = Executors.newCachedThreadPool();
            caches = new ThreadLocal<>();
        }

        @Override
        public Void doInBackground(String... params) {
            for (int i = 0; i < params.length; i++) {
                String path = params[i];
                // A trailing "/" or "\\" marks a directory. Anything else is copied as one file to
                // the same relative path under savePath.
                if (path.endsWith("/") || path.endsWith("\\")) {
                    CopyDir(path);
                    continue;
                }

                CopyAssetFile(path, new File(savePath, path));
            }

            // shutdown lets queued copies finish but accepts no new ones. After 10 seconds the
            // task returns with a warning, and unfinished copies keep running on the pool.
            executor.shutdown();
            try {
                if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                    Log.w("MarsUtil", "CopyResourceToLocalTask timeout: 10s");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

    }

    /**
     * The argument is unused. The call does nothing until mSplashMaskHandler has been assigned.
     */
    public static void CloseAndroidView(String para) {
        SplashMaskHandler handler = mSplashMaskHandler;
        if (handler != null) {
            handler.OnCloseSplash();
        }
    }

    /**
     * Queues three directories and one file. Overlay false keeps files already copied on earlier
     * runs. mContext must have been set by init.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void CopyConfigToPersistentFromStreamByPath(String savePath) {

        CopyResourceToLocalTask copyTask = new CopyResourceToLocalTask(mContext, savePath, false);

        copyTask.execute("StoryConfigs/", "BooksZip/data_s/", "ChaptersAssets/", "config.txt");
    }

    /**
     * Must run before the other methods, which all read mContext. Clearing the flag lets the next
     * input area register a keyboard listener on this context.
     */
    public static void init(Context context) {

        mContext = context;
        mIsSoftKeyBoardListening = false;

        // The id arrives later, so getADIDStr returns "no adid" until onPostExecute has stored a
        // result.
        new GetAdvertisingIdTask().execute(context);
    }

    public static Context getContext() {

        return mContext;
    }

    /**
     * Falls back to "unknown" when the Build field is null or reading it throws.
     */
    public static String getManu() {
        String manufacturer = "unknown";
        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception ex) {
        }
        if (manufacturer == null) {
            manufacturer = "unknown";
        }
        return manufacturer;
    }

    /**
     * Same fallback to "unknown" as getManu, applied to the model name.
     */
    public static String getphoneMode() {
        String phoneMode = "unknown";
        try {
            phoneMode = Build.MODEL;
        } catch (Exception ex) {
        }
        if (phoneMode == null) {
            phoneMode = "unknown";
        }
        return phoneMode;
    }

    /**
     * Gives "unknown" when the release string is null.
     */
    public static String getOSVersion() {
        String osversion = "unkown";
        try {
            osversion = Build.VERSION.RELEASE; // android系统版本号
            if (osversion == null) {
                osversion = "unknown";
            }
        } catch (Exception ex) {
        }

        return osversion;
    }

    public static String getNativePhoneNum() {
        String native_phone = "unkown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        } catch (Exception ex) {
            native_phone = "unknown";
        }
        return native_phone;
    }

    /**
     * Version name of this app's own package, or "unkown" when the package lookup fails.
     */
    public static String getVersionName() {

        PackageManager packageManager = mContext.getPackageManager();

        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unkown";
        }
    }

    /**
     * totalMem is in bytes, and two integer divisions give whole megabytes. For example,
     * 3221225472 becomes 3072, returned as "3072MB". Any exception gives "unkown".
     */
    public static String getTotMemo() {
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(minfo);
            return minfo.totalMem / 1024 / 1024 + "MB";

        } catch (Exception e) {
            return "unkown";
        }

    }

    /**
     * Same byte-to-megabyte conversion, applied to availMem, the memory the system currently has
     * available.
     */
    public static String getAvailMemo() {
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo minfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(minfo);
            return minfo.availMem / 1024 / 1024 + "MB";
        } catch (Exception e) {
            return "unkown";
        }
    }

    /**
     * Only starts the asynchronous system request. The user's answer arrives in the activity's
     * permission callback, and this method returns false whatever happens.
     */
    public static boolean requestPermission(
            String permission, int requestCode) {

        ActivityCompat.requestPermissions((Activity) mContext,
                new String[]{permission}, requestCode);
        return false;
    }

    /**
     * True only when the single given permission is already granted.
     */
    public static boolean checkPermission(String target) {
        String[] needPermissions = {
                target
        };
        boolean flag = true;
        for (String permission : needPermissions) {
            if (mContext.checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Prefixes className with "org.cocos2dx.lua.", creates a new instance through the no-argument
     * constructor on every call, and invokes its one-boolean method. A class that is not found
     * gives false; other reflective failures propagate to the caller.
     */
    public static boolean callJavaMethod(String className, String methodName, boolean value) throws Exception {
        boolean result = false;
        String fullClassName = "org.cocos2dx.lua." + className;
        try {
            Class<?> clazz = Class.forName(fullClassName);
            result = (Boolean) clazz.getMethod(methodName, boolean.class).invoke(clazz.newInstance(), value);
        } catch (ClassNotFoundException e) {
            Log.d("Advertise", "Class is no exist.");
        }
        return result;
    }

    /**
     * Reads a whole asset through the current engine activity's AssetManager.
     */
    public static byte[] loadFile(String filename) {
        InputStream in = null;
        try {
            AssetManager assetManager = UnityPlayer.currentActivity.getAssets();
            in = assetManager.open(filename);
        } catch (IOException e) {
            Log.e("ihaiu.com", e.getMessage());
        }
        // A file that could not be opened gives null.
        return in == null ? null : readtextbytes(in);
    }

    /**
     * Reads to end of stream into a growing byte array. On IOException, the bytes read so far are
     * still returned.
     */
    private static byte[] readtextbytes(InputStream ins) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 1024];
        int n = 0;
        try {
            while ((n = ins.read(buffer)) != -1) {
                stream.write(buffer, 0, n);
            }
            stream.close();
            ins.close();
        } catch (IOException e) {

        }

        return stream.toByteArray();
    }

    /**
     * threshold is in bytes and is returned as whole megabytes. The call refills the shared
     * memoryInfo.
     */
    public static long GetMemThreshold() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memoryInfo);
        return memoryInfo.threshold / 1024 / 1024;
    }

    /**
     * getTotalPss is in kilobytes, and dividing by 1024.0f gives megabytes with a fraction, e.g.
     * 153600 becomes 150.0. Returns -1.0 on any failure.
     */
    public static float GetMemory() {
        float memory;
        try {
            int[] myMempid = new int[]{android.os.Process.myPid()};
            memory = ((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE))
                    .getProcessMemoryInfo(myMempid)[0].getTotalPss() / 1024.0f;
        } catch (Exception ex) {
            Log.e("GetMemory", ex.getMessage());
            memory = -1.0f;
        }
        return memory;
    }

    /**
     * Returns the cached value, which only UpdateAppUsedMemory refreshes.
     */
    public static long GetAppUsedMemory() {
        return mAppUsedMemory;
    }

    public static long GetUnUseMemory() {
        return mUnUseMemory;
    }

    /**
     * The Debug.MemoryInfo counters are in kilobytes. The nine are summed and divided by 1024 for
     * whole megabytes, e.g. a total of 204800 becomes 200. Each counter is also printed to
     * standard output.
     */
    public static void UpdateAppUsedMemory() {
        Debug.getMemoryInfo(debugMemoryInfo);
        mAppUsedMemory = (debugMemoryInfo.dalvikPrivateDirty + debugMemoryInfo.dalvikPss +
                debugMemoryInfo.dalvikSharedDirty + debugMemoryInfo.nativePrivateDirty + debugMemoryInfo.nativePss +
                debugMemoryInfo.nativeSharedDirty + debugMemoryInfo.otherPrivateDirty + debugMemoryInfo.otherPss + debugMemoryInfo.otherSharedDirty) / 1024;
        System.out.println("Mem dalvikPrivateDirty " + debugMemoryInfo.dalvikPrivateDirty);
        System.out.println("Mem dalvikPss " + debugMemoryInfo.dalvikPss);
        System.out.println("Mem dalvikSharedDirty " + debugMemoryInfo.dalvikSharedDirty);
        System.out.println("Mem nativePrivateDirty " + debugMemoryInfo.nativePrivateDirty);
        System.out.println("Mem nativePss " + debugMemoryInfo.nativePss);
        System.out.println("Mem nativeSharedDirty " + debugMemoryInfo.nativeSharedDirty);
        System.out.println("Mem otherPrivateDirty " + debugMemoryInfo.otherPrivateDirty);
        System.out.println("Mem otherPss " + debugMemoryInfo.otherPss);
        System.out.println("Mem otherSharedDirty " + debugMemoryInfo.otherSharedDirty);
        System.out.println("Mem Total " + (debugMemoryInfo.dalvikPrivateDirty + debugMemoryInfo.dalvikPss +
                debugMemoryInfo.dalvikSharedDirty + debugMemoryInfo.nativePrivateDirty + debugMemoryInfo.nativePss +
                debugMemoryInfo.nativeSharedDirty + debugMemoryInfo.otherPrivateDirty + debugMemoryInfo.otherPss + debugMemoryInfo.otherSharedDirty));
        // Prints memoryInfo as last filled by GetMemThreshold or UpdateUnUseMemory; nothing here
        // refreshes it.
        System.out.println("Mem memoryInfo " + memoryInfo.toString());
    }

    /**
     * availMem is in bytes and is stored as kilobytes, e.g. 2147483648 becomes 2097152.
     */
    public static void UpdateUnUseMemory() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(memoryInfo);
        mUnUseMemory = memoryInfo.availMem / 1024;

    }

    /**
     * Returns "" when the lookup throws.
     */
    public static String getAndroidId() {
        String android_id = "";
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return android_id;
    }

    /**
     * Returns "no adid" until GetAdvertisingIdTask has stored a result.
     */
    public static String getADIDStr() {
        String adid = "no adid";
        if (null != GetAdvertisingIdTask.gInfo) {
            adid = GetAdvertisingIdTask.gInfo.getId();
        }
        return adid;
    }

    /**
     * Tries the device id, then the subscriber id, then Settings.Secure.ANDROID_ID, then the SIM
     * serial. It moves to the next source while the value is null or equals the fixed string
     * checked at each step. An exception from a source is ignored. The argument is unused.
     */
    @SuppressLint("MissingPermission")
    public static String GetDeviceID(String para) {
        // Only a non-empty cached id short-circuits. When every source fails, the empty result is
        // stored, and the next call searches again.
        if (!CommonUtils.isStrNullOrEmpty(mCacheDeviceId)) {
            return mCacheDeviceId;
        }
        TelephonyManager tm = (TelephonyManager) CommonUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String tmpDeviceId = null;
        try {
            if (tm != null) {
                tmpDeviceId = tm.getDeviceId();
            }
        } catch (Exception ex) {
            tmpDeviceId = null;
        }

        if (tmpDeviceId == null || "000000000000000".equals(tmpDeviceId)) {
            try {
                tmpDeviceId = tm.getSubscriberId();
            } catch (Exception ex) {
            }
        }

        if (tmpDeviceId == null || "000000000000000".equals(tmpDeviceId)) {
            try {
                tmpDeviceId = Settings.Secure.getString(CommonUtils.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ex) {
            }

        }

        if ((tmpDeviceId == null || "000000000000000".equals(tmpDeviceId)) && tm != null) {
            try {
                tmpDeviceId = tm.getSimSerialNumber();
            } catch (Exception ex) {
            }
        }

        // A null left after every source becomes "", so callers never receive null.
        if (tmpDeviceId == null) {
            tmpDeviceId = "";
        }

        //cache it
        mCacheDeviceId = tmpDeviceId;

        return tmpDeviceId;
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates
     * to 28.
     */
    public static int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse conversion. At density 2.75, 100 px gives 36.36 + 0.5 = 36.86, which truncates
     * to 36.
     */
    private static int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Each call builds a new layer on the UI thread and replaces mWebviewLayer with it.
     */
    public static void ShowWebView(String url) {
        try {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        mWebviewLayer = new GWebLayer(mContext, url);
                        mWebviewLayer.show();
                    }
                });
            } else {
                MarsLog.e("MarsUtil init error!!!");
            }
        } catch (Exception e) {
            MarsLog.e("MarsUtil init error!!!");
        }
    }

    /**
     * Does not close any layer. It only tells the engine object "CommonManager" that the web view
     * closed, passing the url, or "" when the url is null or empty.
     */
    public static void DismissWebView(String url) {
        try {
            if (mContext != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (url != null && !url.isEmpty()) {
                            UnityPlayer.UnitySendMessage("CommonManager", "OnWebviewClosed", url);
                        } else {
                            UnityPlayer.UnitySendMessage("CommonManager", "OnWebviewClosed", "");
                        }
                    }
                });
            } else {
                MarsLog.e("MarsUtil DismissWebView error!!!");
            }
        } catch (Exception e) {
            MarsLog.e("MarsUtil DismissWebView error!!!");
        }
    }

    /**
     * Returns false when no layer has been created since startup.
     */
    public static boolean HandleWebViewActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebviewLayer != null) {
            return mWebviewLayer.onHandleActivityResult(requestCode, resultCode, data);
        } else {
            return false;
        }
    }

    /**
     * Logs this process's per-category sizes from getMemoryStat, each in kilobytes. The return
     * value is "" in every case.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String LogAppSummary() {
        MarsLog.i("【内存m】LogAppSummary");

        try {
            int[] myMempid = new int[]{android.os.Process.myPid()};
            Debug.MemoryInfo[] processMemoryInfo = ((ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(myMempid);

            MarsLog.i("[内存]Java Heap: " + processMemoryInfo[0].getMemoryStat("summary.java-heap")
                    + "KB,Native Heap: " + processMemoryInfo[0].getMemoryStat("summary.native-heap")
                    + "KB,Code: " + processMemoryInfo[0].getMemoryStat("summary.code")
                    + "KB,Stack: " + processMemoryInfo[0].getMemoryStat("summary.stack")
                    + "KB,Graphics: " + processMemoryInfo[0].getMemoryStat("summary.graphics")
                    + "KB,Private-other: " + processMemoryInfo[0].getMemoryStat("summary.private-other")
                    + "KB,System: " + processMemoryInfo[0].getMemoryStat("summary.system")
                    + "KB,Total: " + processMemoryInfo[0].getMemoryStat("summary.total-pss")
                    + "KB,Swap: " + processMemoryInfo[0].getMemoryStat("summary.total-swap") + "KB");
        } catch (Exception ex) {
            Log.e("GetMemory", ex.getMessage());
        }
        return "";
    }

    /**
     * Stores the token under "notify_new_token" in the "notify_token" preferences file, where
     * getFireBaseNotifyNewToken reads it. Null or empty tokens are only logged. commit writes
     * synchronously.
     */
    public static void UpdateFCMToken(String token) {
        if (token != null && !"".equals(token)) {
            try {
                SharedPreferences mSharedPrefs = mContext.getSharedPreferences("notify_token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString("notify_new_token", token);
                editor.commit();
            } catch (Exception e) {
                MarsLog.e(e.toString());
            }
        } else {
            MarsLog.i("set token is null======>");
        }
    }

    /**
     * Same file as UpdateFCMToken, but key "notify_token", which getFireBaseNotifyToken reads.
     */
    public static void setFCMToken(String token) {
        if (token != null && !"".equals(token)) {
            try {
                SharedPreferences mSharedPrefs = mContext.getSharedPreferences("notify_token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString("notify_token", token);
                editor.commit();
            } catch (Exception e) {
                MarsLog.e(e.toString());
            }
        } else {
            MarsLog.i("set token is null======>");
        }
    }

    /**
     * Returns "unknown" when nothing is stored or the read fails. The log shows "***" in place of
     * a real token.
     */
    public static String getFireBaseNotifyToken() {
        String token = "unknown";
        try {
            SharedPreferences mSharedPrefs = mContext.getSharedPreferences("notify_token", Context.MODE_PRIVATE);
            token = mSharedPrefs.getString("notify_token", "unknown");
        } catch (Exception e) {
            MarsLog.e(e.toString());
        }
        MarsLog.i("getFireBaseNotifyToken====>" + ("unknown".equals(token) ? token : "***"));
        return token;
    }

    /**
     * Reads the key written by UpdateFCMToken, with the same default and log masking.
     */
    public static String getFireBaseNotifyNewToken() {
        String token = "unknown";
        try {
            SharedPreferences mSharedPrefs = mContext.getSharedPreferences("notify_token", Context.MODE_PRIVATE);
            token = mSharedPrefs.getString("notify_new_token", "unknown");
        } catch (Exception e) {
            MarsLog.e(e.toString());
        }
        MarsLog.i("getFireBaseNotifyToken====>" + ("unknown".equals(token) ? token : "***"));
        return token;
    }

    /**
     * Does nothing when no Firebase app is set up, or when the id is null or empty.
     */
    public static void setCrashlyticsUUID(String uuid) {
        if (!CommonUtils.hasFirebaseApp()) {
            return;
        }
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (crashlytics == null || uuid == null || uuid.isEmpty()) {
            return;
        }
        crashlytics.setUserId(uuid);
    }

    /**
     * Guarded by hasFirebaseApp like setCrashlyticsUUID, so FirebaseCrashlytics.getInstance is not
     * reached when no Firebase app is set up.
     */
    public static void SetCrashlyticsKVInt(String key, int value) {
        if (!CommonUtils.hasFirebaseApp()) {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void SetCrashlyticsKVString(String key, String value) {
        if (!CommonUtils.hasFirebaseApp()) {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    /**
     * Takes the text of the first clip item. With no clip, result stays "". An item without text
     * makes toString throw, which is caught and also leaves "".
     */
    public static String getClipboardStr() {
        String result = "";
        MarsLog.i("=======start getClipboardStr");
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null && cmb.hasPrimaryClip()) {
                ClipData clip = cmb.getPrimaryClip();
                ClipData.Item item = clip.getItemAt(0);
                result = item.getText().toString();
            }
        } catch (Exception ex) {
            MarsLog.i("======= getClipboardStr error:" + ex.toString());
        }
        return result;
    }

    /**
     * Trims the text before placing it on the clipboard.
     */
    public static void copyStr2Sys(String clipboardStr) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(clipboardStr.trim());

    }

    /**
     * When no app can open the url, the exception is swallowed and nothing opens. The return value
     * is "" either way.
     */
    public static String jumpBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * time is the vibration length in milliseconds.
     */
    public static void DoVibrate(long time) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    /**
     * Opens the main system settings screen; the argument is unused and the result is 1.
     */
    public static int jumpToSysSetting(String para) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        mContext.startActivity(intent);
        return 1;
    }

    /**
     * Returns 1 when the notification op is allowed for this app's uid and package, 0 for any
     * other mode, and 2 when the reflective lookup or call throws.
     */
    public static int getSysNotificationState(String para) {
        AppOpsManager mAppOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        String pkg = mContext.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        int notify_result = 2;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            Object object_result = checkOpNoThrowMethod.invoke(mAppOpsManager, value, uid, pkg);
            if ((int) object_result == AppOpsManager.MODE_ALLOWED) {
                notify_result = 1;
            } else {
                notify_result = 0;
            }
        } catch (Exception ex) {
            MarsLog.i("getSysNotificationState error==" + ex.toString());
            ex.printStackTrace();
        }
        MarsLog.i("getSysNotificationState==>" + notify_result);
        return notify_result;
    }

    /**
     * Runs on the UI thread. The current dialog is replaced when it is the AI kind or when ai is
     * requested; otherwise it is handed to showInputArea for reuse.
     */
    public static void checkAndShowInputArea(int minLen, int maxLen, String content, String tip, String metrics, boolean ai) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                boolean needDismiss = (mGEditBox != null && mGEditBox instanceof GEditBoxDlgAI);

                // GEditBoxDlgAI is stored in a GEditBoxDlg field, so this matches any existing
                // dialog whenever ai is true.
                if (!needDismiss && mGEditBox != null && mGEditBox instanceof GEditBoxDlg && ai) {
                    needDismiss = true;
                }
                if (!needDismiss) {
                    if (mContext != null) {
                        showInputArea(minLen, maxLen, content, tip, metrics, ai);
                    }
                    return;
                }
                // Clearing the listener before closeKeyboard keeps an earlier listener from
                // reacting. The new listener shows the area only after dismissal has cleared
                // mGEditBox, so showInputArea builds a fresh dialog.
                mGEditBox.setOnDismissListener(null);
                mGEditBox.closeKeyboard();
                mGEditBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mGEditBox = null;
                        if (mContext != null) {
                            showInputArea(minLen, maxLen, content, tip, metrics, ai);
                        }
                    }
                });
                mGEditBox.dismiss();
            }
        });
    }

    /**
     * Same replacement rule as checkAndShowInputArea, but ends in showInputAreaWithNoInputBox.
     */
    public static void checkAndShowInputAreaWithNoInputBox(int minLen, int maxLen, String content, String tip, String metrics, boolean ai) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                boolean needDismiss = (mGEditBox != null && mGEditBox instanceof GEditBoxDlgAI);
                if (!needDismiss && mGEditBox != null && mGEditBox instanceof GEditBoxDlg && ai) {
                    needDismiss = true;
                }

                if (!needDismiss) {
                    if (mContext != null) {
                        showInputAreaWithNoInputBox(minLen, maxLen, content, tip, metrics, ai);
                    }
                    return;
                }
                mGEditBox.setOnDismissListener(null);
                mGEditBox.closeKeyboard();
                mGEditBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mGEditBox = null;
                        if (mContext != null) {
                            showInputAreaWithNoInputBox(minLen, maxLen, content, tip, metrics, ai);
                        }
                    }
                });
                mGEditBox.dismiss();
            }
        });
    }

    /**
     * Returns true at once. The dialog work runs on the UI thread, immediately if already there,
     * and any exception inside it is swallowed.
     */
    public static boolean showInputArea(int minLen, int maxLen, String content, String tip, String metrics, boolean ai) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    InitializeSoftKeyBoardListener();
                    boolean editDark = false;
                    // "[Dark]" anywhere in metrics selects the dark input box, both for the pan
                    // mode below and for a new dialog.
                    if(metrics!=null && metrics.contains("[Dark]")){
                        editDark = true;
                    }
                    // Pan mode is set only for the plain box; AI and dark boxes leave the window's
                    // soft input mode unchanged.
                    if (!ai && !editDark)
                        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    // On reuse, an ai request turns the input box back on and resizes to maxLen,
                    // and a dark box gets new text and limits. Other reused dialogs keep their
                    // earlier content and limits.
                    if (mGEditBox != null) {
                        if(ai)
                        {
                            mGEditBox.noInputBox = false;
                            mGEditBox.refreshParams(maxLen);
                        }
                        if(mGEditBox instanceof InputEditTextDlgDrak){
                            ((InputEditTextDlgDrak)mGEditBox).updateParams(content, minLen, maxLen, tip, metrics);
                        }
                        mGEditBox.show();
                        mGEditBox.onAttch();
                    } else {
                        InitializeSoftKeyBoardListener();
                        if(ai)
                        {
                            mGEditBox = new GEditBoxDlgAI(mContext, "title ", content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                        }
                        else {
                            // a tag containing [Dark] selects the dark input box
                            if(editDark){
                                mGEditBox = new InputEditTextDlgDrak(mContext, "title ", content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                            }else{
                                mGEditBox = new GEditBoxDlg(mContext, "title ", content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                            }
                        }
                        mGEditBox.noInputBox = false;
                        mGEditBox.show();
                    }
                } catch (Exception ex) {
                }
            }
        });
        return true;
    }

    /**
     * Like showInputArea, but it marks the dialog as having no input box. The keyboard show event
     * then reports a fixed "320" instead of the real height.
     */
    public static boolean showInputAreaWithNoInputBox(int minLen, int maxLen, String content, String tip, String metrics, boolean ai) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (!ai)
                        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    if (mGEditBox != null) {
                        // A reused dialog gets its content and limits reset. noInputBox is set
                        // only for ai, so a plain dialog keeps its earlier flag.
                        mGEditBox.InitParam(content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                        if (ai) {
                            mGEditBox.noInputBox = true;
                        }
                        mGEditBox.show();
                        mGEditBox.onAttch();
                    } else {
                        InitializeSoftKeyBoardListener();
                        if (ai)
                            mGEditBox = new GEditBoxDlgAI(mContext, "title ", content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                        else
                            mGEditBox = new GEditBoxDlg(mContext, "title ", content, minLen, maxLen, tip, metrics, 0, 2, 0, 100);
                        mGEditBox.noInputBox = true;
                        mGEditBox.show();
                    }
                } catch (Exception ex) {
                }
            }
        });
        return true;
    }

    /**
     * Returns "" when there is no dialog, because the null access throws and is caught. The
     * argument is unused.
     */
    public static String getInputAreaConent(int para) {
        String value = "";
        try {
            value = mGEditBox.getInputContent();
        } catch (Exception ex) {

        }
        return value;
    }

    /**
     * Dismisses any kind of dialog; doDismissInputArea below only dismisses the AI kind.
     */
    public static boolean hideInputArea() {
        try {
            if (mGEditBox != null) {
                mGEditBox.closeKeyboard();
                mGEditBox.dismiss();
                mGEditBox = null;
            }
        } catch (Exception e) {
            Log.w("MyInput", "hideInputArea throw exception: " + e.getMessage());
        }
        return true;
    }

    public static boolean doDismissInputArea() {
        try {
            if (mGEditBox != null && mGEditBox instanceof GEditBoxDlgAI) {
                mGEditBox.closeKeyboard();
                mGEditBox.dismiss();
                mGEditBox = null;
            }
        } catch (Exception e) {
            Log.w("MyInput", "doDismissInputArea throw exception: " + e.getMessage());
        }
        return true;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so callers need a thread that has one.
     * An AI dialog is hidden after 1000 ms and others on the next loop pass. The dialog is
     * rechecked when the runnable runs, and it stays in mGEditBox so a later show can reuse it.
     */
    public static boolean invisibleInputArea() {
        Handler handler = new Handler();
        if (mGEditBox != null && mGEditBox instanceof GEditBoxDlgAI) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGEditBox != null) {
                            mGEditBox.hide();
                        }
                    } catch (Exception e) {

                    }
                }
            }, 1000);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mGEditBox != null) {
                            mGEditBox.hide();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
        return true;
    }

    /**
     * Posts the toast to the UI thread, so any thread can call this.
     */
    public static void platformToast(String info) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showToast(mContext, info, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 初始化键盘监听事件
     */
    public static void InitializeSoftKeyBoardListener() {
        // The callbacks read mGEditBox each time they fire, so they act on whichever dialog is
        // current at that moment.
        if (mIsSoftKeyBoardListening) {
            return;
        }

        mIsSoftKeyBoardListening = true;
        SoftKeyBoardListener.setListener((Activity) mContext,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    // AI and dark dialogs are dismissed and released when the keyboard hides. A
                    // plain dialog is kept and told the height. The engine is notified in every
                    // case.
                    public void keyBoardHide(int height) {
                        MarsLog.i("Hide键盘显示 高度" + height);
                        mKeyBoradHeight = 0;
                        if (mGEditBox != null) {
                            if (mGEditBox instanceof GEditBoxDlgAI) {
                                mGEditBox.dismiss();
                                mGEditBox = null;
                            }
                            else if(mGEditBox instanceof InputEditTextDlgDrak){
                                mGEditBox.dismiss();
                                mGEditBox = null;
                            }
                            else {
                                mGEditBox.onKeyBoradHide(height);
                            }
                        }
                        UnityPlayer.UnitySendMessage("UIOther", "OnKeyBoardHide", "" + height);
                    }

                    public void keyBoardShow(int keyBoradHeight) {
                        Log.d("MyInput", "SHOW keyboard height: " + keyBoradHeight + ";real height: " + mRealKeyBoradHeight);
                        // For example, with a reported height of 700 and a real height set to 812,
                        // the value 812 is stored, passed to the dialog and sent to the engine.
                        if(mRealKeyBoradHeight > 0 && keyBoradHeight != mRealKeyBoradHeight) {
                            keyBoradHeight = mRealKeyBoradHeight;
                        }

                        mKeyBoradHeight = keyBoradHeight;
                        // The engine hears about a shown keyboard only when a dialog exists;
                        // otherwise just the height is recorded.
                        if (mGEditBox != null) {
                            mGEditBox.onKeyBoradShow(keyBoradHeight);
                            if (mGEditBox.noInputBox) {
                                UnityPlayer.UnitySendMessage("UIOther", "OnKeyBoardShow", "320");
                            } else {
                                UnityPlayer.UnitySendMessage("UIOther", "OnKeyBoardShow", "" + keyBoradHeight);
                            }

                        }
                    }
                });
    }

    public static void onSystemUiVisibilityChange(int visibility) {
    }

    /**
     * 隐藏系统栏
     */
    public static String hideSysUi() {
        //如果要在游戏过程中也隐藏导航栏，看这里
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                // Sticky immersive flags hide the status and navigation bars. A swipe shows them
                // briefly, and they hide again without app code.
                @Override
                public void run() {
                    ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Converts the dialog's default height from dp to px, then adds the navigation bar height when
     * isNavigationBarExist reports one. A positive total height from the dialog replaces both. For
     * example, 60 dp at density 3 gives 180 px, plus a 126 px bar gives 306, but a total height of
     * 900 gives 900. An exception returns the last computed value.
     */
    public static int getInputAreaHeight(int para) {
        try {
            //        calculate the height of autolayout
            float inputAreaH = 0;
            if (mGEditBox != null) {
                inputAreaH = mGEditBox.getDefaultHeight();
            }
            mInputAreaHeight = dip2px(inputAreaH);

            if (isNavigationBarExist()) {
                mInputAreaHeight = dip2px(inputAreaH) + getNaviBarHeight(mContext);
            }
            if (mGEditBox != null) {
                int totalHeight = mGEditBox.getTotalHeight();
                if (totalHeight > 0) {
                    mInputAreaHeight = totalHeight;
                    Log.d("MyInput", "AI need real key board height.");
                }
            }
        } catch (Exception ex) {

        }
        return mInputAreaHeight;
    }

    /**
     * Returns 0 before any show event or after a hide. The argument is unused.
     */
    public static int getKeyBoardHeight(int para) {
        return mKeyBoradHeight;
    }

    /**
     * 导航栏高度
     */
    public static int getNaviBarHeight(Context context) {
        int result = 0;
        // Only checks that the config resource exists, not its value, unlike hasNavBar. Returns 0
        // when context is null or the resource is not found.
        if (context != null && context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    public static boolean hasNavBar(Context context) {
        boolean hasNav = false;
        if (context != null) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            // Requires both that the resource exists and that its value is true.
            if (resourceId > 0 && res.getBoolean(resourceId)) {
                hasNav = true;
            }
        }
        return hasNav;
    }

    /**
     * A value of 0 or less turns off the override in keyBoardShow.
     */
    public static void setRealKeyboardHeight(int height) {
        mRealKeyBoradHeight = height;
    }

    //check虚拟按键是否显示
    public static boolean isNavigationBarExist() {
        // Compares the full display size with the app's usable size. Any shortfall in width or
        // height counts as a bar, e.g. a real height of 2400 against a usable height of 2274.
        // mContext must be an Activity.
        Activity activity = (Activity) mContext;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        DisplayMetrics usableMetrics = new DisplayMetrics();
        display.getMetrics(usableMetrics);
        int usableHeight = usableMetrics.heightPixels;
        int usableWidth = usableMetrics.widthPixels;
        return displayWidth - usableWidth > 0 ||
                displayHeight - usableHeight > 0;
    }
    //check虚拟按键结束
}
