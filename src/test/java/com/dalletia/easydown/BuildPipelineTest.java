/*
 * Inflates the intro layout through its generated view binding inside the app theme. It checks
 * that the binding's text field, the root's id and a string resource all resolve, so a failure
 * here points at resource or binding generation rather than at screen logic.
 */
package com.dalletia.easydown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.dalletia.easydown.databinding.ActivityIntroBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R, the resource pack, the AAR classes and Robolectric together: the intro layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {
    @Test
    public void introLayoutInflatesThroughItsBinding() {
        Context context = new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_EasyDown);
        ActivityIntroBinding binding = ActivityIntroBinding.inflate(LayoutInflater.from(context));
        assertNotNull(binding.introText);
        assertEquals(R.id.root_layout, binding.getRoot().getId());
        binding.introText.setText(R.string.intro_hi);
        // Compared with getString of the same id, so the check holds whatever the string's text
        // is.
        assertEquals(context.getString(R.string.intro_hi), binding.introText.getText().toString());
    }
}
