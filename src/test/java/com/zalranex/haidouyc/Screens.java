/*
 * Helpers the tests share for reading screens, talking to the backend and signing in. text and
 * count read views directly, and settle runs the main looper for a fixed time. answer sends
 * URL-encoded form fields over HTTPS and parses the whole JSON reply; the TLS context it uses is
 * built once by stubTls from a PKCS12 file and cached in tls. post is answer plus an assertion
 * that code is "1", and signIn chains three posts and then stores the token in shared preferences.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static com.zalranex.haidouyc.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;

/** Shared test steps: read a screen, talk to the backend stand-in, sign in as the app stores it. */
final class Screens {
    private Screens() {
    }

    static String text(Activity activity, int id) {
        // If the id is missing, findViewById returns null and the cast in text(View) fails; the
        // view must be a TextView.
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static int count(View list) {
        // An AdapterView with no adapter yet counts as 0, so a condition such as count(list) > 0
        // can be polled before the screen has set one.
        return ((AdapterView<?>) list).getAdapter() == null ? 0 : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Runs the main looper for the given time (answers that should not come, pages that should not grow). */
    static void settle(long millis) throws Exception {
        // The deadline is fixed once and captured by the lambda, so settle(300) started at t=1000
        // keeps the looper running until the clock passes 1300.
        long until = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > until);
    }

    /** Posts a form to the backend the way the app's screens do; returns the whole answer. */
    static JSONObject answer(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields are name/value pairs taken two at a time. An odd count fails on fields[i + 1].
        // Only values are encoded: ("phone", "a b", "type", "0") becomes "phone=a+b&type=0".
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.example/index.php/api/" + path).openConnection();
        // The handshake uses the cached context, which trusts only the certificates in the loaded
        // keystore and not the platform defaults.
        c.setSSLSocketFactory(stubTls().getSocketFactory());
        // With output enabled, opening the output stream turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The "\A" delimiter makes the Scanner return the whole reply as one token. An error
        // status makes getInputStream throw, and an empty body makes next() throw.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /**
     * Written only inside the synchronized stubTls, so every caller after the first gets the same
     * context.
     */
    private static SSLContext tls;

    /** Trusts the stand-in's own certificate (stubs/backend/stub.p12), as the app's https hosts are served; made once. */
    private static synchronized SSLContext stubTls() throws Exception {
        if (tls != null) {
            return tls;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/backend/stub.p12")) {
            store.load(in, "stubpass".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is sent; the null random source lets the
        // default be used.
        context.init(null, trust.getTrustManagers(), null);
        return tls = context;
    }

    /** Posts a form that must succeed; returns its data. */
    static String post(String path, String... fields) throws Exception {
        JSONObject answer = answer(path, fields);
        // The whole reply is the failure message, so a refused call shows what the server said.
        assertEquals(answer.toJSONString(), "1", answer.getString("code"));
        return answer.getString("data");
    }

    /** A new account with password 123456, signed in the way LoginActivity stores it; returns the token. */
    static String signIn(Application app, String phone) throws Exception {
        // The server handle is needed only to read the SMS code recorded for this phone, which is
        // why send_Sms must come before sign.
        stub.backend.Server server = stub.backend.Server.start();
        post("User/send_Sms", "phone", phone, "type", "0");
        post("User/sign", "phone", phone, "password", "123456", "sms", server.lastSmsCode(phone));
        // login returns its data as a JSON string, so it is parsed a second time to read the
        // token.
        String token = JSON.parseObject(post("User/login", "phone", phone, "password", "123456")).getString("token");
        ProjectUtils.setStringSP(app, "token", token);
        return token;
    }
}
