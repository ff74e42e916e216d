/*
 * Holds one app entry for the list: a display title, a package name and an icon drawable. They are
 * set once in the constructor and only read afterwards.
 */
package prinodor.tabcardock;

import android.graphics.drawable.Drawable;

public class ListItem {
    private String title;
    private String packageName;
    private Drawable icon;

    public ListItem(String title, String packageName, Drawable icon){
        this.title = title;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getTitle(){
        return title;
    }
    public String getPackageName(){
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
