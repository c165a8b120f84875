/*
 * Supplies contact rows to an Android list view and lets ContactsFilter narrow them. The filter
 * replaces the contacts field with a matched list, while allContacts keeps the list passed to the
 * constructor. getCount, getItem and getView all read whichever list contacts holds at the time.
 */
package com.daldera.jellycar.RBContacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;
import com.daldera.jellycar.RBUtils.TimeUtils;

import java.util.List;

public class ContactListAdapter extends BaseAdapter implements Filterable {
	/**
	 * Read by ContactsFilter: when true, each filtering pass starts again from allContacts; when
	 * false, it searches the list left by the previous pass, so successive queries keep narrowing.
	 */
	boolean dayMode = false;
	List<ContactItem> contacts;
	List<ContactItem> allContacts;
	private Context context;
	private Filter filter = new ContactsFilter(this);
	
	
	public ContactListAdapter(List<ContactItem> contacts, Context context) {
		this.contacts = contacts;
		allContacts = this.contacts;
		this.context = context;
	}
	
	public ContactItem getContact(int index) {
		return contacts.get(index);
	}
	
	public void setDayMode (boolean isOn) {
		dayMode = isOn;
	}
	
	@Override
	public int getCount() {
		// Reports 0 rows while contacts is null, instead of failing.
		int total = 0;
		if (contacts != null) {
			total += contacts.size();
		}
		return total;
	}

	@Override
	public Filter getFilter () {
		return filter;
	}
	
	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The row layout follows TimeUtils.isWithinOperatingHours at the moment a row is first
			// inflated, not dayMode, and a recycled convertView keeps the layout it was built
			// with.
			if (TimeUtils.isWithinOperatingHours(context)) {
				view = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.style_contacts_list_item_day, parent, false);
			} else {
				view = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.style_contacts_list_item, parent, false);
			}
			
			// Keeping both TextViews in the view's tag lets recycled rows skip findViewById.
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.contact_first_name);
			viewHolder.phoneView = (TextView) view.findViewById(R.id.contact_phone_number);
			view.setTag(viewHolder);
		}
		 
		ContactItem contact = contacts.get(position);
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameView.setText(contact.getName());
		holder.phoneView.setText(contact.getNumber());
		
		return view;
	}
}
