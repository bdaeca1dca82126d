// Stand-in for the VK SDK's API manager: there is no VK server here, so users.get is answered
// with the signed-in account, in the server's answer form {"response":[user]}; with no one signed
// in the call fails as the server would.
package com.vk.api.sdk;

public class VKApiManager {
    private final String account;

    VKApiManager(String account) {
        this.account = account;
    }

    public <T> T execute(VKMethodCall call, VKApiResponseParser<T> parser) throws Exception {
        if (account == null) {
            throw new IllegalStateException("User authorization failed: no access_token passed.");
        }
        if (!"users.get".equals(call.getMethod())) {
            throw new IllegalArgumentException("Unknown method passed: " + call.getMethod());
        }
        return parser.parse("{\"response\":[" + account + "]}");
    }
}
