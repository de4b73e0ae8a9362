package com.bralezo.popuplib;

public final class R
{
	public static final class color
	{
		public static final int common_google_signin_btn_text_dark = 2131493008;
		public static final int common_google_signin_btn_text_dark_default = 2131492906;
		public static final int common_google_signin_btn_text_dark_disabled = 2131492907;
		public static final int common_google_signin_btn_text_dark_focused = 2131492908;
		public static final int common_google_signin_btn_text_dark_pressed = 2131492909;
		public static final int common_google_signin_btn_text_light = 2131493009;
		public static final int common_google_signin_btn_text_light_default = 2131492910;
		public static final int common_google_signin_btn_text_light_disabled = 2131492911;
		public static final int common_google_signin_btn_text_light_focused = 2131492912;
		public static final int common_google_signin_btn_text_light_pressed = 2131492913;
	}

	public static final class drawable
	{
		public static final int common_full_open_on_phone = 2130837624;
		public static final int common_google_signin_btn_icon_dark = 2130837625;
		public static final int common_google_signin_btn_icon_dark_disabled = 2130837626;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837627;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837628;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837629;
		public static final int common_google_signin_btn_icon_light = 2130837630;
		public static final int common_google_signin_btn_icon_light_disabled = 2130837631;
		public static final int common_google_signin_btn_icon_light_focused = 2130837632;
		public static final int common_google_signin_btn_icon_light_normal = 2130837633;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837634;
		public static final int common_google_signin_btn_text_dark = 2130837635;
		public static final int common_google_signin_btn_text_dark_disabled = 2130837636;
		public static final int common_google_signin_btn_text_dark_focused = 2130837637;
		public static final int common_google_signin_btn_text_dark_normal = 2130837638;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837639;
		public static final int common_google_signin_btn_text_light = 2130837640;
		public static final int common_google_signin_btn_text_light_disabled = 2130837641;
		public static final int common_google_signin_btn_text_light_focused = 2130837642;
		public static final int common_google_signin_btn_text_light_normal = 2130837643;
		public static final int common_google_signin_btn_text_light_pressed = 2130837644;
		public static final int common_ic_googleplayservices = 2130837645;
		public static final int popup_icon = 2130837703;
		public static final int popup_icon_close = 2130837704;
	}

	public static final class id
	{
		public static final int adjust_height = 2131623992;
		public static final int adjust_width = 2131623993;
		public static final int auto = 2131624002;
		public static final int dark = 2131624003;
		public static final int icon_only = 2131623999;
		public static final int image = 2131624026;
		public static final int light = 2131624004;
		public static final int none = 2131623977;
		public static final int popup_icon_close = 2131624131;
		public static final int popup_icon_container = 2131624128;
		public static final int popup_icon_image = 2131624130;
		public static final int popup_icon_text = 2131624132;
		public static final int standard = 2131624000;
		public static final int wide = 2131624001;
	}

	public static final class integer
	{
		public static final int google_play_services_version = 2131689475;
	}

	public static final class layout
	{
		public static final int layout_popup_icon = 2130968628;
	}

	public static final class string
	{
		public static final int app_name = 2131230804;
		public static final int common_google_play_services_enable_button = 2131230762;
		public static final int common_google_play_services_enable_text = 2131230763;
		public static final int common_google_play_services_enable_title = 2131230764;
		public static final int common_google_play_services_install_button = 2131230765;
		public static final int common_google_play_services_install_text_phone = 2131230766;
		public static final int common_google_play_services_install_text_tablet = 2131230767;
		public static final int common_google_play_services_install_title = 2131230768;
		public static final int common_google_play_services_notification_ticker = 2131230769;
		public static final int common_google_play_services_unknown_issue = 2131230770;
		public static final int common_google_play_services_unsupported_text = 2131230771;
		public static final int common_google_play_services_unsupported_title = 2131230772;
		public static final int common_google_play_services_update_button = 2131230773;
		public static final int common_google_play_services_update_text = 2131230774;
		public static final int common_google_play_services_update_title = 2131230775;
		public static final int common_google_play_services_updating_text = 2131230776;
		public static final int common_google_play_services_updating_title = 2131230777;
		public static final int common_google_play_services_wear_update_text = 2131230778;
		public static final int common_open_on_phone = 2131230779;
		public static final int common_signin_button_text = 2131230780;
		public static final int common_signin_button_text_long = 2131230781;
		public static final int config_delay = 2131230850;
		public static final int config_enabled = 2131230851;
		public static final int config_launch_activity = 2131230852;
		public static final int intent_name = 2131230877;
		public static final int popup_icon_close = 2131230957;
		public static final int popup_icon_close_drawable = 2131230958;
		public static final int popup_icon_container = 2131230959;
		public static final int popup_icon_drawable = 2131230960;
		public static final int popup_icon_image = 2131230961;
		public static final int popup_icon_layout = 2131230962;
		public static final int popup_icon_text = 2131230963;
	}

	public static final class styleable
	{
		public static final int[] LoadingImageView =
		{
			2130772158, 2130772159, 2130772160
		};
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
		public static final int[] SignInButton =
		{
			2130772205, 2130772206, 2130772207
		};
	}

	public static final class attr
	{
		public static final int buttonSize = 2130772205;
		public static final int circleCrop = 2130772160;
		public static final int colorScheme = 2130772206;
		public static final int imageAspectRatio = 2130772159;
		public static final int imageAspectRatioAdjust = 2130772158;
		public static final int scopeUris = 2130772207;
	}
}
