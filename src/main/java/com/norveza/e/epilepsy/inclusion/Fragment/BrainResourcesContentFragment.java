/*
 * Wraps one asset HTML page in a WebView built in code. The page is chosen by the
 * BrainResourceModel handed in through setEditItem, which must happen before the view is created.
 */
package com.norveza.e.epilepsy.inclusion.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norveza.e.epilepsy.inclusion.Model.BrainResourceModel;
import com.norveza.e.epilepsy.inclusion.Other.EventEditFragmentReference;

/**
 * Shows one brain resource page from the assets, in the app's language.
 */
public class BrainResourcesContentFragment extends EventEditFragmentReference {

    private BrainResourceModel _brainResourceModel;

    @Override
    public Object getEditItem() {
        return _brainResourceModel;
    }

    @Override
    public void setEditItem(Object item) {
        // The cast throws ClassCastException for anything but a BrainResourceModel; null is
        // accepted here but fails later in onCreateView.
        _brainResourceModel = (BrainResourceModel) item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/" + _brainResourceModel.getResourceID());
        return webView;
    }
}
