// Stand-in for Google Sign-In: the account picker answers with a result intent that carries the
// picked account's id token (EXTRA_ID_TOKEN) or, on failure or cancel, a status code
// (EXTRA_STATUS_CODE); the intent becomes the account or an ApiException with that status.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_STATUS_CODE = "statusCode";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            int code = data == null ? CommonStatusCodes.INTERNAL_ERROR : data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR);
            return Tasks.forException(new ApiException(new Status(code)));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
