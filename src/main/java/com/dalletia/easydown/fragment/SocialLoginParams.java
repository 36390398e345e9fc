/*
 * A map that starts with one entry, action mapped to socialType, which is also kept in its own
 * field.
 */
package com.dalletia.easydown.fragment;

import java.util.HashMap;

class SocialLoginParams extends HashMap<String, Object> {
    private final LoginCallback parent;
    final String socialType;

    SocialLoginParams(LoginCallback parent, String socialType) {
        this.parent = parent;
        this.socialType = socialType;
        this.put("action", socialType);
    }
}
