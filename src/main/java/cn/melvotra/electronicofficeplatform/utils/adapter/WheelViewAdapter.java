/*
 * Supplies a wheel widget with item views by index, an item count and an empty filler view, and
 * registers observers that are notified when the data changes.
 */
package cn.melvotra.electronicofficeplatform.utils.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	View getItem(int index, View convertView, ViewGroup parent);
	
	int getItemsCount();
	
	void registerDataSetObserver(DataSetObserver observer);
	
	void unregisterDataSetObserver(DataSetObserver observer);
	
	View getEmptyItem(View convertView, ViewGroup parent);
}
