package com.ss.bottomnavigation;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int mode = 2130968955;
        public static final int tab_icon = 2130969088;
        public static final int tab_text = 2130969089;
        public static final int tab_text_color = 2130969090;
        public static final int unselected_tab_icon = 2130969152;
        public static final int unselected_tab_text_color = 2130969153;

        private attr() {
        }
    }

    public static final class color {
        public static final int default_text_color = 2131099703;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bottom_navigation_min_width = 2131165262;
        public static final int tab_item_icon_size = 2131165413;
        public static final int tab_item_text_size = 2131165414;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int tab_forground = 2131230948;

        private drawable() {
        }
    }

    public static final class id {
        public static final int phone = 2131362060;
        public static final int tablet = 2131362152;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755048;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] BottomNavigation = new int[]{2130968955};
        public static final int BottomNavigation_mode = 0;
        public static final int[] TabItem = new int[]{16842754, 16842994, 16843087, 2130969088, 2130969089, 2130969090, 2130969152, 2130969153};
        public static final int TabItem_android_icon = 0;
        public static final int TabItem_android_layout = 1;
        public static final int TabItem_android_text = 2;
        public static final int TabItem_tab_icon = 3;
        public static final int TabItem_tab_text = 4;
        public static final int TabItem_tab_text_color = 5;
        public static final int TabItem_unselected_tab_icon = 6;
        public static final int TabItem_unselected_tab_text_color = 7;

        private styleable() {
        }
    }
}
