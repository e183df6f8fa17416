/*
 * Carries a page's HTTP call: url, method, string headers and a free-form body. The JsonAdapter on
 * data routes only that field through AsGiven, and the other fields use the default mapping.
 */
package com.teldatro.weex.lib.bean.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Parameters of fund.request.
 */
public class FundRequestBean {
    private String url;
    private String method;
    private HashMap<String, String> header;
    @JsonAdapter(AsGiven.class)
    private Object data;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public Object getData() {
        return data;
    }

    /**
     * Reads data with its numbers as the page wrote them (not as Doubles), so they are sent unchanged.
     */
    static class AsGiven implements JsonDeserializer<Object> {
        /**
         * Built once and shared. With LAZILY_PARSED_NUMBER a body number 1 is written back as 1,
         * where the default Object mapping would give 1.0.
         */
        private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // The outer context is unused, so this Gson parses the whole body into maps and lists,
            // and numbers keep their text.
            return GSON.fromJson(json, Object.class);
        }
    }
}
