package com.dalletia.easydown.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Declares no fields or constructor, so it holds no view references.
 */
public final class DialogEditPlaylistGroupBinding implements ViewBinding {

}
