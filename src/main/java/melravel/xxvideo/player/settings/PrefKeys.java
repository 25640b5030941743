/*
 * Holds the preference key names for saved search orders and the last opened page.
 */
package melravel.xxvideo.player.settings;

public class PrefKeys {
    public static String searchOrdersKey = "PREF_SEARCH_ORDERS";
    public static String lastOpenedPageKey = "PREF_LAST_OPSEN_PAGE";
}
