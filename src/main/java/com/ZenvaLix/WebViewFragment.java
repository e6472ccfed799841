/*
 * Shows a web page inside the app: onCreateView inflates layoutId, loads url into its WebView with
 * JavaScript on, and installs a plain WebViewClient so followed links open in the same view.
 * setUrl changes only pages loaded by a later onCreateView.
 */
package com.ZenvaLix;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.PixeristFXFree.R;

public class WebViewFragment extends BaseFragment {

    Context context;
    int layoutId;
    String url = "http://gallery.example/inspiration/";

    WebView webView;

    public WebViewFragment(Context context, ImageView imageView, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        boolean handled = false;
        if (webView.canGoBack()) {
            // goBack only starts the step back, so the page gone back to is read from the history.
            WebBackForwardList history = webView.copyBackForwardList();
            webView.goBack();
            // Going back to an entry whose address contains url counts as handled; going back to
            // any other page still navigates but leaves handled false.
            if (history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl().contains(url)) {
                handled = true;
            }
        }
        // With no history this returns false and nothing navigates.
        return handled;
    }

    @Override
    public void setCallbacks(ToolListener toolListener) {
        this.callbacks = toolListener;
    }

    @Override
    public String getTitle() {
        return "ExibeWeb";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
