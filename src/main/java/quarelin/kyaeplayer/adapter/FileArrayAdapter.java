/*
 * Renders each Item as a list row, reusing the recycled row view when one is given and otherwise
 * inflating the layout whose id was passed to the constructor. It looks up a drawable named after
 * the item's image string and fills up to three text views with the item's name, data and date.
 * The adapter keeps its own reference to the list it was given, and both getItem and getView read
 * from that list directly.
 */
package quarelin.kyaeplayer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.data.Item;

public class FileArrayAdapter extends ArrayAdapter<Item> {

	private Context c;
	private int id;
	/**
	 * Same list object handed to the superclass, so changes made through either one are seen by
	 * both.
	 */
	private List<Item> items;

	public FileArrayAdapter(Context context, int textViewResourceId,
			List<Item> objects) {
		super(context, textViewResourceId, objects);
		c = context;
		id = textViewResourceId;
		items = objects;
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(id, null);
		}
		final Item o = items.get(position);
		if (o != null) {
			TextView t1 = v.findViewById(R.id.TextView01);
			TextView t2 = v.findViewById(R.id.TextView02);
			TextView t3 = v.findViewById(R.id.TextViewDate);
		
			ImageView imageView = v.findViewById(R.id.fd_Icon1);
			// The resource name is built as "drawable/" plus the item's image string and resolved
			// against this app's package.
			String uri = "drawable/" + o.getImage();
			int imageResource = c.getResources().getIdentifier(uri, null,
					c.getPackageName());
			Drawable image = c.getResources().getDrawable(imageResource);

			imageView.setImageDrawable(image);

			// Each text view is null-checked, so a row layout without one of these ids still binds
			// the others.
			if (t1 != null)
				t1.setText(o.getName());
			if (t2 != null)
				t2.setText(o.getData());
			if (t3 != null)
				t3.setText(o.getDate());
		}
		return v;
	}

}
