/*
 * Turns HERE discovery search results into list rows. A place result shows its title, its vicinity
 * on one line, a formatted distance and five rating images chosen from its average rating. A
 * discovery result shows only its title, and the other views are cleared. Rows are inflated once
 * and recycled, with a PoiResultViewHolder stored as the tag. Each branch therefore sets every
 * view again, so nothing is left over from the result the row showed before.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.DistanceUtils;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.PlaceLink;

import java.util.List;

public class PoiResultAdapter extends BaseAdapter
{
    private List<DiscoveryResult> results;
    /**
     * Set once in the constructor; getCount does not follow later changes to the list size.
     */
    private int itemCount = 0;
    private Context context;

    public DiscoveryResult getResult(int nPos)
    {
        return this.results.get(nPos);
    }

    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public Object getItem(int pos)
    {
        return getResult(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // Every row reports id 0; getResult with the position identifies a row.
        return 0;
    }

    public PoiResultAdapter(List<DiscoveryResult> tmpResults,
                            Context tmpContext)
    {
        this.results = tmpResults;
        this.context = tmpContext;
        itemCount = tmpResults.size();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        View row = view;
        PoiResultViewHolder viewHolder = null;
        // With no view to recycle, a new row is inflated and its eight child views are looked up
        // once and cached in the holder tag.
        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(this.context);
            row = (GridLayout) inflater.inflate(R.layout.style_poi_result_list_item, parent, false);
            viewHolder = new PoiResultViewHolder();
            viewHolder.titleText = (TextView) row.findViewById(R.id.poiResultTitle);
            viewHolder.vicinityText = (TextView) row.findViewById(R.id.poiResultVicinity);
            viewHolder.distanceText = (TextView) row.findViewById(R.id.poiResultDistance);
            viewHolder.starImage0 = (ImageView) row.findViewById(R.id.poiResultRate0);
            viewHolder.starImage1 = (ImageView) row.findViewById(R.id.poiResultRate1);
            viewHolder.starImage2 = (ImageView) row.findViewById(R.id.poiResultRate2);
            viewHolder.starImage3 = (ImageView) row.findViewById(R.id.poiResultRate3);
            viewHolder.starImage4 = (ImageView) row.findViewById(R.id.poiResultRate4);
            row.setTag(viewHolder);
        }

        DiscoveryResult result = this.results.get(pos);
        viewHolder = (PoiResultViewHolder) row.getTag();
        // Only PLACE and DISCOVERY results are bound, and each cast below is guarded by the
        // matching type check.
        if (result.getResultType() == DiscoveryResult.ResultType.PLACE) {
            PlaceLink link = (PlaceLink)result;
            viewHolder.titleText.setText(link.getTitle());
            // Every newline becomes a comma and a space, so a two-line vicinity of "Main St 5" and
            // "Springfield" fits one row as "Main St 5, Springfield".
            viewHolder.vicinityText.setText(link.getVicinity().replace("\n", ", "));

            // The cast drops any fractional part before DistanceUtils formats the value.
            long distance = (long)link.getDistance();
            viewHolder.distanceText.setText(DistanceUtils.formatDistance(distance));

            // The rating sets how many of the five images, counted from the left, get rate1 while
            // the rest get rate0. A rating below 1 gives none, each whole step up to 4.x adds one,
            // and 5 or above gives all five. For example, 3.7 fails the first three tests, matches
            // rate < 4 && rate >= 3, and shows three rate1 images followed by two rate0.
            double rate = link.getAverageRating();
            // Any rating below 1, including 0 and negative values, shows five rate0 images.
            if (rate < 1) {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
            }
            else if (rate < 2 && rate >= 1) {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
            }
            else if (rate < 3 && rate >= 2) {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
            }
            else if (rate < 4 && rate >= 3) {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
            }
            else if (rate < 5 && rate >= 4) {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate0));
            }
            else {
                viewHolder.starImage0.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage2.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage3.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
                viewHolder.starImage4.setImageDrawable(this.context.getResources().getDrawable(R.drawable.rate1));
            }
        }
        else if (result.getResultType() == DiscoveryResult.ResultType.DISCOVERY) {
            // Only the title is shown for discovery links, so the vicinity and distance are
            // emptied; a recycled row would otherwise keep a previous place's text.
            DiscoveryLink link = (DiscoveryLink)result;
            viewHolder.titleText.setText(link.getTitle());
            viewHolder.vicinityText.setText("");
            viewHolder.distanceText.setText("");
            // A null drawable clears each star image, so a rating left over from a recycled place
            // row does not stay visible.
            viewHolder.starImage0.setImageDrawable(null);
            viewHolder.starImage1.setImageDrawable(null);
            viewHolder.starImage2.setImageDrawable(null);
            viewHolder.starImage3.setImageDrawable(null);
            viewHolder.starImage4.setImageDrawable(null);
        }
        return row;
    }
}
