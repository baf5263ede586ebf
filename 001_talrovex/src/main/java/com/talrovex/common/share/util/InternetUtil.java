/*
 * Makes HTTP requests: GET through a Commons HttpClient that RxProxy and getHttpClient configure,
 * and form POST through a URLConnection. doHttpGet builds a client with a 5000 ms timeout and an
 * optional proxy, accepts only status 200 and releases the connection afterwards. sendPost
 * form-encodes a parameter map with paramsToQuery, writes it as the body and reads the reply as
 * UTF-8 text.
 */
package com.talrovex.common.share.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.BooleanUtils;

public class InternetUtil {

    /**
     * One charset for the Accept-Charset and Content-Type headers, the POST body bytes, value
     * encoding in paramsToQuery and decoding of the POST reply.
     */
    private static final String charset = "UTF-8";
    
    public static class RxProxy {
        private final String adres;
        private final int port;

        /**
         * The constructor is private; instances come only from the getRxProxy factories, which
         * return null rather than a proxy lacking an address or port.
         */
        private RxProxy (String adres, int port) {
            this.adres = adres;
            this.port = port;
        }
        public String getAdres() {
            return adres;
        }
        public int getPort() {
            return port;
        }

        public static RxProxy getRxProxy(String adres, Integer port) {
            return StrUtil.isNotEmpty(adres) && port != null ? new RxProxy(adres, port) : null;
        }
        public static RxProxy getRxProxy(Boolean isProxy, String adres, Integer port) {
            // The flag must be Boolean.TRUE; false or null gives null whatever the address and
            // port.
            return BooleanUtils.isTrue(isProxy) ? getRxProxy(adres, port) : null;
        }
    }

    public static Proxy getProxy(String host, Integer port) {
        return StrUtil.isNotEmpty(host) && port != null ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)) : null;
    }

    public static HttpClient getHttpClient(int timeout, RxProxy proxy) {
        HttpClient client = new HttpClient();
        if (proxy != null) {
            client.getHostConfiguration().setProxy(proxy.getAdres(), proxy.getPort());
        }
        // The same value, in milliseconds, bounds both opening the connection and each wait for
        // data on the socket.
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
        client.getHttpConnectionManager().getParams().setSoTimeout(timeout);
        return client;
    }

    public static byte[] doHttpGet(String uri) throws IOException {
        return doHttpGet(uri, null);
    }

    public static String doHttpGetAsString(String uri) throws Exception {
        return new String(doHttpGet(uri, null), Charset.forName("UTF-8"));
    }

    public static byte[] doHttpGet(String uri, RxProxy proxy) throws IOException {
        GetMethod method = new GetMethod(uri);
        try {
            method.setFollowRedirects(true);
            HttpClient client = getHttpClient(5000, proxy);
            int status = client.executeMethod(method);
            // Only status 200 returns the body; every other status, including other 2xx codes,
            // becomes an IOException carrying the code.
            switch (status) {
                case 200:
                    return method.getResponseBody();
                default:
                    throw new IOException("Błąd HTTP (" + status + ")");
            }
        } finally {
            // Runs on success and on failure, so the connection is released even when
            // executeMethod or the status check throws.
            method.releaseConnection();
        }
    }

    public static String sendPost(String url, Map<String, String> params) throws MalformedURLException, UnsupportedEncodingException, IOException {
        // A null map sends an empty body.
        return sendPost(url, params != null ? paramsToQuery(params) : "");
    }

    protected static String sendPost(String url, String queryPostowe) throws MalformedURLException, IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setDoOutput(true); // Triggers POST.
        connection.setRequestProperty("Accept-Charset", charset);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset);

        OutputStream output = connection.getOutputStream();
        output.write(queryPostowe.getBytes(charset));
        // The body is written before getInputStream, which sends the request and waits for the
        // reply.
        InputStream response = connection.getInputStream();
        String responseAsString = StreamUtil.readInputStreamIntoString(response, charset);
        return responseAsString;
    }

    public static String paramsToQuery(Map<String, String> params) throws UnsupportedEncodingException {
        String AMP = "&";
        String EQUAL = "=";
        StringBuilder sb = new StringBuilder();
        boolean kolejnyParametr = false;
        // Keys are appended as they are and only values are URL-encoded, in the map's iteration
        // order; {"q"="a b"} gives "q=a+b", and "&" goes before each pair after the first.
        for (String klucz : params.keySet()) {
            if (kolejnyParametr) {
                sb.append(AMP);
            } else {
                kolejnyParametr = true;
            }
            sb.append(klucz);
            sb.append(EQUAL);
            sb.append(URLEncoder.encode(params.get(klucz), charset));
        }
        return sb.toString();
    }

}
