/*
 * Holds the name and phone TextViews that ContactListAdapter stores in each row's tag.
 */
package com.daldera.jellycar.RBContacts.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView nameView;
	TextView phoneView;
}
