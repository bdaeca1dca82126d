// Stand-in for the VK SDK's parser of an API answer.
package com.vk.api.sdk;

public interface VKApiResponseParser<T> {
    T parse(String response) throws Exception;
}
