package br.com.ralratro.antena1;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class anim {
        public static final int fade_in = 2130968576;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131165192;
        public static final int common_google_signin_btn_text_dark_default = 2131165184;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165185;
        public static final int common_google_signin_btn_text_dark_focused = 2131165186;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165187;
        public static final int common_google_signin_btn_text_light = 2131165193;
        public static final int common_google_signin_btn_text_light_default = 2131165188;
        public static final int common_google_signin_btn_text_light_disabled = 2131165189;
        public static final int common_google_signin_btn_text_light_focused = 2131165190;
        public static final int common_google_signin_btn_text_light_pressed = 2131165191;
    }

    public static final class drawable {
        public static final int about_activo = 2130837504;
        public static final int about_inactivo = 2130837505;
        public static final int back_activo = 2130837506;
        public static final int back_inactivo = 2130837507;
        public static final int btn_about = 2130837508;
        public static final int btn_back = 2130837509;
        public static final int btn_facebook = 2130837510;
        public static final int btn_menu_off = 2130837511;
        public static final int btn_menu_rate = 2130837512;
        public static final int btn_menu_share = 2130837513;
        public static final int btn_not_off = 2130837514;
        public static final int btn_not_pause = 2130837515;
        public static final int btn_not_play = 2130837516;
        public static final int btn_play = 2130837517;
        public static final int btn_settings = 2130837518;
        public static final int btn_stop = 2130837519;
        public static final int btn_twitter = 2130837520;
        public static final int common_full_open_on_phone = 2130837521;
        public static final int common_google_signin_btn_icon_dark = 2130837522;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837523;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837524;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837525;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837526;
        public static final int common_google_signin_btn_icon_light = 2130837527;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837528;
        public static final int common_google_signin_btn_icon_light_focused = 2130837529;
        public static final int common_google_signin_btn_icon_light_normal = 2130837530;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837531;
        public static final int common_google_signin_btn_text_dark = 2130837532;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837533;
        public static final int common_google_signin_btn_text_dark_focused = 2130837534;
        public static final int common_google_signin_btn_text_dark_normal = 2130837535;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837536;
        public static final int common_google_signin_btn_text_light = 2130837537;
        public static final int common_google_signin_btn_text_light_disabled = 2130837538;
        public static final int common_google_signin_btn_text_light_focused = 2130837539;
        public static final int common_google_signin_btn_text_light_normal = 2130837540;
        public static final int common_google_signin_btn_text_light_pressed = 2130837541;
        public static final int fbbtn_activo = 2130837542;
        public static final int fbbtn_inactivo = 2130837543;
        public static final int ico_notificacao = 2130837544;
        public static final int icon = 2130837545;
        public static final int logo = 2130837546;
        public static final int logo_title = 2130837547;
        public static final int menu_off_activo = 2130837548;
        public static final int menu_off_inactivo = 2130837549;
        public static final int menu_rate_activo = 2130837550;
        public static final int menu_rate_inactivo = 2130837551;
        public static final int menu_share_activo = 2130837552;
        public static final int menu_share_inactivo = 2130837553;
        public static final int myprogress = 2130837554;
        public static final int not_off_ativo = 2130837555;
        public static final int not_off_inativo = 2130837556;
        public static final int not_pause_ativo = 2130837557;
        public static final int not_pause_inativo = 2130837558;
        public static final int not_play_ativo = 2130837559;
        public static final int not_play_inativo = 2130837560;
        public static final int play_activo = 2130837561;
        public static final int play_inactivo = 2130837562;
        public static final int progress1 = 2130837563;
        public static final int radialback = 2130837564;
        public static final int seek_handler = 2130837565;
        public static final int settings_activo = 2130837566;
        public static final int settings_inactivo = 2130837567;
        public static final int stop_activo = 2130837568;
        public static final int stop_inactivo = 2130837569;
        public static final int thumb = 2130837570;
        public static final int thumb_disable = 2130837571;
        public static final int thumb_focused = 2130837572;
        public static final int thumb_normal = 2130837573;
        public static final int thumb_pressed = 2130837574;
        public static final int twbtn_activo = 2130837575;
        public static final int twbtn_inactivo = 2130837576;
    }

    public static final class id {
        public static final int BtnPlay = 2131230750;
        public static final int BtnStop = 2131230751;
        public static final int MainPlayer = 2131230746;
        public static final int activityTitle = 2131230763;
        public static final int adLayout = 2131230759;
        public static final int adjust_height = 2131230721;
        public static final int adjust_width = 2131230722;
        public static final int albumCover = 2131230749;
        public static final int artistName = 2131230753;
        public static final int auto = 2131230727;
        public static final int base = 2131230762;
        public static final int btnOff = 2131230736;
        public static final int btnRate = 2131230734;
        public static final int btnShare = 2131230732;
        public static final int button1 = 2131230742;
        public static final int button2 = 2131230743;
        public static final int button3 = 2131230744;
        public static final int dark = 2131230728;
        public static final int dialogButton = 2131230739;
        public static final int icon_only = 2131230724;
        public static final int imageView1 = 2131230745;
        public static final int light = 2131230729;
        public static final int linearLayout1 = 2131230731;
        public static final int linearLayout2 = 2131230733;
        public static final int linearLayout3 = 2131230735;
        public static final int linearLayout4 = 2131230738;
        public static final int linearLayout5 = 2131230754;
        public static final int linearLayout6 = 2131230755;
        public static final int linearLayout7 = 2131230757;
        public static final int linearLayout9 = 2131230758;
        public static final int logo = 2131230760;
        public static final int menu = 2131230756;
        public static final int nameholder = 2131230730;
        public static final int nameholder2 = 2131230737;
        public static final int none = 2131230723;
        public static final int progressBar1 = 2131230761;
        public static final int progressbar_Horizontal = 2131230765;
        public static final int radioCounter = 2131230748;
        public static final int radioStatus = 2131230747;
        public static final int standard = 2131230725;
        public static final int status_icon = 2131230740;
        public static final int termosDePrivacidade = 2131230764;
        public static final int textView1 = 2131230741;
        public static final int trackName = 2131230752;
        public static final int volumebar = 2131230720;
        public static final int webview = 2131230766;
        public static final int wide = 2131230726;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class layout {
        public static final int dialog = 2130903040;
        public static final int noti_big = 2130903041;
        public static final int playerfinal = 2130903042;
        public static final int splashscreen = 2130903043;
        public static final int webview = 2130903044;
    }

    public static final class string {
        public static final int about_us = 2131034139;
        public static final int accept = 2131034112;
        public static final int alert_cancel = 2131034140;
        public static final int alert_no = 2131034141;
        public static final int alert_yes = 2131034142;
        public static final int app_name = 2131034143;
        public static final int artist_name = 2131034144;
        public static final int artistname_tex_color = 2131034145;
        public static final int artistname_text_size = 2131034146;
        public static final int button_label = 2131034147;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int create_calendar_message = 2131034130;
        public static final int create_calendar_title = 2131034131;
        public static final int debug_menu_ad_information = 2131034132;
        public static final int debug_menu_creative_preview = 2131034133;
        public static final int debug_menu_title = 2131034134;
        public static final int debug_menu_troubleshooting = 2131034135;
        public static final int decline = 2131034136;
        public static final int deprecation = 2131034148;
        public static final int dialog_button_label = 2131034149;
        public static final int exit_msj = 2131034150;
        public static final int follow_us = 2131034151;
        public static final int hello_world = 2131034152;
        public static final int like_us = 2131034153;
        public static final int loading = 2131034154;
        public static final int menu_settings = 2131034155;
        public static final int no_internet_connection = 2131034156;
        public static final int radiocounter_tex_color = 2131034157;
        public static final int radiocounter_text_size = 2131034158;
        public static final int radioname_tex_color = 2131034159;
        public static final int radioname_text_size = 2131034160;
        public static final int radiostatus_tex_color = 2131034161;
        public static final int radiostatus_text_size = 2131034162;
        public static final int share_subject = 2131034163;
        public static final int share_text = 2131034164;
        public static final int share_via = 2131034165;
        public static final int song_name = 2131034166;
        public static final int st_buffering = 2131034167;
        public static final int st_connecting = 2131034168;
        public static final int st_error = 2131034169;
        public static final int st_noconnection = 2131034170;
        public static final int st_paused = 2131034171;
        public static final int st_playing = 2131034172;
        public static final int st_ready = 2131034173;
        public static final int st_stopped = 2131034174;
        public static final int store_picture_message = 2131034137;
        public static final int store_picture_title = 2131034138;
        public static final int trackname_tex_color = 2131034175;
        public static final int trackname_text_size = 2131034176;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int CustomProgressBar = 2131099650;
        public static final int Theme_IAPTheme = 2131099651;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = new int[]{R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
