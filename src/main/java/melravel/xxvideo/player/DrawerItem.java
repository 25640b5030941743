/*
 * Pairs a drawer row's label with its icon. Both are set once in the constructor and read by
 * DrawerAdapter when it binds a row.
 */
package melravel.xxvideo.player;

import android.graphics.drawable.Drawable;

public class DrawerItem {

    private String name;
    private Drawable icon;

    public DrawerItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
