/*
 * Holds named int constants, one per key, grouped by name prefix. Because they are static final
 * ints with literal values, the compiler inlines them into every class that uses them. A changed
 * value therefore only takes effect in a class once that class is recompiled.
 */
package unnamed;

public final class LauncherStringRes {
    public static final int app_name = 0x7f0b0003;
    public static final int author = 0x7f0b001d;
	/**
	 * The download_ constants form one group, and the entries of each group are not kept in value
	 * order.
	 */
	public static final int download_checking_connection_failed = 0x7f0b0004;
	public static final int download_checking_connection_server_error = 0x7f0b0005;
    public static final int download_checking_error = 0x7f0b0006;
	public static final int download_download_finish = 0x7f0b0008;
    public static final int download_download_start = 0x7f0b0007;
	public static final int download_error = 0x7f0b000c;
	public static final int download_error_connection = 0x7f0b0009;
    public static final int download_error_not_writeable = 0x7f0b000d;
    public static final int download_error_savefile = 0x7f0b000a;
    public static final int download_error_validatefile = 0x7f0b000b;
	public static final int download_launcher = 0x7f0b0021;
	public static final int download_launcher_msg = 0x7f0b0023;
    public static final int is_downloading = 0x7f0b0026;
    public static final int is_downloading_msg = 0x7f0b0027;
    /**
     * The theme_ constants form another group.
     */
    public static final int theme_apply = 0x7f0b001e;
    public static final int theme_begin_download = 0x7f0b0025;
    public static final int theme_confirm_remove = 0x7f0b0020;
    public static final int theme_remove = 0x7f0b001f;
    public static final int time_hour = 0x7f0b0002;
    public static final int time_minute = 0x7f0b0001;
    public static final int time_second = 0x7f0b0000;
    public static final int update_launcher = 0x7f0b0022;
    public static final int update_launcher_msg = 0x7f0b0024;
	/**
	 * A public constructor is declared even though every member is static.
	 */
	public LauncherStringRes() {}
}
