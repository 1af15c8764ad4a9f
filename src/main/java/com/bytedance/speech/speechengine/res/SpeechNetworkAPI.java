/*
 * Declares two request methods that each return a Call. The POST method sends a field map and the
 * GET method sends an encoded query map. Both also take a boolean flag, an index and a URL.
 */
package com.bytedance.speech.speechengine.res;

import java.util.Map;

import network.Call;

import http.FieldMap;
import http.GET;
import http.POST;
import http.QueryMap;
import http.Request;
import http.Unique;
import http.Url;
import http.Index;

public interface SpeechNetworkAPI {
    @Request
    @POST
    Call doPost(@Unique boolean action, @Index int index, @Url String url, @FieldMap Map<String, Object> params);

    @Request
    @GET
    Call doGet(@Unique boolean action, @Index int index, @Url String url, @QueryMap(encode = true) Map<String, String> headers);
}
