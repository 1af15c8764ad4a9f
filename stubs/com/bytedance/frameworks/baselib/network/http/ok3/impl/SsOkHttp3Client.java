// A stand-in for the TTNet network library's okhttp client (not the vendor's code): only the authenticator callers use.
package com.bytedance.frameworks.baselib.network.http.ok3.impl;

import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;

import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class SsOkHttp3Client {
    public static class Ok3SsCall {
        // okhttp Authenticator body: answers a 401 with basic credentials once; gives up if they were already sent
        public static Request b(BaseRequestContext.AuthCredentials credentials, Route route, Response response) {
            if (response.request().header("Authorization") != null) {
                return null;
            }
            return response.request().newBuilder()
                    .header("Authorization", Credentials.basic(credentials.username, credentials.password))
                    .build();
        }
    }
}
