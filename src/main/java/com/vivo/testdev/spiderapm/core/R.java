package com.vivo.testdev.spiderapm.core;

public final class R {

    public static final class color {
        public static final int BG_1 = 2131099648;
        public static final int dk_background_debug = 2131099874;
        public static final int dk_background_error = 2131099875;
        public static final int dk_background_info = 2131099876;
        public static final int dk_background_verbose = 2131099877;
        public static final int dk_background_warn = 2131099878;
        public static final int dk_background_wtf = 2131099879;
        public static final int dk_black = 2131099880;
        public static final int dk_check_bg = 2131099881;
        public static final int dk_colorAccent = 2131099882;
        public static final int dk_colorPrimary = 2131099883;
        public static final int dk_colorPrimaryDark = 2131099884;
        public static final int dk_color_000000 = 2131099885;
        public static final int dk_color_000a7a = 2131099886;
        public static final int dk_color_0070BB = 2131099887;
        public static final int dk_color_0099dd = 2131099888;
        public static final int dk_color_151515 = 2131099889;
        public static final int dk_color_2E2E3A = 2131099890;
        public static final int dk_color_30CC3A4B = 2131099891;
        public static final int dk_color_324456 = 2131099892;
        public static final int dk_color_3300BFFF = 2131099893;
        public static final int dk_color_3300E0DC = 2131099894;
        public static final int dk_color_333333 = 2131099895;
        public static final int dk_color_333339 = 2131099896;
        public static final int dk_color_33434352 = 2131099897;
        public static final int dk_color_337CC4 = 2131099898;
        public static final int dk_color_33999999 = 2131099899;
        public static final int dk_color_33FFFFFF = 2131099900;
        public static final int dk_color_3f3f46 = 2131099901;
        public static final int dk_color_48BB31 = 2131099902;
        public static final int dk_color_4c00C9F4 = 2131099903;
        public static final int dk_color_55A8FD = 2131099904;
        public static final int dk_color_60000000 = 2131099905;
        public static final int dk_color_666666 = 2131099906;
        public static final int dk_color_79DE79 = 2131099907;
        public static final int dk_color_7AE5E5E5 = 2131099908;
        public static final int dk_color_7FFFFFFF = 2131099909;
        public static final int dk_color_8F0005 = 2131099910;
        public static final int dk_color_90FFFFFF = 2131099911;
        public static final int dk_color_999999 = 2131099912;
        public static final int dk_color_BBBB23 = 2131099913;
        public static final int dk_color_BBBBBB = 2131099914;
        public static final int dk_color_BEBEBE = 2131099915;
        public static final int dk_color_CC3A4B = 2131099916;
        public static final int dk_color_CCCCCC = 2131099917;
        public static final int dk_color_D26282 = 2131099918;
        public static final int dk_color_DDDDDD = 2131099919;
        public static final int dk_color_E5E5E5 = 2131099920;
        public static final int dk_color_EFFFFFFF = 2131099921;
        public static final int dk_color_F3F4F5 = 2131099922;
        public static final int dk_color_F4F5F6 = 2131099923;
        public static final int dk_color_F5F6F7 = 2131099924;
        public static final int dk_color_FAD337 = 2131099925;
        public static final int dk_color_FF0006 = 2131099926;
        public static final int dk_color_FFFFFF = 2131099927;
        public static final int dk_color_aa000000 = 2131099928;
        public static final int dk_color_ff00C9F4 = 2131099929;
        public static final int dk_default_background_color = 2131099930;
        public static final int dk_divider_color = 2131099931;
        public static final int dk_drop_down_selected = 2131099932;
        public static final int dk_drop_down_unselected = 2131099933;
        public static final int dk_foreground_debug = 2131099934;
        public static final int dk_foreground_error = 2131099935;
        public static final int dk_foreground_info = 2131099936;
        public static final int dk_foreground_verbose = 2131099937;
        public static final int dk_foreground_warn = 2131099938;
        public static final int dk_foreground_wtf = 2131099939;
        public static final int dk_low_gray = 2131099940;
        public static final int dk_mask_color = 2131099941;
        public static final int dk_teal_200 = 2131099942;
        public static final int dk_teal_700 = 2131099943;
        public static final int dk_un_press_color = 2131099944;
        public static final int dk_white = 2131099945;
        public static final int sa_vivo_blue = 2131101154;
        public static final int sa_vivo_blue_trans = 2131101155;
        public static final int sa_vivo_grey = 2131101156;
        public static final int vitasblue = 2131101298;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dk_def_height = 2131165458;
        public static final int dk_dp_10 = 2131165459;
        public static final int dk_dp_15 = 2131165460;
        public static final int dk_dp_16 = 2131165461;
        public static final int dk_dp_20 = 2131165462;
        public static final int dk_dp_4 = 2131165463;
        public static final int dk_dp_40 = 2131165464;
        public static final int dk_dp_5 = 2131165465;
        public static final int dk_font_size_10 = 2131165466;
        public static final int dk_font_size_12 = 2131165467;
        public static final int dk_font_size_14 = 2131165468;
        public static final int dk_font_size_16 = 2131165469;
        public static final int dk_font_size_18 = 2131165470;
        public static final int dk_font_size_22 = 2131165471;
        public static final int dk_font_size_24 = 2131165472;
        public static final int dk_home_title_height = 2131165473;
        public static final int dk_sp_14 = 2131165474;
        public static final int dk_title_height = 2131165475;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dk_switch_background = 2131231482;

        private drawable() {
        }
    }

    public static final class id {
        public static final int tv_title = 2131298432;

        private id() {
        }
    }

    public static final class layout {
        public static final int stats_item_header = 2131493395;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820760;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886105;
        public static final int DK = 2131886378;
        public static final int DK_CommonItem = 2131886379;
        public static final int DK_CommonItemAppInfo = 2131886380;
        public static final int DK_ConfirmButton = 2131886381;
        public static final int DK_Divider = 2131886382;
        public static final int DK_Divider_Vertical = 2131886383;
        public static final int DK_Shadow = 2131886384;
        public static final int DK_Text = 2131886385;
        public static final int DK_TextBig = 2131886392;
        public static final int DK_TextBig_Dark = 2131886393;
        public static final int DK_TextBig_Darker = 2131886394;
        public static final int DK_TextSmall = 2131886395;
        public static final int DK_TextSmall_Dark = 2131886396;
        public static final int DK_TextSmall_Darker = 2131886397;
        public static final int DK_Text_Blue = 2131886386;
        public static final int DK_Text_Dark = 2131886387;
        public static final int DK_Text_Darker = 2131886388;
        public static final int DK_Text_Gray = 2131886389;
        public static final int DK_Text_Normal = 2131886390;
        public static final int DK_Text_White = 2131886391;
        public static final int DK_Title = 2131886398;
        public static final int DK_TitleBar = 2131886399;
        public static final int DK_TitleBig = 2131886400;

        private style() {
        }
    }

    private R() {
    }
}
