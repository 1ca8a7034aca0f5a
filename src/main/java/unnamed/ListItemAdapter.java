/*
 * Binds a list of ListItem objects to rows built from one layout resource: for each position
 * getView inflates that layout, finds its item_name text view and shows the item's text there.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hu.velderio.photo_in_photo_studio.R;

import java.util.List;

public class ListItemAdapter extends ArrayAdapter {
	
    private Context context;
    private LayoutInflater inflater;
    private int layoutResId;

	
    public ListItemAdapter(Context context, int layoutResourceId, List listItems) {
    	
            super(context, layoutResourceId, listItems);
            this.layoutResId = layoutResourceId;
            inflater = LayoutInflater.from(context);
            this.context = context;
            
    }
    
    @SuppressWarnings("unused")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
            // a new row view is inflated on every call; convertView is not reused
            RelativeLayout itemView = (RelativeLayout)inflater.inflate(layoutResId, null);
            
            // The raw ArrayAdapter returns Object, so the list given to the constructor must hold
            // only ListItem entries or this cast throws.
            ListItem item = (ListItem)getItem(position);

            // The layout must contain an item_name TextView; otherwise textView is null and
            // setText throws.
            TextView textView = (TextView)itemView.findViewById(R.id.item_name);

            textView.setText(item.getText());        
            
            return itemView;
    
    }
    
}
