/*
 * Sends REST calls through one shared Commons HttpClient and, for authorized calls, attaches an
 * Authorization header plus a derived OwnerAuthorization value that is cached for ten minutes.
 * executeWithAuthorization first checks whether the cached value is within 15 seconds of expiry.
 * If it is, refreshOwnerAuthorization posts the secret to the owner authorize endpoint, hashes the
 * returned Key with a date-derived hash, and stores the result with a new expiry. execute turns a
 * RestMethod into an HTTP method, runs it, wraps the status and body in a RestResponse and
 * releases the connection. Protocol and transport failures are logged to an optional LogListener
 * and yield null.
 */
package com.talrovex.common.share.rest;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CertUtil;
import com.talrovex.common.share.util.HashUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.lang.exception.ExceptionUtils;

public class GeomatykaSession {

    protected HttpClient client = new HttpClient();
    protected String baseUrl;
    protected OAuth2Session.LogListener logListener;

    private String authorization;
    private String secret;

    protected String ownerAuthorization;
    /**
     * Starting at -1 makes the expiry check true on the first authorized call, so the first call
     * always fetches a fresh ownerAuthorization.
     */
    protected Long atValidUntil = -1l;
    /**
     * A refresh starts this many milliseconds before atValidUntil, so a value does not lapse while
     * a request is in flight.
     */
    private static final int NETWORK_DELAY_OFFSET = 15 * 1000; //15 sec
    /**
     * Lifetime given to a new ownerAuthorization, counted from the moment the auth reply is
     * parsed, not from anything in the reply.
     */
    private static final int OA_VALIDITY_TIME = 10 * 60 * 1000; //10 min

    public GeomatykaSession(String baseUrl, String authorization, String secret) {
        this.baseUrl = baseUrl;
        setAuthorization(authorization);
        setSecret(secret);
    }

    public GeomatykaSession() {
    }

    /**
     * Returns null when the authorization step throws, for example when a key is missing or the
     * auth reply is not 200; callers see the same null as for a transport failure in execute.
     */
    public RestResponse executeWithAuthorization(RestMethod restMethod) {

        try {
            ensureValidOwnerAuthorization(restMethod);
        } catch (Exception e) {
            log("Błąd autoryzacji.");
            log(e);
            return null;
        }
        return execute(restMethod);
    }

    public RestResponse execute(RestMethod restMethod) {

        HttpMethodBase httpMethodBase = null;
        RestResponse ret;
        try {
            log(restMethod);
            httpMethodBase = restMethod.toHttpMethodBase();
            // Any status code, including 4xx and 5xx, is returned in the RestResponse rather than
            // treated as an error here.
            int statusCode = client.executeMethod(httpMethodBase);
            byte[] responseBody = httpMethodBase.getResponseBody();
            ret = new RestResponse();
            ret.setHttpCode(statusCode);
            // In byte mode the raw body is kept; otherwise it is decoded as UTF-8, and a null body
            // stays null.
            if (restMethod.isResponseAsBytes())
                ret.setResponseBytes(responseBody);
            else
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
            // The finally block also runs on the null-returning catch paths, so the connection is
            // released whenever the method object was created.
            if (httpMethodBase != null) {
                httpMethodBase.releaseConnection();
            }
        }
    }

    private void ensureValidOwnerAuthorization(RestMethod restMethod) throws Exception {

        // The authorization and secret checks run only when a refresh is due; while the cached
        // value is still valid the headers are added without checking them.
        if (System.currentTimeMillis() + NETWORK_DELAY_OFFSET > atValidUntil) {
            if (StrUtil.isBlank(getAuthorization()))
                throw new Exception("Przerywam wykonanie metody z powodu braku klucza 'authorization'.");
            if (StrUtil.isBlank(getSecret()))
                throw new Exception("Przerywam wykonanie metody z powodu braku klucza 'secret'.");
            refreshOwnerAuthorization();
        }

        // Both headers are set on every call, not only after a refresh; header() stores into a
        // map, so a caller's earlier value for the same key is replaced.
        restMethod.header("Authorization", StrUtil.toString(getAuthorization()));
        restMethod.header("OwnerAuthorization", StrUtil.toString(ownerAuthorization));
    }

    /**
     * Calls execute rather than executeWithAuthorization, so the token request itself does not go
     * back through the expiry check; being public, it can also be used to force a refresh.
     */
    public void refreshOwnerAuthorization() throws Exception {
        log("!! Pobranie tymczasowego tokena.");
        RestMethod method =
                RestMethod
                        .of(this, RestMethod.Type.POST, "/api/system/owner/authorize")
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/json")
                        .header("Authorization", StrUtil.toString(getAuthorization()))
                        .bodyRaw(String.format("{ \"Secret\" : \"%s\" }", getSecret()));

        RestResponse response = execute(method);
        handleAuthResponse(response);
    }

