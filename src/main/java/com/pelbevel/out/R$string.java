package com.pelbevel.out;

/**
 * Maps each string resource name to its Android resource ID. The values follow the platform's
 * 0xPPTTEEEE layout: the high byte 0x7f is the application package, the next byte 0x0c is the type
 * that holds these strings, and the low 16 bits are the entry index. Because the fields are static
 * final int constants, Java copies their values into every class that uses them at compile time.
 * After any change here, recompile those callers as well, or they will keep looking up the old
 * IDs. Never store these numbers or hard-code them elsewhere, because adding or removing a string
 * shifts the indices of all entries after it.
 */
public final class R$string {
  /**
   * Entry indices start at 0 and rise by exactly one per field with no gaps. This first entry sits
   * at index 0x0000, and the last one in the class is 0x0090, so the class holds 145 entries.
   */
  public static final int UMAppUpdate = 0x7f0c0000;
  
  public static final int UMBreak_Network = 0x7f0c0001;
  
  public static final int UMDialog_InstallAPK = 0x7f0c0002;
  
  public static final int UMGprsCondition = 0x7f0c0003;
  
  public static final int UMIgnore = 0x7f0c0004;
  
  public static final int UMNewVersion = 0x7f0c0005;
  
  public static final int UMNotNow = 0x7f0c0006;
  
  public static final int UMTargetSize = 0x7f0c0007;
  
  public static final int UMToast_IsUpdating = 0x7f0c0008;
  
  public static final int UMUpdateCheck = 0x7f0c0009;
  
  public static final int UMUpdateContent = 0x7f0c000a;
  
  public static final int UMUpdateNow = 0x7f0c000b;
  
  public static final int UMUpdateSize = 0x7f0c000c;
  
  public static final int UMUpdateTitle = 0x7f0c000d;
  
  /**
   * Names are in plain character-code order, so every name with an uppercase first letter comes
   * before all lowercase ones. That is why the UM entries take indices 0x00 to 0x0d and this entry
   * continues at 0x0e.
   */
  public static final int abc_action_bar_home_description = 0x7f0c000e;
  
  public static final int abc_action_bar_home_description_format = 0x7f0c000f;
  
  public static final int abc_action_bar_home_subtitle_description_format = 0x7f0c0010;
  
  public static final int abc_action_bar_up_description = 0x7f0c0011;
  
  public static final int abc_action_menu_overflow_description = 0x7f0c0012;
  
  public static final int abc_action_mode_done = 0x7f0c0013;
  
  public static final int abc_activity_chooser_view_see_all = 0x7f0c0014;
  
  public static final int abc_activitychooserview_choose_application = 0x7f0c0015;
  
  public static final int abc_searchview_description_clear = 0x7f0c0016;
  
  public static final int abc_searchview_description_query = 0x7f0c0017;
  
  public static final int abc_searchview_description_search = 0x7f0c0018;
  
  public static final int abc_searchview_description_submit = 0x7f0c0019;
  
  public static final int abc_searchview_description_voice = 0x7f0c001a;
  
  public static final int abc_shareactionprovider_share_with = 0x7f0c001b;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f0c001c;
  
  public static final int abc_toolbar_collapse_description = 0x7f0c001d;
  
  public static final int action_settings = 0x7f0c001e;
  
  /**
   * Worked example: 0x7f0c001f splits into package 0x7f, type 0x0c and entry 0x001f, which is
   * index 31. Code that needs this text should call Resources.getString(app_name) rather than use
   * the number.
   */
  public static final int app_name = 0x7f0c001f;
  
  public static final int com_facebook_loading = 0x7f0c0020;
  
  public static final int hello = 0x7f0c0021;
  
  public static final int hello_world = 0x7f0c0022;
  
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0c0023;
  
  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0c0024;
  
  public static final int pull_to_refresh_from_bottom_release_label = 0x7f0c0025;
  
  public static final int pull_to_refresh_pull_label = 0x7f0c0026;
  
  public static final int pull_to_refresh_refreshing_label = 0x7f0c0027;
  
  public static final int pull_to_refresh_release_label = 0x7f0c0028;
  
  public static final int pull_to_refresh_tap_label = 0x7f0c0029;
  
