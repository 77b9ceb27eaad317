package unnamed;

/**
 * Resource id constants; some are assigned in the static block, which the compiler still treats as
 * constant-free final fields.
 */
public final class IdRes2 {
    public static final int ll_download1 = 2131165293;
    public static final int file_downloading_message = 2131165294;
    public static final int file_downloading_progress = 2131165295;

    public static final int theme_online_error_image
            = 2131165358;
    /**
     * Blank finals are set in the static block below, so they are not compile-time constants.
     */
    public static final int theme_online_error;
    public static final int theme_online_error_message;
    public static final int theme_online_error_refresh;

    static {
        theme_online_error = 2131165357;
        theme_online_error_message = 2131165359;
        theme_online_error_refresh = 2131165360;
    }
}
