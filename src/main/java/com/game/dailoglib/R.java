package com.game.dailoglib;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int splash = 2131231252;
        public static final int top = 2131231284;
        public static final int tv_cancel = 2131231288;
        public static final int tv_content = 2131231289;
        public static final int tv_sure = 2131231295;
        public static final int tv_title = 2131231296;
        public static final int view_back = 2131231304;
        public static final int view_back_layout = 2131231305;
        public static final int webview = 2131231310;
    }

    public static final class string {
        private string() {}

        public static final int agree = 2131623969;
        public static final int policy = 2131624047;
        public static final int privacypolicy = 2131624049;
        public static final int tipcontent = 2131624062;
        public static final int unagree = 2131624064;
        public static final int userAgreement = 2131624065;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ui_shape_radius12_white = 2131165551;
        public static final int view_back = 2131165554;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_splash = 2131427356;
        public static final int activity_webview = 2131427357;
        public static final int tips_dialog = 2131427518;
    }
}
