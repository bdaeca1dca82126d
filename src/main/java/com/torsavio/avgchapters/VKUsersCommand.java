package com.torsavio.avgchapters;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.internal.ApiCommand;

import org.json.JSONObject;

/**
 * The VK API call that fetches the signed-in user: users.get with the 200px photo, its answer
 * {"response":[user]} read into a VKUser.
 */
public class VKUsersCommand extends ApiCommand<VKUser> {
    @Override
    protected VKUser onExecute(VKApiManager manager) throws Exception {
        VKMethodCall call = new VKMethodCall.Builder()
                .method("users.get")
                .args("fields", "photo_200")
                .build();
        return manager.execute(call, response -> new VKUser(new JSONObject(response).getJSONArray("response").getJSONObject(0)));
    }
}
