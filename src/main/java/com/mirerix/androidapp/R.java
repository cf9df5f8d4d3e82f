package com.mirerix.androidapp;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
    }

    public static final class color {
        public static final int black = 2130968590;
        public static final int common_action_bar_splitter = 2130968585;
        public static final int common_signin_btn_dark_text_default = 2130968576;
        public static final int common_signin_btn_dark_text_disabled = 2130968578;
        public static final int common_signin_btn_dark_text_focused = 2130968579;
        public static final int common_signin_btn_dark_text_pressed = 2130968577;
        public static final int common_signin_btn_default_background = 2130968584;
        public static final int common_signin_btn_light_text_default = 2130968580;
        public static final int common_signin_btn_light_text_disabled = 2130968582;
        public static final int common_signin_btn_light_text_focused = 2130968583;
        public static final int common_signin_btn_light_text_pressed = 2130968581;
        public static final int common_signin_btn_text_dark = 2130968595;
        public static final int common_signin_btn_text_light = 2130968596;
        public static final int mirerix_blue = 2130968588;
        public static final int mirerix_blue_light = 2130968589;
        public static final int mirerix_green = 2130968586;
        public static final int mirerix_green_light = 2130968587;
        public static final int red_text_error = 2130968594;
        public static final int transparent = 2130968592;
        public static final int transparent_black = 2130968593;
        public static final int white = 2130968591;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int btn_header_refresh = 2130837504;
        public static final int btn_header_refresh_hover = 2130837505;
        public static final int btn_header_refresh_view = 2130837506;
        public static final int btn_header_settings = 2130837507;
        public static final int btn_header_settings_hover = 2130837508;
        public static final int btn_header_settings_view = 2130837509;
        public static final int btn_home_request = 2130837510;
        public static final int btn_home_request_pressed = 2130837511;
        public static final int btn_home_send = 2130837512;
        public static final int btn_home_send_pressed = 2130837513;
        public static final int button_bg_blue = 2130837514;
        public static final int button_bg_green = 2130837515;
        public static final int button_common = 2130837516;
        public static final int button_common_blue = 2130837517;
        public static final int button_common_green = 2130837518;
        public static final int button_transaction_request = 2130837519;
        public static final int button_transaction_send = 2130837520;
        public static final int common_signin_btn_icon_dark = 2130837521;
        public static final int common_signin_btn_icon_disabled_dark = 2130837522;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837523;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837524;
        public static final int common_signin_btn_icon_disabled_light = 2130837525;
        public static final int common_signin_btn_icon_focus_dark = 2130837526;
        public static final int common_signin_btn_icon_focus_light = 2130837527;
        public static final int common_signin_btn_icon_light = 2130837528;
        public static final int common_signin_btn_icon_normal_dark = 2130837529;
        public static final int common_signin_btn_icon_normal_light = 2130837530;
        public static final int common_signin_btn_icon_pressed_dark = 2130837531;
        public static final int common_signin_btn_icon_pressed_light = 2130837532;
        public static final int common_signin_btn_text_dark = 2130837533;
        public static final int common_signin_btn_text_disabled_dark = 2130837534;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837535;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837536;
        public static final int common_signin_btn_text_disabled_light = 2130837537;
        public static final int common_signin_btn_text_focus_dark = 2130837538;
        public static final int common_signin_btn_text_focus_light = 2130837539;
        public static final int common_signin_btn_text_light = 2130837540;
        public static final int common_signin_btn_text_normal_dark = 2130837541;
        public static final int common_signin_btn_text_normal_light = 2130837542;
        public static final int common_signin_btn_text_pressed_dark = 2130837543;
        public static final int common_signin_btn_text_pressed_light = 2130837544;
        public static final int container_green = 2130837545;
        public static final int mirerix_logo_splash = 2130837546;
        public static final int header_logo = 2130837547;
        public static final int ic_action_request = 2130837548;
        public static final int ic_action_search = 2130837549;
        public static final int ic_action_share = 2130837550;
        public static final int ic_contacts = 2130837551;
        public static final int ic_launcher = 2130837552;
        public static final int ic_plusone_medium_off_client = 2130837553;
        public static final int ic_plusone_small_off_client = 2130837554;
        public static final int ic_plusone_standard_off_client = 2130837555;
        public static final int ic_plusone_tall_off_client = 2130837556;
        public static final int ic_status_error = 2130837557;
        public static final int ico_logo = 2130837558;
        public static final int icon_delete = 2130837559;
        public static final int icon_transaction_type_request = 2130837560;
        public static final int icon_transaction_type_send = 2130837561;
        public static final int img_status = 2130837562;
        public static final int img_status_pending = 2130837563;
        public static final int list_arrow_right = 2130837564;
        public static final int list_bg = 2130837565;
        public static final int list_gradient_bg = 2130837566;
        public static final int list_gradient_bg_hover = 2130837567;
        public static final int list_selector = 2130837568;
        public static final int list_status_bg = 2130837569;
        public static final int location_map = 2130837570;
        public static final int location_map_dark = 2130837571;
        public static final int logo = 2130837572;
        public static final int message_box_bg = 2130837573;
        public static final int page_background = 2130837574;
        public static final int splash_bg = 2130837575;
        public static final int status_false = 2130837576;
        public static final int status_true = 2130837577;
        public static final int type_request = 2130837578;
        public static final int type_send = 2130837579;
    }

    public static final class id {
        public static final int Layout_Header = 2131361797;
        public static final int MessageView = 2131361800;
        public static final int ViewContactSelect = 2131361811;
        public static final int ViewContactView = 2131361814;
        public static final int ViewContactView_Info = 2131361815;
        public static final int action_settings = 2131361840;
        public static final int btnCancel = 2131361803;
        public static final int btnContacts = 2131361813;
        public static final int btnDeleteContact = 2131361818;
        public static final int btnOk = 2131361810;
        public static final int btnRequest = 2131361802;
        public static final int btnRequestLocation = 2131361820;
        public static final int btnRequestLocationImage = 2131361821;
        public static final int btnSend = 2131361807;
        public static final int btnSettings = 2131361798;
        public static final int btnShareLocation = 2131361822;
        public static final int btnShareLocationImage = 2131361823;
        public static final int btnSpacer = 2131361819;
        public static final int hybrid = 2131361792;
        public static final int imageListArrowRight = 2131361839;
        public static final int imageStatus = 2131361829;
        public static final int imageTransactionType = 2131361833;
        public static final int image_status = 2131361836;
        public static final int imgHeaderLogo = 2131361799;
        public static final int lblDisplayName = 2131361816;
        public static final int lblMapLeft = 2131361826;
        public static final int lblMapRight = 2131361827;
        public static final int lblMessage = 2131361801;
        public static final int lblPhone = 2131361817;
        public static final int llStatusContainer = 2131361828;
        public static final int map = 2131361825;
        public static final int maplayout = 2131361824;
        public static final int menu_about = 2131361842;
        public static final int menu_settings = 2131361841;
        public static final int none = 2131361793;
        public static final int normal = 2131361794;
        public static final int satellite = 2131361795;
        public static final int sbAccuracy = 2131361805;
        public static final int status = 2131361835;
        public static final int statusContainer = 2131361834;
        public static final int terrain = 2131361796;
        public static final int tvMessage = 2131361809;
        public static final int tvName = 2131361837;
        public static final int tvNameTo = 2131361830;
        public static final int tvRequestAccuracy = 2131361804;
        public static final int tvStatus = 2131361831;
        public static final int tvTime = 2131361838;
        public static final int tvTransactionTime = 2131361832;
        public static final int tvVersion = 2131361806;
        public static final int txtPhone = 2131361812;
        public static final int wvSignIn = 2131361808;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131099648;
    }

    public static final class layout {
        public static final int about_activity = 2130903040;
        public static final int activity_home = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_mainactivity = 2130903043;
        public static final int activity_request = 2130903044;
        public static final int activity_settings = 2130903045;
        public static final int activity_share = 2130903046;
        public static final int activity_sign_in_web_view = 2130903047;
        public static final int activity_tosmessage = 2130903048;
        public static final int activity_view_location = 2130903049;
        public static final int include_contact_select = 2130903050;
        public static final int include_header = 2130903051;
        public static final int include_home_buttons = 2130903052;
        public static final int include_map_view = 2130903053;
        public static final int transaction_list_view = 2130903054;
        public static final int transactions_list_view_backup = 2130903055;
    }

    public static final class menu {
        public static final int about = 2131296256;
        public static final int activity_display_message = 2131296257;
        public static final int activity_home = 2131296258;
        public static final int activity_main = 2131296259;
        public static final int activity_message = 2131296260;
        public static final int activity_request = 2131296261;
        public static final int activity_settings = 2131296262;
        public static final int activity_share = 2131296263;
        public static final int activity_sign_in_web_view = 2131296264;
        public static final int activity_web_view_sign_in = 2131296265;
        public static final int message_activity = 2131296266;
        public static final int transaction_error = 2131296267;
        public static final int view_location = 2131296268;
    }

    public static final class string {
        public static final int action_settings = 2131034199;
        public static final int app_name = 2131034138;
        public static final int auth_client_needs_enabling_title = 2131034133;
        public static final int auth_client_needs_installation_title = 2131034134;
        public static final int auth_client_needs_update_title = 2131034135;
        public static final int auth_client_play_services_err_notification_msg = 2131034136;
        public static final int auth_client_requested_by_msg = 2131034137;
        public static final int auth_client_using_bad_version_title = 2131034132;
        public static final int btnGetDirections = 2131034201;
        public static final int btnOpenInGoogleMaps = 2131034202;
        public static final int button_cancel = 2131034193;
        public static final int button_image_contacts = 2131034181;
        public static final int button_image_refresh = 2131034157;
        public static final int button_image_removecontact = 2131034182;
        public static final int button_image_settings = 2131034158;
        public static final int button_location = 2131034161;
        public static final int button_ok = 2131034173;
        public static final int button_request_location = 2131034160;
        public static final int button_send = 2131034192;
        public static final int button_send_request = 2131034177;
        public static final int button_share_location = 2131034159;
        public static final int common_google_play_services_enable_button = 2131034118;
        public static final int common_google_play_services_enable_text = 2131034117;
        public static final int common_google_play_services_enable_title = 2131034116;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text_phone = 2131034113;
        public static final int common_google_play_services_install_text_tablet = 2131034114;
        public static final int common_google_play_services_install_title = 2131034112;
        public static final int common_google_play_services_invalid_account_text = 2131034124;
        public static final int common_google_play_services_invalid_account_title = 2131034123;
        public static final int common_google_play_services_network_error_text = 2131034122;
        public static final int common_google_play_services_network_error_title = 2131034121;
        public static final int common_google_play_services_unknown_issue = 2131034125;
        public static final int common_google_play_services_unsupported_date_text = 2131034128;
        public static final int common_google_play_services_unsupported_text = 2131034127;
        public static final int common_google_play_services_unsupported_title = 2131034126;
        public static final int common_google_play_services_update_button = 2131034129;
        public static final int common_google_play_services_update_text = 2131034120;
        public static final int common_google_play_services_update_title = 2131034119;
        public static final int common_signin_button_text = 2131034130;
        public static final int common_signin_button_text_long = 2131034131;
        public static final int dialog_getting_transactions = 2131034166;
        public static final int dialog_gps_or_network_disabled = 2131034190;
        public static final int dialog_no_internet = 2131034149;
        public static final int dialog_no_internet_title = 2131034148;
        public static final int dialog_request_location_message_sent = 2131034175;
        public static final int dialog_sending_location = 2131034187;
        public static final int dialog_sending_request_location = 2131034176;
        public static final int dialog_share_location_message_sent = 2131034188;
        public static final int dialog_signing_on = 2131034150;
        public static final int dialog_wifi_disabled = 2131034189;
        public static final int error_invalid_phone_number = 2131034191;
        public static final int hello_world = 2131034162;
        public static final int img_header_logo_description = 2131034144;
        public static final int img_header_mapType = 2131034145;
        public static final int labelImprovingAccuracy = 2131034185;
        public static final int labelLocationStatus = 2131034184;
        public static final int labelMeters = 2131034186;
        public static final int label_req_accuracy_description = 2131034197;
        public static final int label_request_instructions = 2131034174;
        public static final int label_share_instructions = 2131034180;
        public static final int label_version = 2131034200;
        public static final int lblRequestApproved = 2131034169;
        public static final int lblRequestLocation = 2131034152;
        public static final int lblRequestNoReplyYet = 2131034170;
        public static final int lblRequested = 2131034168;
        public static final int lblShareLocation = 2131034153;
        public static final int lblShareNotViewedYet = 2131034172;
        public static final int lblShareViewed = 2131034171;
        public static final int lblShared = 2131034167;
        public static final int menu_about = 2131034147;
        public static final int menu_settings = 2131034140;
        public static final int message_no_transactions = 2131034154;
        public static final int message_still_no_response = 2131034151;
        public static final int num_transactions_on_homescreen = 2131034143;
        public static final int prop_minimum_accuracy_to_send = 2131034179;
        public static final int root_host = 2131034139;
        public static final int spacer = 2131034146;
        public static final int strName = 2131034155;
        public static final int strTime = 2131034156;
        public static final int text_phonenumber_hint = 2131034183;
        public static final int title_activity_about = 2131034203;
        public static final int title_activity_display_message = 2131034142;
        public static final int title_activity_home = 2131034163;
        public static final int title_activity_main = 2131034141;
        public static final int title_activity_message = 2131034195;
        public static final int title_activity_request = 2131034178;
        public static final int title_activity_send = 2131034194;
        public static final int title_activity_settings = 2131034196;
        public static final int title_activity_share = 2131034165;
        public static final int title_activity_sign_in_web_view = 2131034164;
        public static final int title_activity_transaction_error = 2131034204;
        public static final int title_activity_view_location = 2131034198;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
        public static final int Theme_Modal = 2131230722;
        public static final int Theme_Splash = 2131230721;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
