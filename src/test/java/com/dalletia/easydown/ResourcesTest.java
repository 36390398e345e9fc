package com.dalletia.easydown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.text.Annotation;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The resource ids the code writes as numbers reach resources of the type their callers expect. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private void assertType(int id, String type) {
        assertEquals(Integer.toHexString(id), type, res.getResourceTypeName(id));
    }

    /** The numbers in IntroActivity's, PermissionActivity's and their base EnActivity's code. */
    @Test
    public void launcherScreensFindTheirNumberedResources() {
        // PermissionActivity: the views its layout must hold
        for (int id : new int[] {2131361869, 2131361912, 2131361972, 2131362049, 2131362310, 2131362813}) {
            assertType(id, "id");
        }
        // IntroActivity (IntroStartupRunnable, ActivityTaskRunnable2): the message text
        assertType(2131886709, "string");
        assertTrue(context.getString(2131886709).length() > 0);
        // EnActivity.applySystemBarColors: the system bar colour
        assertType(2131099761, "color");
        context.getColor(2131099761);
    }

    /** WelcomeActivity looks its image up by name: every language and theme finds a drawable. */
    @Test
    public void welcomeImagesResolveByName() {
        for (String lang : new String[] {"", "ko", "en", "jp", "tw"}) {
            for (String theme : new String[] {"light", "dark"}) {
                int id = res.getIdentifier("img_onbd_main_" + lang + "_" + theme, "drawable", context.getPackageName());
                assertNotEquals(lang + theme, 0, id);
                assertType(id, "drawable");
            }
        }
    }

    /** The spans the launcher screens colour and underline are carried by the strings. */
    @Test
    public void launcherStringsCarryTheirAnnotations() {
        assertTrue(hasAnnotation(res.getText(R.string.welcome_message), "highlight"));
        assertTrue(hasAnnotation(res.getText(R.string.permission_desc), "underline"));
        assertTrue(hasAnnotation(res.getText(R.string.stop_save_history), "black_text"));
    }

    private static boolean hasAnnotation(CharSequence text, String value) {
        if (!(text instanceof Spanned)) return false;
        Spanned spanned = (Spanned) text;
        for (Annotation a : spanned.getSpans(0, spanned.length(), Annotation.class)) {
            if (value.equals(a.getValue())) return true;
        }
        return false;
    }

    /** Every pin in public.xml holds: the number is a resource of that type and name. */
    @Test
    public void everyPinnedNumberIsItsResource() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([^\"]+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
        int count = 0;
        while (m.find()) {
            int id = (int) Long.parseLong(m.group(3), 16);
            assertType(id, m.group(1));
            assertEquals(m.group(2), res.getResourceEntryName(id));
            count++;
        }
        assertTrue(count > 500);
    }
}
