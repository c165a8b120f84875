package com.daldera.jellycar.GoogleSearch.Services;

import android.util.Log;

import com.daldera.jellycar.GoogleSearch.SearchResultItem;
import com.google.a.b.a.a.c_2;
import com.google.a.b.a.a.e_2;
import com.google.a.b.a.d_2;

import java.util.ArrayList;

/**
 * Runs one synchronous search call; it blocks and must not run on the main thread.
 */
public class CustomSearchClient{



    public CustomSearchClient() {



    }
    /**
     * Returns an empty list, never null, when the search fails or finds nothing.
     */
    public ArrayList<SearchResultItem> search(String keyword){
        com.google.a.b.a.a_2 s = new com.google.a.b.a.a_2(new com.google.a.a.b.a.c_2(), new com.google.a.a.c.a.a_2(), null);
        ArrayList<SearchResultItem> results= new ArrayList<>();
        try {


            d_2 search = s.h().a(keyword);
            // The key and engine id are set before the request is run by e().
            search.a("YOUR_API_KEY");
            search.b("YOUR_SEARCH_ENGINE_ID");

            e_2 searchResponse;

            searchResponse = search.e();

            if (searchResponse.a().size() > 0) {
                // Each result becomes a SearchResultItem built from r.a(), r.e() and r.f() in that
                // order.
                for (c_2 r : searchResponse.a()) {
                    SearchResultItem item = new SearchResultItem(r.a(), r.e(), r.f());
                    results.add(item);
                }
            }else{
                Log.d("RequestCustomSearch:", "search: google returned zero results");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return results;

    }




}
