/*
 * Alert modes are stored and compared by ordinal, so constant order must stay fixed.
 */
package unnamed;

public enum ReminderAlertMode {
	REMINDER_ALERT_AND_DIALOG, REMINDER_STATUS_BAR
}
