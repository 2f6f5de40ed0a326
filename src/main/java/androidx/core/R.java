package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130837553;
        public static final int font = 2130837636;
        public static final int fontProviderAuthority = 2130837638;
        public static final int fontProviderCerts = 2130837639;
        public static final int fontProviderFetchStrategy = 2130837640;
        public static final int fontProviderFetchTimeout = 2130837641;
        public static final int fontProviderPackage = 2130837642;
        public static final int fontProviderQuery = 2130837643;
        public static final int fontStyle = 2130837644;
        public static final int fontVariationSettings = 2130837645;
        public static final int fontWeight = 2130837646;
        public static final int ttcIndex = 2130837846;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968685;
        public static final int notification_icon_bg_color = 2130968686;
        public static final int ripple_material_light = 2130968696;
        public static final int secondary_text_default_material_light = 2130968698;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034203;
        public static final int compat_button_inset_vertical_material = 2131034204;
        public static final int compat_button_padding_horizontal_material = 2131034205;
        public static final int compat_button_padding_vertical_material = 2131034206;
        public static final int compat_control_corner_material = 2131034207;
        public static final int compat_notification_large_icon_max_height = 2131034208;
        public static final int compat_notification_large_icon_max_width = 2131034209;
        public static final int notification_action_icon_size = 2131034233;
        public static final int notification_action_text_size = 2131034234;
        public static final int notification_big_circle_margin = 2131034235;
        public static final int notification_content_margin_start = 2131034236;
        public static final int notification_large_icon_height = 2131034237;
        public static final int notification_large_icon_width = 2131034238;
        public static final int notification_main_column_padding_top = 2131034239;
        public static final int notification_media_narrow_margin = 2131034240;
        public static final int notification_right_icon_size = 2131034241;
        public static final int notification_right_side_padding_top = 2131034242;
        public static final int notification_small_icon_background_padding = 2131034243;
        public static final int notification_small_icon_size_as_large = 2131034244;
        public static final int notification_subtext_size = 2131034245;
        public static final int notification_top_pad = 2131034246;
        public static final int notification_top_pad_large_text = 2131034247;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099891;
        public static final int notification_bg = 2131099892;
        public static final int notification_bg_low = 2131099893;
        public static final int notification_bg_low_normal = 2131099894;
        public static final int notification_bg_low_pressed = 2131099895;
        public static final int notification_bg_normal = 2131099896;
        public static final int notification_bg_normal_pressed = 2131099897;
        public static final int notification_icon_background = 2131099898;
        public static final int notification_template_icon_bg = 2131099899;
        public static final int notification_template_icon_low_bg = 2131099900;
        public static final int notification_tile_bg = 2131099901;
        public static final int notify_panel_notification_icon_bg = 2131099902;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131165240;
        public static final int action_divider = 2131165242;
        public static final int action_image = 2131165243;
        public static final int action_text = 2131165249;
        public static final int actions = 2131165250;
        public static final int async = 2131165257;
        public static final int blocking = 2131165262;
        public static final int chronometer = 2131165276;
        public static final int forever = 2131165311;
        public static final int icon = 2131165321;
        public static final int icon_group = 2131165322;
        public static final int info = 2131165330;
        public static final int italic = 2131165335;
        public static final int line1 = 2131165537;
        public static final int line3 = 2131165539;
        public static final int normal = 2131165565;
        public static final int notification_background = 2131165566;
        public static final int notification_main_column = 2131165568;
        public static final int notification_main_column_container = 2131165569;
        public static final int right_icon = 2131165598;
        public static final int right_side = 2131165599;
        public static final int tag_transition_group = 2131165637;
        public static final int tag_unhandled_key_event_manager = 2131165638;
        public static final int tag_unhandled_key_listeners = 2131165639;
        public static final int text = 2131165641;
        public static final int text2 = 2131165642;
        public static final int time = 2131165645;
        public static final int title = 2131165646;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131230724;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131296366;
        public static final int notification_action_tombstone = 2131296367;
        public static final int notification_template_custom_big = 2131296368;
        public static final int notification_template_icon_group = 2131296369;
        public static final int notification_template_part_chronometer = 2131296370;
        public static final int notification_template_part_time = 2131296371;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131427417;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131493109;
        public static final int TextAppearance_Compat_Notification_Info = 2131493110;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493111;
        public static final int TextAppearance_Compat_Notification_Time = 2131493112;
        public static final int TextAppearance_Compat_Notification_Title = 2131493113;
        public static final int Widget_Compat_NotificationActionContainer = 2131493221;
        public static final int Widget_Compat_NotificationActionText = 2131493222;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, R.attr.alpha};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
