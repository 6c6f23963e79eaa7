/*
 * Data holder for one menu entry. The constructor takes title, icon resource id, subtitle, width
 * and height.
 */
package game.menu;

public class MenuItem {

    public String title, subtitle;
    public int iconRes;
    public int width, height;

    public MenuItem(String title, int iconRes, String subtitle, int width, int height) {
        this.title = title;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
    }
}
