package com.dalletia.easydown.fragment;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TmpSmokeTest {
    private void attach(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        assertNotNull(f.getView());
    }
    @Test public void download() { attach(new EzDownDownloadFragment()); }
    @Test public void search() { SearchFragment f = new SearchFragment(); android.os.Bundle b = new android.os.Bundle(); b.putString("keyword", "cats"); f.setArguments(b); attach(f); }
    @Test public void profile() { attach(new ProfileFragment()); }
    @Test public void playlist() { attach(new EzDownPlaylistFragment()); }
    @Test public void subscribeEmpty() { attach(new SubscribeEmptyFragment()); }
    @Test public void settingsMain() { attach(new SettingsMainFragment()); }
    @Test public void general() { attach(new GeneralSettingsFragment()); }
}
