package unnamed;

/**
 * Layout resource ids; theme_online_list is set in the static block.
 */
public final class LayoutRes2 {
    public static final int file_downloading = 2130903072;
    public static final int theme_online_list;

    static {
        theme_online_list = 2130903100;
    }
}
