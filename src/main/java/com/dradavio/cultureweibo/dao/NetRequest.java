/*
 * Sends GET and POST requests through one shared asynchronous client: each call prefixes the app's
 * base URL to the relative path, logs it, encodes spaces and passes the response to the caller's
 * handler. The constructor builds that client as a subclass that gives every request its own
 * HttpContext layered over the client's. Because the client is a static field, building another
 * NetRequest replaces it for every caller.
 */
package com.dradavio.cultureweibo.dao;

import android.content.Context;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dradavio.cultureweibo.util.GlobalVal;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@Singleton
public class NetRequest {
    /**
     * Shared by all instances and set only in the constructor, so it is null until a NetRequest
     * has been built.
     */
    public static AsyncHttpClient client;

    @Inject
    public NetRequest() {
        client = new AsyncHttpClient() {
            // Each request keeps its connection in a context of its own: in the client's one
            // context, a request running beside another read that one's released connection.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                           String contentType, ResponseHandlerInterface responseHandler, Context context) {
                // A BasicHttpContext built on a parent reads through to the parent's attributes
                // but keeps its own writes, so per-request state never lands in the shared
                // context.
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
    }

    public void regGet(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        String url = getRegAbsoluteUrl(urlString);
        Log.i("dxDao-regGet", url);
        // Only spaces are encoded: for example "news/a b" becomes "news/a%20b", while other
        // reserved characters pass through unchanged.
        url = url.replaceAll(" ", "%20");
        client.get(url, params, res);
    }

    public void regPost(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        Log.i("dxDao-regPost", getRegAbsoluteUrl(urlString));
        String url = getRegAbsoluteUrl(urlString).replaceAll(" ", "%20");
        client.post(url, params, res);
    }

    private String getRegAbsoluteUrl(String relativeUrl) {
        // Plain concatenation with no separator added, so the relative path must carry any slash
        // the base URL lacks.
        return GlobalVal.AppBaseUrl + relativeUrl;
    }

}
