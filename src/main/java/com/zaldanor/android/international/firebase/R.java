package com.zaldanor.android.international.firebase;

public final class R {

    private R() {}

    public static final class drawable {

        private drawable() {}

        public static int push_icon = 2131231710;
    }
}
