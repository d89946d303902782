package com.alnetor.hotspot;

public final class R {
    private R() {}

    public static final class anim {
        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;
        public static int slide_in_left = 2130772002;
        public static int slide_in_right = 2130772003;
        public static int slide_out_left = 2130772004;
        public static int slide_out_right = 2130772005;

        private anim() {}
    }

    public static final class color {
        public static int black = 2131034145;
        public static int nav_item_checked_bg = 2131034292;
        public static int nav_item_icon = 2131034293;
        public static int nav_item_pressed_bg = 2131034294;
        public static int nav_item_text = 2131034295;
        public static int purple_200 = 2131034306;
        public static int purple_500 = 2131034307;
        public static int purple_700 = 2131034308;
        public static int red = 2131034310;
        public static int teal_200 = 2131034323;
        public static int teal_700 = 2131034324;
        public static int white = 2131034329;

        private color() {}
    }

    public static final class drawable {
        public static int animated_progress = 2131165270;
        public static int baseline_supervised_user_circle_24 = 2131165273;
        public static int bg_overlay_box = 2131165274;
        public static int ic_check = 2131165288;
        public static int ic_close = 2131165290;
        public static int ic_launcher_background = 2131165292;
        public static int ic_launcher_foreground = 2131165293;
        public static int ic_menu_user = 2131165294;
        public static int ic_more_vert = 2131165295;
        public static int ic_theme = 2131165300;
        public static int ic_theme2 = 2131165301;
        public static int nav_item_ripple = 2131165322;
        public static int nav_item_selector = 2131165323;

        private drawable() {}
    }

    public static final class id {
        public static int aboutText = 2131230734;
        public static int action_more = 2131230785;
        public static int background_lottie = 2131230804;
        public static int btnClose = 2131230812;
        public static int btnContact = 2131230813;
        public static int btnEmail = 2131230814;
        public static int btnLogin = 2131230815;
        public static int btnLoginBack = 2131230816;
        public static int btnLogout = 2131230817;
        public static int btnMenu = 2131230818;
        public static int btnMenuPlaylist = 2131230819;
        public static int btnSavePrefs = 2131230820;
        public static int close_overlay = 2131230841;
        public static int dev_restoreDevHost = 2131230865;
        public static int dev_restoreHost = 2131230866;
        public static int dev_url = 2131230867;
        public static int dev_youtube_api = 2131230868;
        public static int developer_stats = 2131230869;
        public static int drawer_layout = 2131230884;
        public static int dropdown_item_text = 2131230885;
        public static int editTextField = 2131230890;
        public static int fullscreen_container = 2131230912;
        public static int hiddenOption = 2131230923;
        public static int imageThumbnail = 2131230934;
        public static int ivCheck = 2131230940;
        public static int layoutPlaylist = 2131230945;
        public static int layoutWebView = 2131230946;
        public static int loadingOverlay = 2131230954;
        public static int loadingText = 2131230955;
        public static int loading_progress = 2131230956;
        public static int logoImage = 2131230957;
        public static int lottieView = 2131230958;
        public static int nav_about = 2131231014;
        public static int nav_admin = 2131231015;
        public static int nav_autofill = 2131231016;
        public static int nav_checker = 2131231017;
        public static int nav_developer = 2131231018;
        public static int nav_gadmin = 2131231019;
        public static int nav_theme_dark = 2131231020;
        public static int nav_theme_light = 2131231021;
        public static int nav_theme_system = 2131231022;
        public static int navigation_view = 2131231028;
        public static int playlist1 = 2131231052;
        public static int playlist2 = 2131231053;
        public static int playlist3 = 2131231054;
        public static int playlist4 = 2131231055;
        public static int playlist_group = 2131231056;
        public static int playlist_spinner = 2131231057;
        public static int progressBarWinview = 2131231060;
        public static int progress_bar = 2131231061;
        public static int recyclerViewVideos = 2131231067;
        public static int recycler_drawer = 2131231068;
        public static int recycler_drawer_container = 2131231069;
        public static int siteurl = 2131231107;
        public static int siteurl_layout = 2131231108;
        public static int smartWebView = 2131231111;
        public static int spinnerPlaylist = 2131231119;
        public static int textTitle = 2131231163;
        public static int theme_group = 2131231174;
        public static int toolbar = 2131231180;
        public static int toolbarPlaylist = 2131231181;
        public static int toolbar_common = 2131231182;
        public static int toolbar_youtube = 2131231183;
        public static int tvChild = 2131231195;
        public static int tvParent = 2131231196;
        public static int ui_container = 2131231197;
        public static int webView = 2131231210;
        public static int webview = 2131231211;
        public static int youtube_webview = 2131231216;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_playlist = 2131427357;
        public static int activity_second = 2131427358;
        public static int activity_webview = 2131427359;
        public static int activity_youtube_playlist = 2131427360;
        public static int background_lottie = 2131427361;
        public static int bottomsheet_about = 2131427362;
        public static int drawer_item_child = 2131427379;
        public static int drawer_item_parent = 2131427380;
        public static int item_button_field = 2131427381;
        public static int item_dropdown = 2131427382;
        public static int item_input_field = 2131427383;
        public static int item_video = 2131427384;
        public static int loading_overlay = 2131427385;
        public static int toolbar_common = 2131427454;

        private layout() {}
    }

    public static final class menu {
        public static int drawer_menu = 2131492864;
        public static int menu_main = 2131492865;
        public static int playlist_menu = 2131492866;
        public static int theme_menu = 2131492867;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class raw {
        public static int background1 = 2131689472;
        public static int background2 = 2131689473;
        public static int background3 = 2131689474;
        public static int loading_spinner = 2131689475;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int navigation_drawer_close = 2131755107;
        public static int navigation_drawer_open = 2131755108;
        public static int title_name = 2131755116;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131820552;
        public static int AppTheme_Fullscreen = 2131820553;
        public static int SplashTheme = 2131820840;
        public static int Theme_AlnetorHotspot = 2131821013;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951618;

        private xml() {}
    }
}
