package com.example.dotdevourer;

public final class R {

    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int ghost_cyan = 2131034206;
        public static int ghost_orange = 2131034207;
        public static int ghost_pink = 2131034208;
        public static int ghost_red = 2131034209;
        public static int ghost_vulnerable_blue = 2131034210;
        public static int ghost_vulnerable_lightblue = 2131034211;
        public static int ghost_white = 2131034212;
        public static int ic_launcher_background = 2131034215;
        public static int power_pellet = 2131034842;
        public static int purple_200 = 2131034851;
        public static int purple_500 = 2131034852;
        public static int purple_700 = 2131034853;
        public static int teal_200 = 2131034866;
        public static int teal_700 = 2131034867;
        public static int white = 2131034870;

        private color() {}
    }

    public static final class drawable {
        public static int dpad_button = 2131165319;
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground = 2131165331;

        private drawable() {}
    }

    public static final class id {
        public static int btnDown = 2131230818;
        public static int btnLeft = 2131230819;
        public static int btnRight = 2131230820;
        public static int btnUp = 2131230821;
        public static int highScoreTextView = 2131230934;
        public static int pacmanView = 2131231064;
        public static int scoreTextView = 2131231096;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Pacman = 2131755128;
        public static int Theme_Pacman = 2131755634;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {}
    }
}
