package com.sysavan.motouserver;

public final class R {
    public static final class string {
        public static final int app_name = 2131558431;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131427335;
        public static final int ic_launcher_round = 2131427337;
    }

    public static final class color {
        public static final int colorAccent = 2131034166;
        public static final int colorPrimary = 2131034186;
        public static final int colorPrimaryDark = 2131034187;
    }
}
