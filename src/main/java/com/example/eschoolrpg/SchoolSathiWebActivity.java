package com.example.eschoolrpg;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.example.eschoolrpg.databinding.ActivitySchoolSathiWebBinding;

/**
 * The product's licence and "Pro Web" site in a WebView. Its real address is not in the app, so
 * this loads the placeholder that the callers' browser fallback opens.
 */
public class SchoolSathiWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySchoolSathiWebBinding binding = ActivitySchoolSathiWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.schoolSathiWebview.getSettings().setJavaScriptEnabled(true);
        binding.schoolSathiWebview.setWebViewClient(new WebViewClient());
        binding.schoolSathiWebview.loadUrl("https://school-portal.example");
    }
}
