// Stand-in for the VK SDK's API method call: the method name and its arguments.
package com.vk.api.sdk;

import java.util.HashMap;
import java.util.Map;

public class VKMethodCall {
    private final String method;
    private final Map<String, String> args;

    private VKMethodCall(String method, Map<String, String> args) {
        this.method = method;
        this.args = args;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    /**
     * Unlike the VK SDK's Builder, this stub's Builder has no version setter for the API version.
     */
    public static class Builder {
        private String method;
        private final Map<String, String> args = new HashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder args(String key, String value) {
            args.put(key, value);
            return this;
        }

        public VKMethodCall build() {
            return new VKMethodCall(method, args);
        }
    }
}
