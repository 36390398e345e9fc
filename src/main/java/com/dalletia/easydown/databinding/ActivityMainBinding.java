/*
 * Gives typed access to the views of the activity_main layout, whose root is a DrawerLayout.
 * inflate builds the tree with no parent and hands it to bind; bind searches the root's
 * descendants for each required ID in a fixed sequence, records the ID it is about to check, and
 * leaves its labeled block at the first lookup that returns null, so the final statements throw a
 * NullPointerException naming that ID. When every lookup succeeds, bind passes the found views,
 * plus the root twice, to the 68-argument constructor, which only copies them into public final
 * fields.
 */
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
     * Returned by getRoot. bind passes the same cast root for this field and for drawerLayout, so
     * both refer to one object.
     */
    @NonNull
    public final DrawerLayout rootView;
    /**
     * First stored view in both lookup and argument order; it is searched right after the
     * presence-only check on main_image_view_1.
     */
    @NonNull
    public final LinearLayout bottomNavigation;
    /**
     * Looked up as R.id.main_back_button, so searching the layout for back_button finds nothing.
     */
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView privacyPolicyButton;
    @NonNull
    public final TextView identityPolicyButton;
    /**
     * Bound from R.id.container, not from an ID named after the field; renaming that layout ID
     * means editing the lookup in bind.
     */
    @NonNull
    public final FrameLayout homeContent;
    @NonNull
    public final LinearLayout libraryMenu;
    @NonNull
    public final TextView libraryMenuText;
    /**
     * sidebarContent and sidebar are both searched from the root, not from each other, so their
     * nesting in the layout can change without touching bind.
     */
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
    /**
     * A ConstraintLayout, unlike most menu fields here, which are LinearLayouts; changing a menu's
     * widget class in the layout means changing its type here and its cast in bind.
     */
    @NonNull
    public final ConstraintLayout searchPointMenu;
    @NonNull
    public final TextView searchPointText;
    @NonNull
    public final ImageView userIcon;
    /**
     * Like searchPointMenu, a ConstraintLayout; in bind it is searched right after userIcon and
     * before the playlist menu.
     */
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
    /**
     * Each bottom tab is split across three unrelated fields: an icon here, a RelativeLayout
     * container and a TextView further down. Nothing in this class ties them together, so code
     * that restyles one tab must touch each of the three.
     */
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
     * A custom view from the app's common package, bound from R.id.main_invite_banner. The layout
     * must declare this exact class at that ID; a plain WebView there would make the cast in bind
     * throw ClassCastException.
     */
    @NonNull
    public final InviteBannerWebView inviteBanner;
    /**
     * A RelativeLayout, while homeMenu next to it is a ConstraintLayout; each cast in bind must
     * match the widget the layout declares.
     */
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
    /**
     * The menus from here to pricingMenu come as a LinearLayout followed by its TextView, except
     * that downloadHistory also has an ImageView and userNameText sits between the my-page and
     * download-history pairs.
     */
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
    /**
     * Seven channel entries (learning, gaming, hype, live, music, podcast, sports) each have a
     * LinearLayout here and a TextView later; they interleave with the tab containers because the
     * field list follows the lookup order in bind.
     */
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
    /**
     * Text fields for the channels and tabs, all TextViews side by side; swapping two of them in
     * the constructor call compiles and silently binds the wrong label.
     */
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
    /**
     * Last field and last constructor argument; views appended after it leave every earlier
     * position unchanged.
     */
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
        // Plain copies with no null checks; @NonNull is only an annotation, so non-null values
        // come from bind, not from this constructor.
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
        // Typed as DrawerLayout, which narrows the View return of ViewBinding.getRoot so callers
        // need no cast.
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is built with a null parent, so the root is never attached and its layout_
        // attributes get no container to resolve against.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /** activity_main 레이아웃의 뷰를 찾아 바인딩을 만든다. 필수 뷰가 없으면 예외를 던진다. */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // Set to each ID just before its lookup, so a break leaves it naming the view that was not
        // found.
        int missingId;
        // The block always ends in return or break; the code after it runs only when a required
        // view is absent.
        missing:
        {
            // Required although no field keeps it: if main_image_view_1 is absent from the layout,
            // bind throws. Five more such checks follow, for two LinearLayouts, a RelativeLayout,
            // a ProgressBar and a FrameLayout.
            missingId = R.id.main_image_view_1;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.main_image_view_1) == null) break missing;
            // Lookup order decides which ID the message names when several views are absent: the
            // first in this sequence wins. Example: with bottom_navigation and main_back_button
            // both gone, bind stops at bottom_navigation and never searches the second.
            missingId = R.id.bottom_navigation;
            // Every lookup casts to the class named here. If the layout holds a different widget
            // at the ID, the cast throws ClassCastException rather than the NullPointerException
            // at the end.
            LinearLayout bottomNavigation = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_navigation);
            if (bottomNavigation == null) break missing;
            missingId = R.id.main_back_button;
            ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, R.id.main_back_button);
            if (backButton == null) break missing;
            missingId = R.id.privacy_policy_button;
            TextView privacyPolicyButton = (TextView) ViewBindings.findChildViewById(view, R.id.privacy_policy_button);
            if (privacyPolicyButton == null) break missing;
            missingId = R.id.identity_policy_button;
            TextView identityPolicyButton = (TextView) ViewBindings.findChildViewById(view, R.id.identity_policy_button);
            if (identityPolicyButton == null) break missing;
            missingId = R.id.main_linear_layout_1;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.main_linear_layout_1) == null) break missing;
            missingId = R.id.container;
            FrameLayout homeContent = (FrameLayout) ViewBindings.findChildViewById(view, R.id.container);
            if (homeContent == null) break missing;
            missingId = R.id.library_menu;
            LinearLayout libraryMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.library_menu);
            if (libraryMenu == null) break missing;
            missingId = R.id.library_menu_text;
            TextView libraryMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.library_menu_text);
            if (libraryMenuText == null) break missing;
            missingId = R.id.sidebar_content;
            ConstraintLayout sidebarContent = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.sidebar_content);
            if (sidebarContent == null) break missing;
            missingId = R.id.drawer_close_button;
            ImageView drawerCloseButton = (ImageView) ViewBindings.findChildViewById(view, R.id.drawer_close_button);
            if (drawerCloseButton == null) break missing;
            missingId = R.id.sidebar;
            FrameLayout sidebar = (FrameLayout) ViewBindings.findChildViewById(view, R.id.sidebar);
            if (sidebar == null) break missing;
            missingId = R.id.sidebar_point_text;
            TextView sidebarPointText = (TextView) ViewBindings.findChildViewById(view, R.id.sidebar_point_text);
            if (sidebarPointText == null) break missing;
            missingId = R.id.sidebar_point_icon;
            // Text is searched before icon, here and in the constructor's argument list; both must
            // change together if the order changes.
            ImageView sidebarPointIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.sidebar_point_icon);
            if (sidebarPointIcon == null) break missing;
            missingId = R.id.search_point_menu;
            ConstraintLayout searchPointMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.search_point_menu);
            if (searchPointMenu == null) break missing;
            missingId = R.id.search_point_text;
            TextView searchPointText = (TextView) ViewBindings.findChildViewById(view, R.id.search_point_text);
            if (searchPointText == null) break missing;
            missingId = R.id.user_icon;
            // user_icon is searched here, between the point views and search_my_page_menu, while
            // user_name_text is searched much later, after my_page_menu_text.
            ImageView userIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.user_icon);
            if (userIcon == null) break missing;
            missingId = R.id.search_my_page_menu;
            ConstraintLayout searchMyPageMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.search_my_page_menu);
            if (searchMyPageMenu == null) break missing;
            missingId = R.id.playlist_menu;
            LinearLayout playlistMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.playlist_menu);
            if (playlistMenu == null) break missing;
            missingId = R.id.playlist_menu_text;
            TextView playlistMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.playlist_menu_text);
            if (playlistMenuText == null) break missing;
            missingId = R.id.notice_menu;
            LinearLayout noticeMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.notice_menu);
            if (noticeMenu == null) break missing;
            missingId = R.id.notice_menu_text;
            TextView noticeMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.notice_menu_text);
            if (noticeMenuText == null) break missing;
            // Presence-only check for main_relative_layout_1; taking that view out of the layout
            // makes bind throw even though no field holds it.
            missingId = R.id.main_relative_layout_1;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.main_relative_layout_1) == null) break missing;
            missingId = R.id.ezdown_tab_icon;
            // The five tab icons are searched together here, well ahead of their containers and
            // texts.
            ImageView ezdownTabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ezdown_tab_icon);
            if (ezdownTabIcon == null) break missing;
            missingId = R.id.home_tab_icon;
            ImageView homeTabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.home_tab_icon);
            if (homeTabIcon == null) break missing;
            missingId = R.id.profile_tab_icon;
            ImageView profileTabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.profile_tab_icon);
            if (profileTabIcon == null) break missing;
            missingId = R.id.shorts_tab_icon;
            ImageView shortsTabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.shorts_tab_icon);
            if (shortsTabIcon == null) break missing;
            missingId = R.id.subscribe_tab_icon;
            ImageView subscribeTabIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.subscribe_tab_icon);
            if (subscribeTabIcon == null) break missing;
            missingId = R.id.main_invite_banner;
            InviteBannerWebView inviteBanner = (InviteBannerWebView) ViewBindings.findChildViewById(view, R.id.main_invite_banner);
            if (inviteBanner == null) break missing;
            missingId = R.id.ezdown_menu;
            RelativeLayout ezdownMenu = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.ezdown_menu);
            if (ezdownMenu == null) break missing;
            missingId = R.id.home_menu;
            ConstraintLayout homeMenu = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.home_menu);
            if (homeMenu == null) break missing;
            missingId = R.id.main_container;
            // main_container is the last lookup before the root cast; if it is absent, missingId
            // names main_container and the root is never cast.
            ConstraintLayout mainContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.main_container);
            if (mainContainer == null) break missing;
            // The root itself is the DrawerLayout, so no search is made and missingId stays at
            // main_container; the cast throws ClassCastException if the activity_main root is
            // another type, and that only surfaces once every earlier lookup has succeeded.
            DrawerLayout drawerLayout = (DrawerLayout) view;
            missingId = R.id.my_page_menu;
            LinearLayout myPageMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.my_page_menu);
            if (myPageMenu == null) break missing;
            missingId = R.id.my_page_menu_text;
            TextView myPageMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.my_page_menu_text);
            if (myPageMenuText == null) break missing;
            missingId = R.id.user_name_text;
            TextView userNameText = (TextView) ViewBindings.findChildViewById(view, R.id.user_name_text);
            if (userNameText == null) break missing;
            missingId = R.id.download_history_menu;
            LinearLayout downloadHistoryMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.download_history_menu);
            if (downloadHistoryMenu == null) break missing;
            missingId = R.id.download_history_menu_text;
            TextView downloadHistoryMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.download_history_menu_text);
            if (downloadHistoryMenuText == null) break missing;
            missingId = R.id.download_history_icon;
            ImageView downloadHistoryIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.download_history_icon);
            if (downloadHistoryIcon == null) break missing;
            missingId = R.id.point_menu;
            LinearLayout pointMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.point_menu);
            if (pointMenu == null) break missing;
            missingId = R.id.point_menu_text;
            TextView pointMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.point_menu_text);
            if (pointMenuText == null) break missing;
            // The ProgressBar here and the FrameLayout on the next step are presence-only checks,
            // like main_image_view_1.
            missingId = R.id.main_progress_bar_1;
            if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.main_progress_bar_1) == null) break missing;
            missingId = R.id.main_frame_layout_1;
            if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.main_frame_layout_1) == null) break missing;
            missingId = R.id.settings_menu;
            LinearLayout settingsMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.settings_menu);
            if (settingsMenu == null) break missing;
            missingId = R.id.settings_menu_text;
            TextView settingsMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.settings_menu_text);
            if (settingsMenuText == null) break missing;
            missingId = R.id.qna_menu;
            LinearLayout qnaMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.qna_menu);
            if (qnaMenu == null) break missing;
            missingId = R.id.qna_menu_text;
            TextView qnaMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.qna_menu_text);
            if (qnaMenuText == null) break missing;
            missingId = R.id.learning_channel;
            LinearLayout learningChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.learning_channel);
            if (learningChannel == null) break missing;
            missingId = R.id.ezdown_tab;
            // Tab containers are searched interleaved with the channel layouts (learning,
            // ezdownTab, gaming, homeTab and so on); the constructor takes them in this same mixed
            // order, so inserting a tab or channel means placing it at the matching spot in both.
            RelativeLayout ezdownTab = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.ezdown_tab);
            if (ezdownTab == null) break missing;
            missingId = R.id.gaming_channel;
            LinearLayout gamingChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.gaming_channel);
            if (gamingChannel == null) break missing;
            missingId = R.id.home_tab;
            RelativeLayout homeTab = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.home_tab);
            if (homeTab == null) break missing;
            missingId = R.id.hype_channel;
            LinearLayout hypeChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.hype_channel);
            if (hypeChannel == null) break missing;
            // Last presence-only check; main_linear_layout_2 sits between the hype and live
            // channel lookups.
            missingId = R.id.main_linear_layout_2;
            if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.main_linear_layout_2) == null) break missing;
            missingId = R.id.live_channel;
            LinearLayout liveChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.live_channel);
            if (liveChannel == null) break missing;
            missingId = R.id.music_channel;
            LinearLayout musicChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.music_channel);
            if (musicChannel == null) break missing;
            missingId = R.id.podcast_channel;
            LinearLayout podcastChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.podcast_channel);
            if (podcastChannel == null) break missing;
            missingId = R.id.profile_tab;
            RelativeLayout profileTab = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.profile_tab);
            if (profileTab == null) break missing;
            missingId = R.id.shorts_tab;
            RelativeLayout shortsTab = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.shorts_tab);
            if (shortsTab == null) break missing;
            missingId = R.id.sports_channel;
            LinearLayout sportsChannel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.sports_channel);
            if (sportsChannel == null) break missing;
            missingId = R.id.subscribe_tab;
            RelativeLayout subscribeTab = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.subscribe_tab);
            if (subscribeTab == null) break missing;
            missingId = R.id.learning_channel_text;
            // The label lookups start here and follow the container order above, minus ezdownTab,
            // which has no text field in this class.
            TextView learningChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.learning_channel_text);
            if (learningChannelText == null) break missing;
            missingId = R.id.gaming_channel_text;
            TextView gamingChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.gaming_channel_text);
            if (gamingChannelText == null) break missing;
            missingId = R.id.home_tab_text;
            TextView homeTabText = (TextView) ViewBindings.findChildViewById(view, R.id.home_tab_text);
            if (homeTabText == null) break missing;
            missingId = R.id.hype_channel_text;
            TextView hypeChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.hype_channel_text);
            if (hypeChannelText == null) break missing;
            missingId = R.id.live_channel_text;
            TextView liveChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.live_channel_text);
            if (liveChannelText == null) break missing;
            missingId = R.id.music_channel_text;
            TextView musicChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.music_channel_text);
            if (musicChannelText == null) break missing;
            missingId = R.id.podcast_channel_text;
            TextView podcastChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.podcast_channel_text);
            if (podcastChannelText == null) break missing;
            missingId = R.id.profile_tab_text;
            TextView profileTabText = (TextView) ViewBindings.findChildViewById(view, R.id.profile_tab_text);
            if (profileTabText == null) break missing;
            missingId = R.id.shorts_tab_text;
            TextView shortsTabText = (TextView) ViewBindings.findChildViewById(view, R.id.shorts_tab_text);
            if (shortsTabText == null) break missing;
            missingId = R.id.sports_channel_text;
            TextView sportsChannelText = (TextView) ViewBindings.findChildViewById(view, R.id.sports_channel_text);
            if (sportsChannelText == null) break missing;
            missingId = R.id.subscribe_tab_text;
            TextView subscribeTabText = (TextView) ViewBindings.findChildViewById(view, R.id.subscribe_tab_text);
            if (subscribeTabText == null) break missing;
            missingId = R.id.pricing_menu;
            // The pricing pair comes last, after all tab labels, matching its place at the end of
            // the constructor.
            LinearLayout pricingMenu = (LinearLayout) ViewBindings.findChildViewById(view, R.id.pricing_menu);
            if (pricingMenu == null) break missing;
            missingId = R.id.pricing_menu_text;
            TextView pricingMenuText = (TextView) ViewBindings.findChildViewById(view, R.id.pricing_menu_text);
            if (pricingMenuText == null) break missing;
            // Arguments follow the field order, which matches the lookup order above, and the root
            // appears twice, first as rootView and again as drawerLayout. Many neighbours share a
            // type, so a swap, for example of musicChannelText and podcastChannelText, still
            // compiles and puts the wrong view in each field.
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
        // Reached only by break. getResourceName turns the int ID into a package:type/entry
        // string, and throws Resources.NotFoundException for an ID these resources lack.
        String resourceName = view.getResources().getResourceName(missingId);
        // NullPointerException is unchecked, so callers of bind and inflate need no try block; the
        // message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
