package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.InviteBannerWebView;

/**
 * Holds every view of the main screen. Fields are in the order the constructor takes them.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * This is the root: the constructor stores rootView here.
     */
    @NonNull
    public final DrawerLayout rootView;
    @NonNull
    public final LinearLayout bottomNavigation;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView privacyPolicyButton;
    @NonNull
    public final TextView identityPolicyButton;
    @NonNull
    public final FrameLayout homeContent;
    @NonNull
    public final LinearLayout libraryMenu;
    @NonNull
    public final TextView libraryMenuText;
    @NonNull
    public final ConstraintLayout sidebarContent;
    @NonNull
    public final ImageView drawerCloseButton;
    @NonNull
    public final FrameLayout sidebar;
    @NonNull
    public final TextView sidebarPointText;
    @NonNull
    public final ImageView sidebarPointIcon;
    @NonNull
    public final ConstraintLayout searchPointMenu;
    @NonNull
    public final TextView searchPointText;
    @NonNull
    public final ImageView userIcon;
    @NonNull
    public final ConstraintLayout searchMyPageMenu;
    @NonNull
    public final LinearLayout playlistMenu;
    @NonNull
    public final TextView playlistMenuText;
    @NonNull
    public final LinearLayout noticeMenu;
    @NonNull
    public final TextView noticeMenuText;
    @NonNull
    public final ImageView ezdownTabIcon;
    @NonNull
    public final ImageView homeTabIcon;
    @NonNull
    public final ImageView profileTabIcon;
    @NonNull
    public final ImageView shortsTabIcon;
    @NonNull
    public final ImageView subscribeTabIcon;
    /**
     * The only field with an app view type. The banner listener in ActionRunnable is read through
     * this kind of view.
     */
    @NonNull
    public final InviteBannerWebView inviteBanner;
    @NonNull
    public final RelativeLayout ezdownMenu;
    @NonNull
    public final ConstraintLayout homeMenu;
    @NonNull
    public final ConstraintLayout mainContainer;
    /**
     * The root view, a DrawerLayout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final LinearLayout myPageMenu;
    @NonNull
    public final TextView myPageMenuText;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final LinearLayout downloadHistoryMenu;
    @NonNull
    public final TextView downloadHistoryMenuText;
    @NonNull
    public final ImageView downloadHistoryIcon;
    @NonNull
    public final LinearLayout pointMenu;
    @NonNull
    public final TextView pointMenuText;
    @NonNull
    public final LinearLayout settingsMenu;
    @NonNull
    public final TextView settingsMenuText;
    @NonNull
    public final LinearLayout qnaMenu;
    @NonNull
    public final TextView qnaMenuText;
    @NonNull
    public final LinearLayout learningChannel;
    @NonNull
    public final RelativeLayout ezdownTab;
    @NonNull
    public final LinearLayout gamingChannel;
    @NonNull
    public final RelativeLayout homeTab;
    @NonNull
    public final LinearLayout hypeChannel;
    @NonNull
    public final LinearLayout liveChannel;
    @NonNull
    public final LinearLayout musicChannel;
    @NonNull
    public final LinearLayout podcastChannel;
    @NonNull
    public final RelativeLayout profileTab;
    @NonNull
    public final RelativeLayout shortsTab;

    @NonNull
    public final LinearLayout sportsChannel;
    @NonNull
    public final RelativeLayout subscribeTab;
    @NonNull
    public final TextView learningChannelText;
    @NonNull
    public final TextView gamingChannelText;
    @NonNull
    public final TextView homeTabText;
    @NonNull
    public final TextView hypeChannelText;
    @NonNull
    public final TextView liveChannelText;
    @NonNull
    public final TextView musicChannelText;
    @NonNull
    public final TextView podcastChannelText;
    @NonNull
    public final TextView profileTabText;
    @NonNull
    public final TextView shortsTabText;
    @NonNull
    public final TextView sportsChannelText;
    @NonNull
    public final TextView subscribeTabText;
    @NonNull
    public final LinearLayout pricingMenu;
    @NonNull
    public final TextView pricingMenuText;


    /**
     * Argument order must match the field order. Adding or moving a view means shifting every
     * later argument and assignment.
     */
    public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout bottomNavigation,
                                @NonNull ImageView backButton, @NonNull TextView privacyPolicyButton,
                                @NonNull TextView identityPolicyButton, @NonNull FrameLayout homeContent,
                                @NonNull LinearLayout libraryMenu, @NonNull TextView libraryMenuText,
                                @NonNull ConstraintLayout sidebarContent,
                                @NonNull ImageView drawerCloseButton, @NonNull FrameLayout sidebar,
                                @NonNull TextView sidebarPointText, @NonNull ImageView sidebarPointIcon,
                                @NonNull ConstraintLayout searchPointMenu, @NonNull TextView searchPointText,
                                @NonNull ImageView userIcon, @NonNull ConstraintLayout searchMyPageMenu,
                                @NonNull LinearLayout playlistMenu, @NonNull TextView playlistMenuText,
                                @NonNull LinearLayout noticeMenu, @NonNull TextView noticeMenuText,
                                @NonNull ImageView ezdownTabIcon, @NonNull ImageView homeTabIcon,
                                @NonNull ImageView profileTabIcon, @NonNull ImageView shortsTabIcon,
                                @NonNull ImageView subscribeTabIcon,
                                @NonNull InviteBannerWebView inviteBanner,
                                @NonNull RelativeLayout ezdownMenu, @NonNull ConstraintLayout homeMenu,
                                @NonNull ConstraintLayout mainContainer, @NonNull DrawerLayout drawerLayout,
                                @NonNull LinearLayout myPageMenu, @NonNull TextView myPageMenuText,
                                @NonNull TextView userNameText, @NonNull LinearLayout downloadHistoryMenu,
                                @NonNull TextView downloadHistoryMenuText,
                                @NonNull ImageView downloadHistoryIcon, @NonNull LinearLayout pointMenu,
                                @NonNull TextView pointMenuText, @NonNull LinearLayout settingsMenu,
                                @NonNull TextView settingsMenuText, @NonNull LinearLayout qnaMenu,
                                @NonNull TextView qnaMenuText, @NonNull LinearLayout learningChannel,
                                @NonNull RelativeLayout ezdownTab, @NonNull LinearLayout gamingChannel,
                                @NonNull RelativeLayout homeTab, @NonNull LinearLayout hypeChannel,
                                @NonNull LinearLayout liveChannel, @NonNull LinearLayout musicChannel,
                                @NonNull LinearLayout podcastChannel, @NonNull RelativeLayout profileTab,
                                @NonNull RelativeLayout shortsTab, @NonNull LinearLayout sportsChannel,
                                @NonNull RelativeLayout subscribeTab, @NonNull TextView learningChannelText,
                                @NonNull TextView gamingChannelText, @NonNull TextView homeTabText,
                                @NonNull TextView hypeChannelText, @NonNull TextView liveChannelText,
                                @NonNull TextView musicChannelText, @NonNull TextView podcastChannelText,
                                @NonNull TextView profileTabText, @NonNull TextView shortsTabText,
                                @NonNull TextView sportsChannelText, @NonNull TextView subscribeTabText,
                                @NonNull LinearLayout pricingMenu, @NonNull TextView pricingMenuText) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.backButton = backButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.identityPolicyButton = identityPolicyButton;
        this.homeContent = homeContent;
        this.libraryMenu = libraryMenu;
        this.libraryMenuText = libraryMenuText;
        this.sidebarContent = sidebarContent;
        this.drawerCloseButton = drawerCloseButton;
        this.sidebar = sidebar;
        this.sidebarPointText = sidebarPointText;
        this.sidebarPointIcon = sidebarPointIcon;
        this.searchPointMenu = searchPointMenu;
        this.searchPointText = searchPointText;
        this.userIcon = userIcon;
        this.searchMyPageMenu = searchMyPageMenu;
        this.playlistMenu = playlistMenu;
        this.playlistMenuText = playlistMenuText;
        this.noticeMenu = noticeMenu;
        this.noticeMenuText = noticeMenuText;
        this.ezdownTabIcon = ezdownTabIcon;
        this.homeTabIcon = homeTabIcon;
        this.profileTabIcon = profileTabIcon;
        this.shortsTabIcon = shortsTabIcon;
        this.subscribeTabIcon = subscribeTabIcon;
        this.inviteBanner = inviteBanner;
        this.ezdownMenu = ezdownMenu;
        this.homeMenu = homeMenu;
        this.mainContainer = mainContainer;
        this.drawerLayout = drawerLayout;
        this.myPageMenu = myPageMenu;
        this.myPageMenuText = myPageMenuText;
        this.userNameText = userNameText;
        this.downloadHistoryMenu = downloadHistoryMenu;
        this.downloadHistoryMenuText = downloadHistoryMenuText;
        this.downloadHistoryIcon = downloadHistoryIcon;
        this.pointMenu = pointMenu;
        this.pointMenuText = pointMenuText;
        this.settingsMenu = settingsMenu;
        this.settingsMenuText = settingsMenuText;
        this.qnaMenu = qnaMenu;
        this.qnaMenuText = qnaMenuText;
        this.learningChannel = learningChannel;
        this.ezdownTab = ezdownTab;
        this.gamingChannel = gamingChannel;
        this.homeTab = homeTab;
        this.hypeChannel = hypeChannel;
        this.liveChannel = liveChannel;
        this.musicChannel = musicChannel;
        this.podcastChannel = podcastChannel;
        this.profileTab = profileTab;
        this.shortsTab = shortsTab;
        this.sportsChannel = sportsChannel;
        this.subscribeTab = subscribeTab;
        this.learningChannelText = learningChannelText;
        this.gamingChannelText = gamingChannelText;
        this.homeTabText = homeTabText;
        this.hypeChannelText = hypeChannelText;
        this.liveChannelText = liveChannelText;
        this.musicChannelText = musicChannelText;
        this.podcastChannelText = podcastChannelText;
        this.profileTabText = profileTabText;
        this.shortsTabText = shortsTabText;
        this.sportsChannelText = sportsChannelText;
        this.subscribeTabText = subscribeTabText;
        this.pricingMenu = pricingMenu;
        this.pricingMenuText = pricingMenuText;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /** activity_main 레이아웃의 뷰를 찾아 바인딩을 만든다. 필수 뷰가 없으면 예외를 던진다. */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        int missingId;
        missing:
        {
            missingId = 2131361887;
            if ((ImageView) ViewBindings.findChildViewById(view, 2131361887) == null) break missing;
            missingId = 2131361932;
            LinearLayout bottomNavigation = (LinearLayout) ViewBindings.findChildViewById(view, 2131361932);
            if (bottomNavigation == null) break missing;
            missingId = 2131361950;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131361950);
            if (backButton == null) break missing;
            missingId = 2131361973;
            TextView privacyPolicyButton = (TextView) ViewBindings.findChildViewById(view, 2131361973);
            if (privacyPolicyButton == null) break missing;
            missingId = 2131361990;
            TextView identityPolicyButton = (TextView) ViewBindings.findChildViewById(view, 2131361990);
            if (identityPolicyButton == null) break missing;
            missingId = 2131362003;
            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362003) == null) break missing;
            missingId = 2131362046;
            FrameLayout homeContent = (FrameLayout) ViewBindings.findChildViewById(view, 2131362046);
            if (homeContent == null) break missing;
            missingId = 2131362104;
            LinearLayout libraryMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362104);
            if (libraryMenu == null) break missing;
            missingId = 2131362105;
            TextView libraryMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362105);
            if (libraryMenuText == null) break missing;
            missingId = 2131362113;
            ConstraintLayout sidebarContent = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362113);
            if (sidebarContent == null) break missing;
            missingId = 2131362124;
            ImageView drawerCloseButton = (ImageView) ViewBindings.findChildViewById(view, 2131362124);
            if (drawerCloseButton == null) break missing;
            missingId = 2131362125;
            FrameLayout sidebar = (FrameLayout) ViewBindings.findChildViewById(view, 2131362125);
            if (sidebar == null) break missing;
            missingId = 2131362126;
            TextView sidebarPointText = (TextView) ViewBindings.findChildViewById(view, 2131362126);
            if (sidebarPointText == null) break missing;
            missingId = 2131362127;
            ImageView sidebarPointIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362127);
            if (sidebarPointIcon == null) break missing;
            missingId = 2131362128;
            ConstraintLayout searchPointMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362128);
            if (searchPointMenu == null) break missing;
            missingId = 2131362129;
            TextView searchPointText = (TextView) ViewBindings.findChildViewById(view, 2131362129);
            if (searchPointText == null) break missing;
            missingId = 2131362130;
            ImageView userIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362130);
            if (userIcon == null) break missing;
            missingId = 2131362131;
            ConstraintLayout searchMyPageMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362131);
            if (searchMyPageMenu == null) break missing;
            missingId = 2131362243;
            LinearLayout playlistMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362243);
            if (playlistMenu == null) break missing;
            missingId = 2131362244;
            TextView playlistMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362244);
            if (playlistMenuText == null) break missing;
            missingId = 2131362288;
            LinearLayout noticeMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362288);
            if (noticeMenu == null) break missing;
            missingId = 2131362289;
            TextView noticeMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362289);
            if (noticeMenuText == null) break missing;
            missingId = 2131362298;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, 2131362298) == null) break missing;
            missingId = 2131362304;
            ImageView ezdownTabIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362304);
            if (ezdownTabIcon == null) break missing;
            missingId = 2131362305;
            ImageView homeTabIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362305);
            if (homeTabIcon == null) break missing;
            missingId = 2131362306;
            ImageView profileTabIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362306);
            if (profileTabIcon == null) break missing;
            missingId = 2131362307;
            ImageView shortsTabIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362307);
            if (shortsTabIcon == null) break missing;
            missingId = 2131362308;
            ImageView subscribeTabIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362308);
            if (subscribeTabIcon == null) break missing;
            missingId = 2131362337;
            InviteBannerWebView inviteBanner = (InviteBannerWebView) ViewBindings.findChildViewById(view, 2131362337);
            if (inviteBanner == null) break missing;
            missingId = 2131362368;
            RelativeLayout ezdownMenu = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362368);
            if (ezdownMenu == null) break missing;
            missingId = 2131362369;
            ConstraintLayout homeMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362369);
            if (homeMenu == null) break missing;
            missingId = 2131362382;
            ConstraintLayout mainContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362382);
            if (mainContainer == null) break missing;
            // The inflated root must itself be a DrawerLayout or this cast throws
            // ClassCastException. It is passed twice to the binding, as the root and as
            // drawerLayout.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            missingId = 2131362461;
            LinearLayout myPageMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362461);
            if (myPageMenu == null) break missing;
            missingId = 2131362462;
            TextView myPageMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362462);
            if (myPageMenuText == null) break missing;
            missingId = 2131362476;
            TextView userNameText = (TextView) ViewBindings.findChildViewById(view, 2131362476);
            if (userNameText == null) break missing;
            missingId = 2131362549;
            LinearLayout downloadHistoryMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362549);
            if (downloadHistoryMenu == null) break missing;
            missingId = 2131362550;
            TextView downloadHistoryMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362550);
            if (downloadHistoryMenuText == null) break missing;
            missingId = 2131362551;
            ImageView downloadHistoryIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362551);
            if (downloadHistoryIcon == null) break missing;
            missingId = 2131362552;
            LinearLayout pointMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362552);
            if (pointMenu == null) break missing;
            missingId = 2131362553;
            TextView pointMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362553);
            if (pointMenuText == null) break missing;
            missingId = 2131362563;
            if ((ProgressBar) ViewBindings.findChildViewById(view, 2131362563) == null) break missing;
            missingId = 2131362621;
            if ((FrameLayout) ViewBindings.findChildViewById(view, 2131362621) == null) break missing;
            missingId = 2131362647;
            LinearLayout settingsMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362647);
            if (settingsMenu == null) break missing;
            missingId = 2131362648;
            TextView settingsMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362648);
            if (settingsMenuText == null) break missing;
            missingId = 2131362741;
            LinearLayout qnaMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362741);
            if (qnaMenu == null) break missing;
            missingId = 2131362742;
            TextView qnaMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362742);
            if (qnaMenuText == null) break missing;
            missingId = 2131362757;
            LinearLayout learningChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362757);
            if (learningChannel == null) break missing;
            missingId = 2131362758;
            RelativeLayout ezdownTab = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362758);
            if (ezdownTab == null) break missing;
            missingId = 2131362759;
            LinearLayout gamingChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362759);
            if (gamingChannel == null) break missing;
            missingId = 2131362760;
            RelativeLayout homeTab = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362760);
            if (homeTab == null) break missing;
            missingId = 2131362761;
            LinearLayout hypeChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362761);
            if (hypeChannel == null) break missing;
            missingId = 2131362762;
            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362762) == null) break missing;
            missingId = 2131362763;
            LinearLayout liveChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362763);
            if (liveChannel == null) break missing;
            missingId = 2131362764;
            LinearLayout musicChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362764);
            if (musicChannel == null) break missing;
            missingId = 2131362765;
            LinearLayout podcastChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362765);
            if (podcastChannel == null) break missing;
            missingId = 2131362767;
            RelativeLayout profileTab = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362767);
            if (profileTab == null) break missing;
            missingId = 2131362768;
            RelativeLayout shortsTab = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362768);
            if (shortsTab == null) break missing;
            missingId = 2131362769;
            LinearLayout sportsChannel = (LinearLayout) ViewBindings.findChildViewById(view, 2131362769);
            if (sportsChannel == null) break missing;
            missingId = 2131362770;
            RelativeLayout subscribeTab = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362770);
            if (subscribeTab == null) break missing;
            missingId = 2131362874;
            TextView learningChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362874);
            if (learningChannelText == null) break missing;
            missingId = 2131362876;
            TextView gamingChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362876);
            if (gamingChannelText == null) break missing;
            missingId = 2131362877;
            TextView homeTabText = (TextView) ViewBindings.findChildViewById(view, 2131362877);
            if (homeTabText == null) break missing;
            missingId = 2131362878;
            TextView hypeChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362878);
            if (hypeChannelText == null) break missing;
            missingId = 2131362879;
            TextView liveChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362879);
            if (liveChannelText == null) break missing;
            missingId = 2131362881;
            TextView musicChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362881);
            if (musicChannelText == null) break missing;
            missingId = 2131362883;
            TextView podcastChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362883);
            if (podcastChannelText == null) break missing;
            missingId = 2131362887;
            TextView profileTabText = (TextView) ViewBindings.findChildViewById(view, 2131362887);
            if (profileTabText == null) break missing;
            missingId = 2131362889;
            TextView shortsTabText = (TextView) ViewBindings.findChildViewById(view, 2131362889);
            if (shortsTabText == null) break missing;
            missingId = 2131362892;
            TextView sportsChannelText = (TextView) ViewBindings.findChildViewById(view, 2131362892);
            if (sportsChannelText == null) break missing;
            missingId = 2131362894;
            TextView subscribeTabText = (TextView) ViewBindings.findChildViewById(view, 2131362894);
            if (subscribeTabText == null) break missing;
            missingId = 2131362909;
            LinearLayout pricingMenu = (LinearLayout) ViewBindings.findChildViewById(view, 2131362909);
            if (pricingMenu == null) break missing;
            missingId = 2131362910;
            TextView pricingMenuText = (TextView) ViewBindings.findChildViewById(view, 2131362910);
            if (pricingMenuText == null) break missing;
            return new ActivityMainBinding(drawerLayout, bottomNavigation, backButton, privacyPolicyButton,
                    identityPolicyButton, homeContent, libraryMenu, libraryMenuText, sidebarContent,
                    drawerCloseButton, sidebar, sidebarPointText, sidebarPointIcon, searchPointMenu,
                    searchPointText, userIcon, searchMyPageMenu, playlistMenu, playlistMenuText, noticeMenu,
                    noticeMenuText, ezdownTabIcon, homeTabIcon, profileTabIcon, shortsTabIcon, subscribeTabIcon,
                    inviteBanner, ezdownMenu, homeMenu, mainContainer, drawerLayout, myPageMenu, myPageMenuText,
                    userNameText, downloadHistoryMenu, downloadHistoryMenuText, downloadHistoryIcon, pointMenu,
                    pointMenuText, settingsMenu, settingsMenuText, qnaMenu, qnaMenuText, learningChannel,
                    ezdownTab, gamingChannel, homeTab, hypeChannel, liveChannel, musicChannel, podcastChannel,
                    profileTab, shortsTab, sportsChannel, subscribeTab, learningChannelText, gamingChannelText,
                    homeTabText, hypeChannelText, liveChannelText, musicChannelText, podcastChannelText,
                    profileTabText, shortsTabText, sportsChannelText, subscribeTabText, pricingMenu,
                    pricingMenuText);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
