/*
 * Fixed int view IDs; most are literals, while the dialog panel, button, text1, preference tip and
 * icon, and online theme error IDs are assigned in the static block.
 */
package unnamed;

/**
 * View IDs used by the dialog, preference, download and online theme layouts, which look views up
 * by these numbers.
 */
public final class IdRes {
    public static final int checkbox = 2131165187;
    public static final int content = 2131165185;
    public static final int custom_preference_activity_title_imageView1 = 2131165190;
    public static final int custom_preference_activity_title_textView1 = 2131165192;
    public static final int custom_preference_activity_title_widgetView1 = 2131165189;
    public static final int custome_preference_activity_separator = 2131165191;
    public static final int entrance = 2131165188;
    public static final int normal = 2131165186;
    public static final int spacing = 2131165184;
    public static final int container = 2131165286;
    public static final int label = 2131165289;
    public static final int text = 2131165287;
    public static final int list = 2131165274;
    public static final int parentPanel = 2131165265;
    public static final int select_dialog_listview = 2131165284;
    /**
     * Each field declared here without a value is set once in the static block below; such fields
     * are not compile-time constants, so they are read at run time and cannot be switch case
     * labels.
     */
    public static final int text1;
    public static final int title_template;
    
    public static final  int icon;
    public static final  int alertTitle;
    public static final  int buttonPanel;
    public static final  int topPanel;
    public static final  int contentPanel;
    
    /**
     * button1 to button3 are separate from button_positive, button_negative and button_neutral and
     * have their own numbers.
     */
    public static final  int button1;
    public static final  int button2;
    public static final  int button3;
    public static final  int leftSpacer;
    public static final  int customPanel;
    public static final  int custom;
    public static final  int rightSpacer;
    
    public static final int scrollView;
    public static final int message;
    public static final int button_neutral;
    public static final int button_positive;
    public static final int button_negative;
    public static final int preference_new_tip;
    public static final int preference_icon;
    
    public static final int ll_download1 = 2131165293;
    public static final int file_downloading_message = 2131165294;
    public static final int file_downloading_progress = 2131165295;

    /**
     * Unlike the other theme_online_error fields, this one is a literal and therefore a
     * compile-time constant.
     */
    public static final int theme_online_error_image
            = 2131165358;
    public static final int theme_online_error;
    public static final int theme_online_error_message;
    public static final int theme_online_error_refresh;
    
    static {
    	alertTitle = 2131165198;
    	icon = 2131165268;
    	title_template = 2131165267;
    	topPanel = 2131165266;
    	contentPanel = 2131165269;
    	buttonPanel = 2131165270;
    	button_positive = 2131165271;
    	button_negative = 2131165273;
    	button_neutral = 2131165272;
    	scrollView = 2131165276;
    	message = 2131165275;
    	customPanel = 2131165277;
    	custom = 2131165278;
    	
    	button1 = 2131165280;
    	// button2 holds a higher number than button3, so button order does not follow numeric
    	// order.
    	button2 = 2131165282;
    	button3 = 2131165281;
    	leftSpacer = 2131165279;
    	rightSpacer = 2131165283;
    	text1 = 2131165285;
    	preference_new_tip = 2131165339;
    	preference_icon = 2131165340;
    	// theme_online_error_image, set inline above, sits numerically between theme_online_error
    	// and theme_online_error_message.
    	theme_online_error = 2131165357;
    	theme_online_error_message = 2131165359;
    	theme_online_error_refresh = 2131165360;
    }
}
