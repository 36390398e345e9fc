/*
 * Sends the chosen sort option from the fragment's spinner to page JavaScript as a sortChange
 * call, ignoring selections before the page loads, while sorting is locked, or once the spinner or
 * binding is gone.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class SubscribeSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final SubscribeSecondFragment fragment;

    SubscribeSpinnerListener(SubscribeSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // This also drops the selection a spinner reports when it is first laid out.
        if (!fragment.pageLoaded) return;
        if (fragment.sortLocked) return;

        if(fragment.spinner == null) return;

        // The value comes from the spinner's selected item rather than the position argument.
        Object item = fragment.spinner.getSelectedItem();
        if(item == null) return;

        String selected = item.toString();

        if(fragment.binding == null) return;

        // Quote the value as a JS string literal so it cannot break out of the call
        fragment.binding.webView.loadUrl(
                "javascript:sortChange(" + JSONObject.quote(selected) + ")");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
