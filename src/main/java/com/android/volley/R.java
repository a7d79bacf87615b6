package com.android.volley;

public final class R {
    public static final class attr {
        public static final int animate_changes = 2130771968;
        public static final int in_animation = 2130771975;
        public static final int out_animation = 2130771976;
        public static final int default_image = 2130771971;
        public static final int error_image = 2130771973;
    }
    public static final class dimen {
        public static final int photo_preview_size = 2131230757;
    	public static final int photo_crop_stroke_width = 2131230755;
    	public static final int photo_crop_width = 2131230756;
    }
    public static final class color {
        public static final int solid_black = 2131558449;
        public static final int photo_crop_dim_color = 2131558447;
        public static final int photo_crop_highlight_color = 2131558448;
    }
    public static final class string {
        public static final int no_network_connection = 2131165514;
        public static final int auth_failed = 2131165507;
        public static final int parsing_failed = 2131165515;
        public static final int no_internet = 2131165513;
        public static final int generic_server_down = 2131165511;
        public static final int generic_error = 2131165510;
        public static final int generic_server_timeout = 2131165512;
    }
    public static final class styleable {
		public static final int[] AnimateImageView = { R.attr.animate_changes,
				R.attr.in_animation, R.attr.out_animation };
		public static final int AnimateImageView_animate_changes = 0;
		public static final int AnimateImageView_in_animation = 1;
		public static final int AnimateImageView_out_animation = 2;

		public static final int[] NetworkImageView = { R.attr.default_image,
				R.attr.error_image };
		public static final int NetworkImageView_default_image = 0;
		public static final int NetworkImageView_error_image = 1;
	}
}
