/*
 * Fluent description of an HTTP request (type, full URL, headers, parameters, body and response
 * mode), which the session classes build and convert with toHttpMethodBase. The of factories
 * resolve the relative URL through the session when the request is built, so later baseUrl changes
 * do not affect it. GET puts parameters in the query string. POST sends parameters as a form body
 * in preference to any body, or sends the body as is. DELETE sends neither parameters nor body.
 */
package com.talrovex.common.share.rest;

import com.talrovex.common.share.util.InternetUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

public class RestMethod {

    public enum Type {
        GET, POST, DELETE
    }

    protected Type type;
    protected String fullUrl;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected String body;

    /**
     * Read only by GeomatykaSession.execute; OAuth2Session always decodes the body as text.
     */
    protected boolean responseAsBytes = false;

    private RestMethod(Type type) {
        this.type = type;
    }

    public static RestMethod ofType(Type type) {
        return new RestMethod(type);
    }

    public static RestMethod of(OAuth2Session ses, Type type, String relativeUrl) {
        return new RestMethod(type).fullUrl(ses.fullUrl(relativeUrl));
    }

    public static RestMethod of(GeomatykaSession ses, Type type, String relativeUrl) {
        return new RestMethod(type).fullUrl(ses.fullUrl(relativeUrl));
    }

    public RestMethod fullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
        return this;
    }

    public RestMethod param(String key, String value) {
        if (params == null)
            params = new LinkedHashMap<>();
        params.put(key, value);
        return this;
    }

    public RestMethod header(String key, String value) {
        if (headers == null)
            headers = new LinkedHashMap<>();
        headers.put(key, value);
        return this;
    }

    public RestMethod headers(Map<String, String> newHeaders) {
        // Replaces the whole map, dropping entries added earlier, and a HashMap does not keep
        // their order.
        headers = new HashMap<>(newHeaders);
        return this;
    }

    public RestMethod params(Map<String, String> newParams) {
        params = new HashMap<>(newParams);
        return this;
    }

    public RestMethod body(String body) {
        this.body = body;
        return this;
    }

    public RestMethod bodyRaw(String bodyRaw) {
        // Sets the same field as body(); the two differ only in name.
        this.body = bodyRaw;
        return this;
    }

    public RestMethod responseAsBytes() {
        responseAsBytes = true;
        return this;
    }

    public HttpMethodBase toHttpMethodBase() {

        HttpMethodBase o;
        switch (type) {
            case GET:
                try {
                    // Query encoding is done by InternetUtil.paramsToQuery; an encoding failure is
                    // rethrown unchecked, so no GET is built.
                    o = new GetMethod(fullUrl + (params == null ? "" : ("?" + InternetUtil.paramsToQuery(params))));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    throw new RuntimeException("Nieobsługiwane kodowanie!");
                }
                break;
            case POST:
                o = new PostMethod(fullUrl);
                break;
            case DELETE:
                o = new DeleteMethod(fullUrl);
                break;
            default:
                throw new RuntimeException("Nieobsługiwana metoda HTTP!");
        }

        if (headers != null) {
            for (String key : headers.keySet()) {
                o.setRequestHeader(key, headers.get(key));
            }
        }

        // When parameters are present, the body field is overwritten with the encoded form, so
        // toString afterwards shows the form string. If encoding fails, the previous body is sent
        // instead.
        if (params != null && o instanceof PostMethod) {

            try {
                body = InternetUtil.paramsToQuery(params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                ((PostMethod) o).setRequestEntity(new StringRequestEntity(body, "application/x-www-form-urlencoded", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else if (body != null && o instanceof PostMethod) {

            try {
                ((PostMethod) o).setRequestEntity(new StringRequestEntity(body, "raw", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return o;
    }

    @Override
    public String toString() {
        // Used by the session log methods, so headers and body, including credentials, appear
        // verbatim in the log output.
        return String.format("TYPE===%s; URI===%s; HEADERS===%s; PARAMS===%s; BODY===%s",
                (type == null ? null : type.name()), fullUrl, headers, params, body);
    }

    public boolean isResponseAsBytes() {
        return responseAsBytes;
    }
}