  public static final int umeng_common_action_cancel = 0x7f0c002a;
  
  public static final int umeng_common_action_continue = 0x7f0c002b;
  
  public static final int umeng_common_action_info_exist = 0x7f0c002c;
  
  public static final int umeng_common_action_pause = 0x7f0c002d;
  
  public static final int umeng_common_download_failed = 0x7f0c002e;
  
  public static final int umeng_common_download_finish = 0x7f0c002f;
  
  public static final int umeng_common_download_notification_prefix = 0x7f0c0030;
  
  public static final int umeng_common_icon = 0x7f0c0031;
  
  public static final int umeng_common_info_interrupt = 0x7f0c0032;
  
  public static final int umeng_common_network_break_alert = 0x7f0c0033;
  
  public static final int umeng_common_patch_finish = 0x7f0c0034;
  
  public static final int umeng_common_pause_notification_prefix = 0x7f0c0035;
  
  public static final int umeng_common_silent_download_finish = 0x7f0c0036;
  
  public static final int umeng_common_start_download_notification = 0x7f0c0037;
  
  public static final int umeng_common_start_patch_notification = 0x7f0c0038;
  
  public static final int umeng_example_home_btn_plus = 0x7f0c0039;
  
  public static final int umeng_fb_back = 0x7f0c003a;
  
  public static final int umeng_fb_change_contact_title = 0x7f0c003b;
  
  public static final int umeng_fb_contact_email = 0x7f0c003c;
  
  public static final int umeng_fb_contact_info = 0x7f0c003d;
  
  public static final int umeng_fb_contact_info_hint = 0x7f0c003e;
  
  public static final int umeng_fb_contact_key_email = 0x7f0c003f;
  
  public static final int umeng_fb_contact_key_other = 0x7f0c0040;
  
  public static final int umeng_fb_contact_key_phone = 0x7f0c0041;
  
  public static final int umeng_fb_contact_key_qq = 0x7f0c0042;
  
  public static final int umeng_fb_contact_other = 0x7f0c0043;
  
  public static final int umeng_fb_contact_phone = 0x7f0c0044;
  
  public static final int umeng_fb_contact_qq = 0x7f0c0045;
  
  public static final int umeng_fb_contact_save = 0x7f0c0046;
  
  public static final int umeng_fb_feedback = 0x7f0c0047;
  
  /**
   * The formatter strings carry placeholders for getString(id, args...). The multiple-message and
   * single-message forms are separate entries, so callers choose one by message count instead of
   * passing the count to a single format.
   */
  public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0c0048;
  
  public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0c0049;
  
  public static final int umeng_fb_notification_ticker_text = 0x7f0c004a;
  
  public static final int umeng_fb_reply_content_default = 0x7f0c004b;
  
  public static final int umeng_fb_send = 0x7f0c004c;
  
  public static final int umeng_fb_send_fail = 0x7f0c004d;
  
  public static final int umeng_fb_sending = 0x7f0c004e;
  
  /**
   * The time strings are used as format patterns by the code that shows relative times. Keep their
   * placeholders in sync with whatever arguments that code passes in.
   */
  public static final int umeng_fb_time_minutes_ago = 0x7f0c004f;
  
  public static final int umeng_fb_time_pre_year_format = 0x7f0c0050;
  
  public static final int umeng_fb_time_right_now = 0x7f0c0051;
  
  public static final int umeng_fb_time_this_year_format = 0x7f0c0052;
  
  public static final int umeng_fb_title = 0x7f0c0053;
  
  public static final int umeng_fb_write_contact_title = 0x7f0c0054;
  
  public static final int umeng_socialize_back = 0x7f0c0055;
  
  public static final int umeng_socialize_cancel_btn_str = 0x7f0c0056;
  
  public static final int umeng_socialize_comment = 0x7f0c0057;
  
  public static final int umeng_socialize_comment_detail = 0x7f0c0058;
  
  public static final int umeng_socialize_content_hint = 0x7f0c0059;
  
  public static final int umeng_socialize_friends = 0x7f0c005a;
  
  public static final int umeng_socialize_img_des = 0x7f0c005b;
  
  public static final int umeng_socialize_login = 0x7f0c005c;
  
