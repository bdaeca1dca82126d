/*
 * Drives AppActivity's Facebook, Google and VK logins inside Robolectric and checks what reached
 * Unity. Each test calls a login method, takes the provider screen the activity started for a
 * result from the shadow activity, and feeds back a crafted result intent. It then reads
 * UnityPlayer.messages. setUp and loginMessages both clear that list, so each check sees only the
 * messages since the previous one, and a test can run a second login after the first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.torsavio.avgchapters.AppStart;
import com.torsavio.avgchapters.MyApplication;
import com.unity3d.player.UnityPlayer;
import com.vk.api.sdk.VK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 4, 5, 6: the Facebook, Google and VK logins and logouts, answered by the provider's result intent. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        MyApplication app = AppStart.started();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs work posted during setup before the list is cleared, so startup messages can't
        // reach the single-message checks below.
        shadowOf(Looper.getMainLooper()).idle();
        UnityPlayer.messages.clear();
    }

    /** The provider screen the login started (it must have the given action) answers with result. */
    private void answer(String action, int resultCode, Intent result) {
        // Takes the oldest recorded start-for-result off the shadow's list, so a second login in
        // the same test gets its own start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // Robolectric finds the request code that started.intent was launched with and delivers
        // onActivityResult with it. That lets callbacks keyed by request code, such as
        // LoginManager.REQUEST_CODE 64206, receive the result.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
    }

    /** The login answers and failures Unity received, as "method:json". */
    private List<String> loginMessages() {
        // Some answers reach Unity only through main-looper posts, such as
        // GraphRequest.executeAsync's callback, so the looper is drained before reading.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        for (String m : UnityPlayer.messages) {
            if (m.startsWith("CommonManager.ThirdLoginFinish:") || m.startsWith("CommonManager.OnReceiveException:")) {
                // Turns "CommonManager.ThirdLoginFinish:{...}" into "ThirdLoginFinish:{...}", the
                // method name, a colon and the JSON payload.
                sent.add(m.substring("CommonManager.".length()));
            }
        }
        // Clearing makes each call consume what it returned.
        UnityPlayer.messages.clear();
        return sent;
    }

    private JSONObject loginFinish(String logintype) throws Exception {
        List<String> sent = loginMessages();
        // The list is given as the failure text, so a wrong count shows every message received.
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("ThirdLoginFinish:"));
        JSONObject json = new JSONObject(sent.get(0).substring("ThirdLoginFinish:".length()));
        assertEquals(logintype, json.getString("logintype"));
        return json;
    }

    private void assertFailure(String msgStart) throws Exception {
        List<String> sent = loginMessages();
        assertEquals(sent.toString(), 1, sent.size());
        JSONObject json = new JSONObject(sent.get(0).substring("OnReceiveException:".length()));
        // Login failures are expected to carry parm1 "6050". msg is only compared by its start.
        assertEquals("6050", json.getString("parm1"));
        assertTrue(json.getString("msg"), json.getString("msg").startsWith(msgStart));
    }

    @Test
    public void facebookLoginSendsTheProfileAndEndsTheSession() throws Exception {
        activity.FacebookLogin("");
        // With RESULT_OK and an account but no EXTRA_ERROR, the LoginManager stub sets the current
        // token and calls onSuccess. photo is expected from the nested picture.data.url.
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCOUNT,
                "{\"id\":\"fb7\",\"name\":\"Ann Lee\",\"email\":\"ann@example.com\",\"picture\":{\"data\":{\"url\":\"https://fb.example/ann.jpg\"}}}"));
        JSONObject json = loginFinish("facebook");
        assertEquals("fb7", json.getString("id"));
        assertEquals("Ann Lee", json.getString("name"));
        assertEquals("ann@example.com", json.getString("email"));
        assertEquals("https://fb.example/ann.jpg", json.getString("photo"));
        // The stub set this token on success, so null here means it was cleared again by the time
        // the answer reached Unity.
        assertNull(AccessToken.getCurrentAccessToken());

        activity.FacebookLogin("");
        // In the stub, EXTRA_ERROR is checked before the result code, so this gives onError even
        // with RESULT_OK.
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "login denied"));
        assertFailure("facebook onError:  FacebookException: login denied");
    }

    @Test
    public void googleLoginSendsTheFirebaseUserAndLogsOut() throws Exception {
        activity.GoogleLogin("");
        // The id token's "sub" becomes the id "g42" sent to Unity.
        answer(GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN,
                "{\"sub\":\"g42\",\"name\":\"Bo Chen\",\"email\":\"bo@example.com\",\"picture\":\"https://g.example/bo.png\"}"));
        JSONObject json = loginFinish("googleplus");
        assertEquals("g42", json.getString("id"));
        assertEquals("Bo Chen", json.getString("name"));
        assertEquals("bo@example.com", json.getString("email"));
        assertEquals("https://g.example/bo.png", json.getString("photo"));

        // getDeclaredMethod finds the method whatever its access, but only if AppActivity itself
        // declares it. setAccessible then allows the call from this class.
        Method logout = AppActivity.class.getDeclaredMethod("GoogleLoginOut", String.class);
        logout.setAccessible(true);
        logout.invoke(activity, "");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        activity.GoogleLogin("");
        answer(GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 12501));
        assertFailure("google sign in failed:  ApiException: 12501");
    }

    @Test
    public void vkLoginSendsTheFetchedUser() throws Exception {
        Intent account = new Intent().putExtra(VK.EXTRA_EMAIL, "ivan@example.com").putExtra(VK.EXTRA_USER,
                "{\"id\":501,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\",\"photo_200\":\"https://vk.example/ivan.jpg\"}");
        activity.VKLogin();
        answer(VK.ACTION_AUTH, Activity.RESULT_OK, account);
        JSONObject json = loginFinish("vkontake");
        assertEquals("501", json.getString("id"));
        assertEquals("Ivan Petrov", json.getString("name"));
        assertEquals("ivan@example.com", json.getString("email"));
        assertEquals("https://vk.example/ivan.jpg", json.getString("photo"));
        assertFalse(VK.isLoggedIn());
    }

    @Test
    public void vkFailuresReachTheFailureMessage() throws Exception {
        // cancelled: no result data, so the result also passes the other handlers, which ignore it
        activity.VKLogin();
        answer(VK.ACTION_AUTH, Activity.RESULT_CANCELED, null);
        assertFailure("vk login failed:  1");

        // signed in, then VKLogout before the user is fetched: the fetch fails
        activity.VKLogin();
        answer(VK.ACTION_AUTH, Activity.RESULT_OK, new Intent().putExtra(VK.EXTRA_USER, "{\"id\":501}"));
        // Called before loginMessages drains the main looper, so work posted there by the login
        // runs after the logout.
        activity.VKLogout();
        assertFailure("vk access token failed:  ");
    }
}
