/*
 * Holds integer string-resource IDs as static final fields, used by helpers such as the uninstall
 * alerts in AppUtils. Some fields are initialised in their declarations and the rest in the static
 * block. Both kinds are read-only once the class is initialised.
 */
package unnamed;

public final class StringRes {
    /**
     * Fields initialised with a constant in the declaration are compile-time constants, so other
     * classes copy the value in when they are compiled and must be recompiled if it changes.
     */
    public static final int app_name = 2131427331;

    public static final int download_checking_connection_failed
            = 2131427332;
    public static final int download_checking_connection_server_error
            = 2131427333;
    public static final int download_checking_error
            = 2131427334;
    public static final int download_download_start
            = 2131427335;
    public static final int download_download_finish
            = 2131427336;
    public static final int download_error_connection
            = 2131427337;
    public static final int download_error_savefile
            = 2131427338;
    public static final int download_error_validatefile
            = 2131427339;
    public static final int download_error
            = 2131427340;
    public static final int download_error_not_writeable
            = 2131427341;

    /**
     * These blank finals are not compile-time constants: each must be assigned exactly once in the
     * static block below, and callers read the value at run time.
     */
    public static final int loading;
    public static final int uninstall_system_app_alert;
    public static final int uninstall_app_not_exist_alert;
    
    public static final int theme_uninstall_old_before_install_title;
    public static final int theme_uninstall_old_before_install_confirm;
    public static final int theme_uninstall_old_before_install_button;
    
    public static final int theme_set_theme_fail
            = 2131427354;
    public static final int theme_set_theme_success;
    public static final int theme_error_refresh
            = 2131427352;
    public static final int theme_error_nowifi;
    public static final int theme_error_noconnection;
    public static final int theme_error_httperror
            = 2131427351;
    public static final int theme_error_serviceunavailable;
    public static final int theme_online_sdcardmissing_title;
    public static final int theme_online_sdcardmissing_message;

    static {
        // Runs once when the class is first initialised; leaving any blank final unassigned here
        // is a compile error.
        loading = 2131427342;
        theme_error_noconnection = 2131427348;
        theme_error_nowifi = 2131427349;
        theme_error_serviceunavailable = 2131427350;
        theme_online_sdcardmissing_message = 2131427356;
        theme_online_sdcardmissing_title = 2131427355;
        theme_set_theme_success = 2131427353;
        theme_uninstall_old_before_install_button = 2131427347;
        theme_uninstall_old_before_install_confirm = 2131427346;
        theme_uninstall_old_before_install_title = 2131427345;
        uninstall_app_not_exist_alert = 2131427344;
        uninstall_system_app_alert = 2131427343;
    }
}
