// Stand-in for the url_launcher plugin's WebViewActivity: shows "url" in a WebView with the given settings and headers.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import java.util.HashMap;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // No WebViewClient or close-broadcast receiver is set up here, unlike the plugin's
        // activity.
        WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("enableJavaScript", false));
        view.getSettings().setDomStorageEnabled(intent.getBooleanExtra("enableDomStorage", false));
        Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
        HashMap<String, String> headers = new HashMap<>();
        if (bundle != null) for (String key : bundle.keySet()) headers.put(key, bundle.getString(key));
        view.loadUrl(intent.getStringExtra("url"), headers);
        setContentView(view);
    }
}
