// Stand-in for the Box SDK's OAuth token class, under the name the code uses: a() is the refresh
// token, b() the access token.
package com.a.a.a;

public class d {
    private final String mAccessToken;
    private final String mRefreshToken;

    public d(String accessToken, String refreshToken) {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
    }

    public String a() {
        return mRefreshToken;
    }

    public String b() {
        return mAccessToken;
    }
}
