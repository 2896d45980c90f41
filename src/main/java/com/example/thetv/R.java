package com.example.thetv;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int scale_down = 2130772010;
        public static int scale_up = 2130772011;

        private anim() {
        }
    }

    public static final class color {
        public static int app_background = 2131099677;
        public static int black = 2131099682;
        public static int card_placeholder_background = 2131099693;
        public static int fc_bg = 2131099750;
        public static int fc_card = 2131099751;
        public static int nav_item_tint = 2131100379;
        public static int osd_button_text_selector = 2131100383;
        public static int scrim_start_color = 2131100394;
        public static int text_primary = 2131100405;
        public static int text_secondary = 2131100406;
        public static int white = 2131100409;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_dark_button = 2131230842;
        public static int bg_dialog_card = 2131230843;
        public static int bg_dialog_gradient = 2131230844;
        public static int bg_focus_round = 2131230845;
        public static int bg_pill = 2131230846;
        public static int bg_play_button = 2131230847;
        public static int bg_program = 2131230848;
        public static int bg_round_clip = 2131230849;
        public static int bg_rounded_14 = 2131230850;
        public static int card_placeholder = 2131230859;
        public static int epg_category_button_background = 2131230865;
        public static int ic_add = 2131230945;
        public static int ic_launcher_background = 2131230956;
        public static int ic_launcher_foreground = 2131230957;
        public static int ic_logo = 2131230958;
        public static int ic_search = 2131230966;
        public static int ic_settings = 2131230968;
        public static int ic_settings_24 = 2131230969;
        public static int item_focus_background = 2131230970;
        public static int osd_bottom_scrim = 2131231042;
        public static int osd_button_focused = 2131231043;
        public static int osd_button_normal = 2131231044;
        public static int osd_button_selector = 2131231045;
        public static int osd_pill = 2131231046;
        public static int osd_top_scrim = 2131231047;
        public static int overlay = 2131231048;
        public static int overlaytv = 2131231049;
        public static int scrim_background = 2131231050;
        public static int scrim_background_right = 2131231051;
        public static int tv_banner = 2131231055;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_customer_login = 2131361853;
        public static int action_system_settings = 2131361861;
        public static int app_icon = 2131361875;
        public static int app_name = 2131361876;
        public static int appbar = 2131361877;
        public static int apps_background_image = 2131361878;
        public static int apps_content = 2131361879;
        public static int backdrop = 2131361887;
        public static int bottom_bar = 2131361895;
        public static int bottom_scrim = 2131361896;
        public static int btnCancel = 2131361901;
        public static int btnCategory = 2131361902;
        public static int btnClose = 2131361903;
        public static int btnLoadHosts = 2131361904;
        public static int btnPlay = 2131361905;
        public static int btnSave = 2131361906;
        public static int btn_audio = 2131361907;
        public static int btn_ff = 2131361908;
        public static int btn_info = 2131361909;
        public static int btn_play_pause = 2131361910;
        public static int btn_rew = 2131361911;
        public static int btn_subs = 2131361912;
        public static int btn_tracks = 2131361913;
        public static int buffering = 2131361914;
        public static int cancel_button = 2131361919;
        public static int card_image = 2131361920;
        public static int card_logo = 2131361921;
        public static int card_view = 2131361922;
        public static int category_name = 2131361924;
        public static int channelLogo = 2131361933;
        public static int channelName = 2131361934;
        public static int channel_logo = 2131361935;
        public static int channel_name = 2131361936;
        public static int collapsing_toolbar = 2131361948;
        public static int content = 2131361953;
        public static int dialogCard = 2131361977;
        public static int dialog_title = 2131361979;
        public static int download_percent_label = 2131361987;
        public static int download_progress_bar = 2131361988;
        public static int drawer = 2131361997;
        public static int drawerTitle = 2131361998;
        public static int epPlot = 2131362013;
        public static int epRoot = 2131362014;
        public static int epStill = 2131362015;
        public static int epSubtitle = 2131362016;
        public static int epTitle = 2131362017;
        public static int epg_description = 2131362018;
        public static int epg_root = 2131362019;
        public static int epg_time = 2131362020;
        public static int epg_title = 2131362021;
        public static int episodePlot = 2131362022;
        public static int episodeTitle = 2131362023;
        public static int episodesLabel = 2131362024;
        public static int episodesRecycler = 2131362025;
        public static int fanart = 2131362079;
        public static int first_row_title = 2131362084;
        public static int fragment_container = 2131362097;
        public static int guideline_right = 2131362110;
        public static int headerText = 2131362111;
        public static int hero_buttons_container = 2131362113;
        public static int hero_card = 2131362114;
        public static int hero_description = 2131362115;
        public static int hero_image = 2131362116;
        public static int hero_logo = 2131362117;
        public static int hero_metadata = 2131362118;
        public static int hero_title = 2131362119;
        public static int infoChannelTitle = 2131362135;
        public static int infoLogo = 2131362136;
        public static int infoProgramDescription = 2131362137;
        public static int infoProgramTitle = 2131362138;
        public static int info_fanart = 2131362139;
        public static int info_logo = 2131362140;
        public static int info_panel = 2131362141;
        public static int info_plot = 2131362142;
        public static int info_poster = 2131362143;
        public static int info_title = 2131362144;
        public static int inputCustomer = 2131362145;
        public static int inputPass = 2131362146;
        public static int inputUser = 2131362147;
        public static int liveOverlay = 2131362165;
        public static int livePlaceholder = 2131362166;
        public static int livePlayerView = 2131362167;
        public static int live_content = 2131362168;
        public static int logo = 2131362169;
        public static int main_background_image = 2131362171;
        public static int menu_apps = 2131362199;
        public static int menu_container = 2131362200;
        public static int menu_home = 2131362201;
        public static int menu_live = 2131362202;
        public static int menu_movies = 2131362203;
        public static int menu_series = 2131362204;
        public static int metaLine = 2131362206;
        public static int nav = 2131362240;
        public static int nested_scroll_view = 2131362248;
        public static int nowLine = 2131362260;
        public static int osd_buttons_row = 2131362265;
        public static int osd_duration = 2131362266;
        public static int osd_progress = 2131362267;
        public static int osd_root = 2131362268;
        public static int osd_scrim = 2131362269;
        public static int osd_time = 2131362270;
        public static int osd_title = 2131362271;
        public static int overlay_image = 2131362274;
        public static int overview = 2131362276;
        public static int pillRoot = 2131362288;
        public static int pillText = 2131362289;
        public static int player_root = 2131362291;
        public static int plot = 2131362293;
        public static int poster = 2131362297;
        public static int preview_window = 2131362299;
        public static int programLane = 2131362300;
        public static int programTitle = 2131362301;
        public static int progress = 2131362302;
        public static int recycler = 2131362308;
        public static int recycler_apps = 2131362309;
        public static int recycler_categories = 2131362310;
        public static int recycler_categories_drawer = 2131362311;
        public static int recycler_channels = 2131362312;
        public static int recycler_epg = 2131362313;
        public static int recycler_first_row = 2131362314;
        public static int recycler_main = 2131362315;
        public static int recycler_small_cards_1 = 2131362316;
        public static int recycler_small_cards_2 = 2131362317;
        public static int resultsRecycler = 2131362321;
        public static int resultsTitle = 2131362322;
        public static int root = 2131362328;
        public static int rowSub = 2131362330;
        public static int rowTitle = 2131362331;
        public static int row_title = 2131362333;
        public static int search_button = 2131362347;
        public static int seasonChip = 2131362368;
        public static int seasonText = 2131362369;
        public static int seasonsLabel = 2131362370;
        public static int seasonsRecycler = 2131362371;
        public static int settings_button = 2131362375;
        public static int small_cards_1_title = 2131362386;
        public static int small_cards_2_title = 2131362387;
        public static int subtitle = 2131362417;
        public static int textDnsStatus = 2131362440;
        public static int timeText = 2131362459;
        public static int timebar = 2131362460;
        public static int title = 2131362461;
        public static int title_categories = 2131362463;
        public static int toolbar = 2131362466;
        public static int top_scrim = 2131362469;
        public static int trailer_button = 2131362471;
        public static int vlc_video_layout = 2131362495;
        public static int watch_now_button = 2131362496;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int activity_vlc_player = 2131558429;
        public static int content_apps = 2131558430;
        public static int content_live = 2131558431;
        public static int content_main = 2131558432;
        public static int dialog_customer_login = 2131558449;
        public static int dialog_download = 2131558450;
        public static int dialog_series = 2131558451;
        public static int dialog_series_details = 2131558452;
        public static int dialog_stream_results = 2131558453;
        public static int dialog_xtream_results = 2131558454;
        public static int drawer_epg_categories = 2131558455;
        public static int drawer_epg_header = 2131558456;
        public static int fragment_epg_grid = 2131558467;
        public static int item_add_app = 2131558468;
        public static int item_app = 2131558469;
        public static int item_app_header = 2131558470;
        public static int item_app_row = 2131558471;
        public static int item_big_card = 2131558472;
        public static int item_category = 2131558473;
        public static int item_category_pill = 2131558474;
        public static int item_channel = 2131558475;
        public static int item_epg = 2131558476;
        public static int item_epg_row = 2131558477;
        public static int item_episode = 2131558478;
        public static int item_episode_row = 2131558479;
        public static int item_hero_card = 2131558480;
        public static int item_program = 2131558481;
        public static int item_season = 2131558482;
        public static int item_season_chip = 2131558483;
        public static int item_season_pill = 2131558484;
        public static int item_small_card = 2131558485;
        public static int item_stream_header = 2131558486;
        public static int item_stream_row = 2131558487;
        public static int item_timeblock = 2131558488;

        private layout() {
        }
    }

    public static final class menu {
        public static int epg_drawer_menu = 2131689472;
        public static int menu_epg_drawer = 2131689473;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_app = 2131886107;
        public static int app_name = 2131886109;
        public static int big_cards_row_title = 2131886111;
        public static int cancel = 2131886126;
        public static int category_audio = 2131886127;
        public static int category_game = 2131886128;
        public static int category_image = 2131886129;
        public static int category_maps = 2131886130;
        public static int category_news = 2131886131;
        public static int category_other = 2131886132;
        public static int category_productivity = 2131886133;
        public static int category_social = 2131886134;
        public static int category_video = 2131886135;
        public static int channels = 2131886136;
        public static int coming_soon = 2131886141;
        public static int content_description_app_icon = 2131886142;
        public static int content_description_card_image = 2131886143;
        public static int content_description_card_logo = 2131886144;
        public static int content_description_channel_logo = 2131886145;
        public static int content_description_hero_image = 2131886146;
        public static int content_description_logo = 2131886147;
        public static int content_description_preview_window = 2131886148;
        public static int content_description_search = 2131886149;
        public static int content_description_settings = 2131886150;
        public static int download_canceled = 2131886151;
        public static int download_complete_installing = 2131886152;
        public static int download_failed = 2131886153;
        public static int downloading = 2131886154;
        public static int enable_install_permission = 2131886155;
        public static int epg_button_category = 2131886156;
        public static int epg_title = 2131886157;
        public static int favorite_apps = 2131886216;
        public static int live_categories = 2131886220;
        public static int menu_apps = 2131886258;
        public static int menu_home = 2131886259;
        public static int menu_movies = 2131886260;
        public static int menu_series = 2131886261;
        public static int menu_settings = 2131886262;
        public static int recommended_for_you = 2131886330;
        public static int settings = 2131886335;
        public static int small_cards_row_1_title = 2131886338;
        public static int small_cards_row_2_title = 2131886339;
        public static int trailer = 2131886341;
        public static int watch_now = 2131886342;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951625;
        public static int Base_AppTheme = 2131951631;
        public static int MenuItemTextStyle = 2131951954;
        public static int MenuItemTextStyle_Active = 2131951955;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int filepaths = 2132082690;
        public static int network_security_config = 2132082691;

        private xml() {
        }
    }
}
