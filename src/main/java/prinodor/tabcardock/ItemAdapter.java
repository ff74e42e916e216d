/*
 * Feeds a list of ListItem entries to an Android list view. Each row shows an entry's title,
 * package name and icon. getItem returns the package name string, not the ListItem itself.
 */
package prinodor.tabcardock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends ArrayAdapter {
    private Context context;
    private List<ListItem> items;
    public ItemAdapter(Context context, List<ListItem> items) {
        // The superclass gets only the layout id. Rows come from the list held here, which is why
        // the count, item and view methods are overridden to read it.
        super(context, R.layout.my_listview);

        this.items = items;
        this.context = context;
    }


    public String getPackageAt(int position) {
        return items.get(position).getPackageName();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Callers that cast getItem's result must expect a String.
        return getPackageAt(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.my_listview, parent, false);
        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView pack = (TextView) rowView.findViewById(R.id.pack);
        ImageView image = (ImageView) rowView.findViewById(R.id.imageList);
        ListItem item = items.get(position);
        title.setText(item.getTitle());
        pack.setText(item.getPackageName());
        image.setImageDrawable(item.getIcon());
        return rowView;
    }
}
