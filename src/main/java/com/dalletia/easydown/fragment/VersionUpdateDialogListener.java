/*
 * Answers the version-info dialog: choosing update opens the store through the fragment.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.VersionInfoDialog;

    class VersionUpdateDialogListener implements VersionInfoDialog.OnDialogClickListener {

        public final VersionInfoFragment fragment;
        
        public VersionUpdateDialogListener(VersionInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onUpdate() {
            // 스토어 이동
            fragment.openStore();
        }

        /**
         * Choosing later needs no work here.
         */
        @Override
        public final void onLater() {
        }
    }
