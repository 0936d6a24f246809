/*
 * Shows a detail tab's content in a WebView. onCreateView inflates the layout, hands the view to
 * the hosting pager as position 0, then either loads content as a URL when it starts with "http"
 * or wraps it as an HTML body through ProjectUtils.setWebViewData. The "content" argument must be
 * set before the view is created, since getArguments() is read without a check.
 */
package com.zalranex.haidouyc.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.ViewPagerForScrollView;

/**
 * 详情页的“详情”页签：把参数 content（HTML，或以 http 开头的网址）显示在 WebView 里。
 * 它是 pager 的第 0 页。
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends Fragment {

    private ViewPagerForScrollView pager;

    /**
     * For the system, which rebuilds a restored fragment through this constructor; onCreateView
     * then takes the pager from its container.
     */
    public WebViewFragment() {
    }

    public WebViewFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // The container is cast to ViewPagerForScrollView, so the fragment must sit directly in
        // one; this also fills the field when the no-argument constructor was used.
        pager = (ViewPagerForScrollView) container;
        pager.setObjectForPosition(view, 0);
        WebView webInfo = (WebView) view.findViewById(R.id.web_info);
        String content = getArguments().getString("content");
        // A null content goes to setWebViewData, which loads an empty body for it.
        if (content != null && content.startsWith("http")) {
            webInfo.loadUrl(content);
        } else {
            ProjectUtils.setWebViewData(webInfo, content);
        }
        return view;
    }
}
