// A stand-in for TTNet's generic network service interface (not the vendor's code): one method per HTTP method, each
// taking the path relative to the service's base URL, the query, the headers and the request context.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.RequestContext;

import java.util.List;
import java.util.Map;

import client.HeaderField;
import network.Call;

public interface INetworkApi {
    Call doGet(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context);

    Call doHead(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context);

    Call doPost(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context, TypedOutput body);

    Call doPut(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context, TypedOutput body);

    Call doPatch(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context, TypedOutput body);

    Call doDelete(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context);

    Call doOptions(String path, Map<String, String> query, List<HeaderField> headers, RequestContext context);
}
