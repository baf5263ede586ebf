/*
 * Sends REST calls through a shared Commons HttpClient, attaching an OAuth2 bearer access token to
 * calls made through executeWithOauth2. When the token is within 15 seconds of expiry, it first
 * tries the refresh-token grant and, if that throws, falls back to the client-credentials grant.
 * Both grants post form parameters to "oauth2/token" and, on a 200 reply, store access_token,
 * refresh_token and an expiry computed from expires_in. The execute path, logging and certificate
 * setup mirror GeomatykaSession, which also uses the LogListener interface declared here.
 */
package com.talrovex.common.share.rest;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CertUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.lang.exception.ExceptionUtils;

public class OAuth2Session {

    protected HttpClient client = new HttpClient();
    protected String baseUrl;
    protected LogListener logListener;

    protected String clientId;
    protected String clientSecret;

    protected String accessToken;
    protected String refreshToken;

    /**
     * Starting at -1 forces a token request on the first executeWithOauth2 call.
     */
    protected Long atValidUntil = -1l;

    private static final int NETWORK_DELAY_OFFSET = 15 * 1000; //15 sec

    public OAuth2Session(String baseUrl, String clientId, String clientSecret, String refreshToken) {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.accessToken = null;
        this.refreshToken = refreshToken;
    }

    public OAuth2Session() {
    }

    /**
     * Returns null without sending anything when no access token could be obtained; errors from
     * both grants are printed, not thrown.
     */
    public RestResponse executeWithOauth2(RestMethod restMethod) {

        ensureValidAccessToken(restMethod);

        if (StrUtil.isBlank(accessToken))
            return null;

        return execute(restMethod);
    }

    public RestResponse execute(RestMethod restMethod) {

        HttpMethodBase httpMethodBase = null;
        RestResponse ret;
        try {
            log(restMethod);
            httpMethodBase = restMethod.toHttpMethodBase();
            int statusCode = client.executeMethod(httpMethodBase);
            byte[] responseBody = httpMethodBase.getResponseBody();
            ret = new RestResponse();
            ret.setHttpCode(statusCode);
            // Unlike GeomatykaSession, the body is always decoded as a UTF-8 string, and the
            // responseAsBytes flag is not consulted.
            ret.setResponse(responseBody == null ? null : StrUtil.toUtf8(responseBody));
            log(ret);
            return ret;

        } catch (HttpException e) {
            log("Fatal protocol violation: ");
            log(e);
            return null;
        } catch (IOException e) {
            log("Fatal transport error: " + e.getMessage());
            log(e);
            return null;
        } finally {
            if (httpMethodBase != null) {
                httpMethodBase.releaseConnection();
            }
        }
    }

    private void ensureValidAccessToken(RestMethod restMethod) {
        // Any exception from the refresh grant falls through to client credentials: a missing
        // refresh token, a non-200 reply, a parse failure, or a null response from execute. If
        // both fail, the previous accessToken stays and is still attached to the request.
        if (System.currentTimeMillis() + NETWORK_DELAY_OFFSET > atValidUntil) {
            try {
                refreshAtAndRtByPreviousRt();
            } catch (Exception e) {
                try {
                    retrieveAtBySecret();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        restMethod.header("Authorization", "Bearer " + accessToken);
    }

    public void retrieveAtBySecret() throws Exception {
        log("!! RETRIEVE_BY_SECRET");
        RestMethod method =
                RestMethod
                        .of(this, RestMethod.Type.POST, "oauth2/token")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .param("client_id", clientId)
                        .param("client_secret", clientSecret)
                        .param("grant_type", "client_credentials");

        RestResponse response = execute(method);
        handleAuthResponse(response);
    }

    private void handleAuthResponse(RestResponse response) throws Exception {
        String respBody = response.getResponse();
        // Only an exact 200 is accepted; any other status throws, which ensureValidAccessToken
        // treats as a failed grant.
        if (response.getHttpCode() == 200) {
            parseAuthResponse(respBody);
        } else {
            ServiceException serviceException = new ServiceException("Nie udało się pobrać AT lub RT");
            log(serviceException);
            throw serviceException;
        }
    }

    private void parseAuthResponse(String respBody) throws Exception {
        accessToken = ParseJson.getField(respBody, "access_token");
        // The refresh token is overwritten even when the reply has none. It then becomes null, and
        // the next expiry goes straight to client credentials because the refresh grant throws on
        // a blank token.
        refreshToken = ParseJson.getField(respBody, "refresh_token");
        long atValidPeriod;
        try {
            // expires_in is in seconds and is converted to milliseconds, so 3600 gives 3,600,000.
            // A missing or non-numeric value throws here and leaves -1, so the next call refreshes
            // again.
            atValidPeriod = 1000l * Long.valueOf(ParseJson.getField(respBody, "expires_in"));
        } catch (Exception e) {
            atValidPeriod = -1; // przymusowa aktualizacja
        }
        atValidUntil = System.currentTimeMillis() + atValidPeriod;
    }

    public void refreshAtAndRtByPreviousRt() throws Exception {
        log("** REFRESH");
        // Fails before any request is made, so a missing refresh token costs no network round
        // trip.
        if (StrUtil.isBlank(refreshToken))
            throw new ServiceException("Brak RT. Odświeżenie RT niemożliwe.");
        RestMethod method =
                RestMethod
                        .of(this, RestMethod.Type.POST, "oauth2/token")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .param("refresh_token", refreshToken)
                        .param("client_id", clientId)
                        .param("client_secret", clientSecret)
                        .param("grant_type", "refresh_token");

        RestResponse response = execute(method);
        handleAuthResponse(response);
    }

    public String fullUrl(String relativeUrl) {
        return baseUrl + relativeUrl;
    }

    public void setTrustedIntermediateCerts(List<X509Certificate> certs, String host, int port) throws Exception {
        // Clearing baseUrl makes relative URLs bare paths, which the client resolves against the
        // host and certificate-based protocol configured on the next lines.
        setBaseUrl("");
        Protocol rxhttps = CertUtil.getRxProtocol("https", port, certs, false);
        client.getHostConfiguration().setHost(host, port, rxhttps);
    }

    public void setProxy(String proxyHost, int proxyPort) {
        client.getHostConfiguration().setProxy(proxyHost, proxyPort);
    }

    protected void log(Object o) {
        if (logListener != null)
            logListener.log(o instanceof Throwable ? ExceptionUtils.getStackTrace((Throwable) o) : StrUtil.toString(o));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    /**
     * Receives text that is already formatted; the log methods turn throwables into stack traces
     * before calling it.
     */
    public interface LogListener {
        void log(String s);
    }
}