  public static final int umeng_socialize_login_qq = 0x7f0c005d;
  
  public static final int umeng_socialize_msg_hor = 0x7f0c005e;
  
  public static final int umeng_socialize_msg_min = 0x7f0c005f;
  
  public static final int umeng_socialize_msg_sec = 0x7f0c0060;
  
  public static final int umeng_socialize_near_At = 0x7f0c0061;
  
  public static final int umeng_socialize_network_break_alert = 0x7f0c0062;
  
  public static final int umeng_socialize_send = 0x7f0c0063;
  
  public static final int umeng_socialize_send_btn_str = 0x7f0c0064;
  
  public static final int umeng_socialize_share = 0x7f0c0065;
  
  public static final int umeng_socialize_share_content = 0x7f0c0066;
  
  public static final int umeng_socialize_text_add_custom_platform = 0x7f0c0067;
  
  public static final int umeng_socialize_text_authorize = 0x7f0c0068;
  
  public static final int umeng_socialize_text_choose_account = 0x7f0c0069;
  
  public static final int umeng_socialize_text_comment_hint = 0x7f0c006a;
  
  public static final int umeng_socialize_text_douban_key = 0x7f0c006b;
  
  public static final int umeng_socialize_text_friend_list = 0x7f0c006c;
  
  public static final int umeng_socialize_text_loading_message = 0x7f0c006d;
  
  public static final int umeng_socialize_text_login_fail = 0x7f0c006e;
  
  public static final int umeng_socialize_text_qq_key = 0x7f0c006f;
  
  public static final int umeng_socialize_text_qq_zone_key = 0x7f0c0070;
  
  public static final int umeng_socialize_text_renren_key = 0x7f0c0071;
  
  public static final int umeng_socialize_text_sina_key = 0x7f0c0072;
  
  public static final int umeng_socialize_text_tencent_key = 0x7f0c0073;
  
  public static final int umeng_socialize_text_tencent_no_connection = 0x7f0c0074;
  
  public static final int umeng_socialize_text_tencent_no_install = 0x7f0c0075;
  
  public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0c0076;
  
  public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0c0077;
  
  public static final int umeng_socialize_text_ucenter = 0x7f0c0078;
  
  public static final int umeng_socialize_text_unauthorize = 0x7f0c0079;
  
  public static final int umeng_socialize_text_visitor = 0x7f0c007a;
  
  public static final int umeng_socialize_text_waitting = 0x7f0c007b;
  
  public static final int umeng_socialize_text_waitting_message = 0x7f0c007c;
  
  public static final int umeng_socialize_text_waitting_qq = 0x7f0c007d;
  
  public static final int umeng_socialize_text_waitting_qzone = 0x7f0c007e;
  
  public static final int umeng_socialize_text_waitting_redirect = 0x7f0c007f;
  
  public static final int umeng_socialize_text_waitting_share = 0x7f0c0080;
  
  public static final int umeng_socialize_text_waitting_weixin = 0x7f0c0081;
  
  public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0c0082;
  
  public static final int umeng_socialize_text_waitting_yixin = 0x7f0c0083;
  
  public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0c0084;
  
  public static final int umeng_socialize_text_weixin_circle_key = 0x7f0c0085;
  
  public static final int umeng_socialize_text_weixin_key = 0x7f0c0086;
  
  public static final int umeng_socialize_tip_blacklist = 0x7f0c0087;
  
  public static final int umeng_socialize_tip_loginfailed = 0x7f0c0088;
  
  public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0c0089;
  
  public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0c008a;
  
  public static final int xlistview_footer_hint_normal = 0x7f0c008b;
  
  public static final int xlistview_footer_hint_ready = 0x7f0c008c;
  
  public static final int xlistview_header_hint_loading = 0x7f0c008d;
  
  public static final int xlistview_header_hint_normal = 0x7f0c008e;
  
  public static final int xlistview_header_hint_ready = 0x7f0c008f;
  
  /**
   * This is the highest index, 0x0090. A name that sorts after this one would take 0x0091, while a
   * name that sorts earlier would renumber every entry after it.
   */
  public static final int xlistview_header_last_time = 0x7f0c0090;
}
