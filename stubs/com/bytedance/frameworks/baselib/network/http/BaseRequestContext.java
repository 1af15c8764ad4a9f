// A stand-in for the TTNet network library's request context (not the vendor's code): only the basic-auth credentials callers use.
package com.bytedance.frameworks.baselib.network.http;

public class BaseRequestContext {
    // User name and password for HTTP basic authentication
    public static class AuthCredentials {
        public String username;
        public String password;

        public AuthCredentials(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }
}
