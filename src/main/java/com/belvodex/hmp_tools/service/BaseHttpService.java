package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HMPException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request over HTTP and returns the reply's body as text.
 */
public class BaseHttpService {
    private static final int TIMEOUT = 15000;

    protected Context context;

    public BaseHttpService(Context context) {
        this.context = context;
    }

    /** GET of the address. */
    public String commonRequest(HlmipURL url) throws HMPException {
        return commonRequest(url, null);
    }

    /** The address with each byte of its UTF-8 form outside printable ASCII percent-encoded; escapes already there stay. */
    private static String encode(String url) throws IOException {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            out.append(b > ' ' && b < 127 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xFF));
        }
        return out.toString();
    }

    /** POST of data as JSON when given, else GET. */
    public String commonRequest(HlmipURL url, String data) throws HMPException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(encode(url.getUrl())).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HMPException("HTTP " + code + " " + url.getUrl());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new HMPException(url.getUrl(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
