/*
 * Declares fixed int identifiers named after style resources, grouped as compile-time constants
 * for code that refers to these styles by name.
 */
package res;

public final class Styles {
    public static final int TextAppearance_Compat_Notification = 2131821038;
    public static final int TextAppearance_Compat_Notification_Info = 2131821039;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131821041;
    public static final int TextAppearance_Compat_Notification_Time = 2131821044;
    public static final int TextAppearance_Compat_Notification_Title = 2131821046;
    public static final int Widget_Compat_NotificationActionContainer = 2131821406;
    public static final int Widget_Compat_NotificationActionText = 2131821407;
    public static final int Widget_Support_CoordinatorLayout = 2131821704;
}
