package q.rorbin.badgeview;

public final class R {
    public static final class string {
        /**
         * The string value of the app name
         */
        public static final int app_name = 2131624008;


    }

}