    /**
     * Only an exact 200 counts as success; any other status raises ServiceException, with the
     * parsed error details appended to the message.
     */
    private void handleAuthResponse(RestResponse response) throws Exception {
        String respBody = response.getResponse();
        if (response.getHttpCode() == 200) {
            parseAuthResponse(respBody);
        } else {
            String details = parseAuthErrorDetails(respBody);
            ServiceException serviceException = new ServiceException("Nieudana autoryzacja." + details);
            log(serviceException);
            throw serviceException;
        }
    }

    /**
     * Returns an empty string when the body has no ResponseStatus or cannot be parsed. If any of
     * the three nested fields is missing, getNestedField throws, which is caught here and also
     * yields an empty string. For ResponseStatus {ErrorCode X, Message m, StackTrace s}, the
     * result is "Błąd autoryzacji (kod: X, opis: m, stos błędu:" followed by a newline and s.
     */
    private String parseAuthErrorDetails(String respBody) {
        try {
            if (!ParseJson.hasField(respBody, "ResponseStatus"))
                return "";

            String errorCode = ParseJson.getNestedField(respBody, Arrays.asList("ResponseStatus", "ErrorCode"));
            String message = ParseJson.getNestedField(respBody, Arrays.asList("ResponseStatus", "Message"));
            String stackTrace = ParseJson.getNestedField(respBody, Arrays.asList("ResponseStatus", "StackTrace"));

            return String.format("Błąd autoryzacji (kod: %s, opis: %s, stos błędu:\n%s",
                    errorCode, message, stackTrace);

        } catch (Throwable e) {
            log("Błąd parsowania błędu autoryzacji:");
            log(respBody);
            log(e);
            return "";
        }
    }

    private void parseAuthResponse(String respBody) throws Exception {
        String key = ParseJson.getField(respBody, "Key");
        ownerAuthorization = computeOwnerAuthorization(key);

        atValidUntil = System.currentTimeMillis() + OA_VALIDITY_TIME;
    }

    /**
     * Produces sha256(key + ";" + date hash), so the same Key yields a different value on a
     * different calendar day.
     */
    private String computeOwnerAuthorization(String key) {
        return HashUtil.sha256(key + ";" + datePartGeneratingFunc());
    }

    /**
     * Uses the default time zone. Worked example for day 5, month 3: (5+3)² + (5−3)³ = 64 + 8 =
     * 72, then 72³ = 373248, and the method returns sha256("373248").
     */
    private static String datePartGeneratingFunc() {
        LocalDate now = LocalDate.now();
        long day = now.getDayOfMonth();
        long mon = now.getMonthValue();
        long res;
        res = (day + mon) * (day + mon) + (day - mon) * (day - mon) * (day - mon);
        // The values stay well inside the long range. Day 31 of month 1 gives 32² + 30³ = 28024,
        // whose cube is about 2.2e13. The result can be negative: day 1 of month 12 gives 169 −
        // 1331 = −1162, so the hashed text starts with '-'.
        res = 1l * res * res * res;
        return HashUtil.sha256(res + "");
    }

    public String fullUrl(String relativeUrl) {
        // A plain concatenation with no slash added, so the "/api/..." path above relies on
        // baseUrl having no trailing slash.
        return baseUrl + relativeUrl;
    }

    public void setTrustedIntermediateCerts(List<X509Certificate> certs, String host, int port) throws Exception {
        // Clearing baseUrl makes relative URLs bare paths, which the client resolves against the
        // host and certificate-based protocol set on the next line.
        setBaseUrl("");
        Protocol rxhttps = CertUtil.getRxProtocol("https", port, certs, false);
        client.getHostConfiguration().setHost(host, port, rxhttps);
    }

    public void setProxy(String proxyHost, int proxyPort) {
        client.getHostConfiguration().setProxy(proxyHost, proxyPort);
    }

    protected void log(Object o) {
        // Throwables are logged as full stack traces and other values through StrUtil.toString;
        // without a listener nothing is logged.
        if (logListener != null)
            logListener.log(o instanceof Throwable ? ExceptionUtils.getStackTrace((Throwable) o) : StrUtil.toString(o));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public OAuth2Session.LogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(OAuth2Session.LogListener logListener) {
        this.logListener = logListener;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
