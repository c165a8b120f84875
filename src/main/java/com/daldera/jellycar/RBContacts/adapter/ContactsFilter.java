/*
 * Filters ContactListAdapter's contacts by a query. performFiltering builds a list of matching
 * items, and publishResults installs that list in the adapter's contacts field and refreshes the
 * view.
 */
package com.daldera.jellycar.RBContacts.adapter;

import android.widget.Filter;

import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;

import java.util.ArrayList;

class ContactsFilter extends Filter {

	final ContactListAdapter adapter;
	
	ContactsFilter(ContactListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		ArrayList<ContactItem> matchedItems = new ArrayList<ContactItem>();
		// Reset
		if (adapter.dayMode) {
			adapter.contacts = adapter.allContacts;
		}
		// A null query yields an empty list, so the adapter then shows no rows.
		if (prefix != null && adapter.contacts != null) {
			for (ContactItem item : adapter.contacts) {
				if (item.getNumber() != null) {
					if (!item.getNumber().isEmpty()) {
						// The number test is a case-sensitive substring match, for example query
						// 12 matches 0123, while the name test ignores case; continue stops an
						// item that matches both from being added twice.
						if (item.getNumber().contains(prefix)) {
							matchedItems.add(item);
							continue;
						}
					}
				}
				if (item.getName() != null) {
					if (!item.getName().isEmpty()) {
						if (item.getName().toLowerCase().contains(prefix.toString().toLowerCase())) {
							matchedItems.add(item);
							continue;
						}
					}
				}
			}
		}
		results.values = matchedItems;
		results.count = matchedItems.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence arg0, FilterResults results) {
		adapter.contacts = (ArrayList<ContactItem>) results.values;
		
		// An empty result invalidates the data set rather than reporting a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
