/*
 * Click listener that acts only on the fourth icon's id, by throwing a NullPointerException.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;

import android.view.View;

class HomeMainFragment$2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.fourth_icon) {
            throw null;
        }
    }
}
