/*
 * Supplies ListView rows for a list of SearchResultItem objects, showing each item's title in bold
 * above its description. New rows are inflated from a day or night layout depending on
 * TimeUtils.isWithinOperatingHours. A ResultViewHolder stored as the view tag caches the two text
 * views, so recycled rows skip the lookups. getView also keeps the item's URL on the holder and
 * marks the drawn row checked in the parent ListView.
 */
package com.daldera.jellycar.GoogleSearch.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchResultItem> items;
    public int selectedPosition =0;
    public SearchResultAdapter(ArrayList<SearchResultItem> results,Context context) {

        // The adapter keeps the caller's list itself, so changes the caller makes to it appear in
        // later getView calls.
        this.items=results;
        this.context=context;
    }

    public SearchResultItem getResult(int position){
       return items.get(position);
    }
    @Override
    public int getCount() {
        // A null list yields zero rows.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * parent must be a ListView, because each call casts it to mark the drawn row checked.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The layout is chosen only when a row is first inflated; a recycled row keeps the day or
        // night layout it was created with.
        if(convertView==null){
            if(TimeUtils.isWithinOperatingHours(context))
            convertView=LayoutInflater.from(context).inflate(R.layout.style_customgooglesearch_item_day,parent,false);
            else{
                convertView=LayoutInflater.from(context).inflate(R.layout.style_customgooglesearch_item,parent,false);
            }
            ResultViewHolder holder = new ResultViewHolder();
            holder.titleView=(TextView)convertView.findViewById(R.id.googleSearchTitle);
            holder.descView=(TextView)convertView.findViewById(R.id.googleSearchDesc);
            convertView.setTag(holder);

        }
        // The holder was attached as the tag when the view was inflated, so recycled views find it
        // here without new lookups.
        ResultViewHolder holder = (ResultViewHolder) convertView.getTag();
        //sets data here..
        ArrayList<SearchResultItem> resultItems = items;
        SearchResultItem resultItem=resultItems.get(position);
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.titleView.setText(resultItem.getTitle());
        holder.descView.setText(resultItem.getDescription());
        holder.url=resultItem.getUrl();

        //marks the row as checked
        ((ListView) parent).isItemChecked(position);
        ((ListView) parent).setItemChecked(position,true);

        return convertView;
    }
}
