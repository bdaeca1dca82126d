/*
 * Started service that rebuilds a stored notification and uses it to enter the foreground. On each
 * start command it reads the style-3 notification text from NotificationUtils and parses it from
 * JSON into a map. It wraps the map in NotificationParams with setMoreShot(true) and hands it to
 * FCMDisplayNotification. The builder callback calls startForeground with NOTI_ID only while the
 * application reports itself as in the foreground. Binding is not offered, since onBind returns
 * null.
 */
package com.torsavio.avgchapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.torsavio.avgchapters.notification.FCMDisplayNotification;
import com.torsavio.avgchapters.notification.NotificationParams;
import com.torsavio.avgchapters.notification.NotificationUtils;

import org.json.JSONObject;

import java.util.Map;

public class PushService extends Service {
    String TAG="PushService";
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    public void CreateRemainNotification(){
        String notification = NotificationUtils.GetNotificationByStyle(3); // 스타일 3 Notification 내용 가져옴
        // Logs only whether the stored text is empty, not its content.
        Log.d(TAG,"CreateRemainNotification : "+notification.isEmpty() );

        // With no stored style-3 notification, the method returns before any foreground or stop
        // call.
        if(notification.isEmpty()) {
            return;
        }

        try {

            JSONObject jsonData = new JSONObject(notification); // 가져온 Notification 내용을 json 타입으로 파싱함
            Map<String, String> data = NotificationUtils.jsonToHashMap(jsonData); // json 타입 Notification 내용을 map 타입으로 파싱함

            NotificationParams params = new NotificationParams(data);
            params.setMoreShot(true);

            // FCMDisplayNotification needs the context shared through NotificationUtils; without
            // it, the service removes its notification and stops itself instead.
            if(NotificationUtils._context != null) {
                FCMDisplayNotification displayNotification = new FCMDisplayNotification(NotificationUtils._context, params);
                displayNotification.createNotificationBuild(builder -> {
                    try {
                        if (MyApplication.getApplication().isForeground())
                            startForeground(NotificationUtils.NOTI_ID, builder.build());
                    } catch (Exception e) {
                        MarsLog.i("PushService Create Exception:" + e.fillInStackTrace().toString());
                    }
                    // The callback is declared to return a value, so it returns null after the
                    // foreground attempt.
                    return null;
                });
            } else {
                // context가 null이면 foreground 해제 및 pushservice 종료
                stopForeground(true);
                stopSelf();
            }
        } catch(Exception e){
            // A JSON parse failure or any other exception in the block above is logged with this
            // fixed text only; the service is not stopped here.
            MarsLog.e("json convert  Error" );
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        CreateRemainNotification();
        return START_NOT_STICKY; // 시스템이 서비스만 종료할 경우(Start Service) -> 시스템이 여유롭게 될 때 다시 재생성 안함
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }


}
