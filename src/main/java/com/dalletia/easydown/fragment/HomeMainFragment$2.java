package com.dalletia.easydown.fragment;

import android.view.View;

class HomeMainFragment$2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (view.getId() == 2131362836) {
            throw null;
        }
    }
}
