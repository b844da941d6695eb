/*
 * Lists other apps from a remote ad feed, each row showing an icon, a 1-based number, a name and a
 * description, and opens the store page of the tapped app. onCreate reuses the list cached in
 * GlobalVars when it is non-empty. Otherwise Volley fetches a JSON document and Gson parses it
 * into Exit. Entries linking to this app are dropped, and the result is cached and given to the
 * inner ImageAdapter. Leaving the screen takes two back presses within two seconds.
 */
package com.midevan.threedlivewallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends AppCompatActivity {

    private RecyclerView rv;

    /**
     * Set by the first back press and cleared by a task posted 2000 ms later. A second press while
     * it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        getSupportActionBar().setTitle("More Apps(Ads)");
        rv = findViewById(R.id.morelist);

        rv.setLayoutManager(new LinearLayoutManager(MoreActivity.this));
        try {

            // A non-empty cached list skips the network. An empty list leads to the fetch in the
            // else branch, and any exception while reading the cache leads to the identical fetch
            // in the catch block.
            if (GlobalVars.getAds().size() > 0) {
                ImageAdapter adapter = new ImageAdapter(GlobalVars.getAds());
                rv.setAdapter(adapter);
            } else {
                RequestQueue queue = Volley.newRequestQueue(MoreActivity.this);
                // The feed's file name comes from the adsdata string resource.
                StringRequest getReq = new StringRequest("https://s3.amazonaws.com/example-bucket/" + getString(R.string.adsdata),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    Gson gson = new Gson();
                                    // A parse error, a missing ads list or a null link throws into
                                    // the empty catch below, which leaves the list without an
                                    // adapter. Network errors are ignored in the same way.
                                    Exit data = gson.fromJson(response, Exit.class);
                                    List<Ads> filteredAds = new ArrayList<>();
                                    // Leave out this app itself
                                    for (int i = 0; i < data.getAds().size(); i++) {
                                        // The comparison ignores case, so a link that differs from
                                        // the package name only in letter case is also left out.
                                        if (!data.getAds().get(i).getLink().equalsIgnoreCase(getPackageName())) {
                                            filteredAds.add(data.getAds().get(i));
                                        }
                                    }
                                    // Caching the filtered list lets later visits to this screen
                                    // skip the request.
                                    GlobalVars.setAds(filteredAds);
                                    ImageAdapter adapter = new ImageAdapter(filteredAds);
                                    rv.setAdapter(adapter);
                                } catch (Exception e) {

                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                });
                queue.add(getReq);
            }
        } catch (Exception e) {
            // Same request and handling as in the else branch above.
            RequestQueue queue = Volley.newRequestQueue(MoreActivity.this);
            StringRequest getReq = new StringRequest("https://s3.amazonaws.com/example-bucket/" + getString(R.string.adsdata),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Gson gson = new Gson();
                                Exit data = gson.fromJson(response, Exit.class);
                                List<Ads> filteredAds = new ArrayList<>();
                                for (int i = 0; i < data.getAds().size(); i++) {
                                    if (!data.getAds().get(i).getLink().equalsIgnoreCase(getPackageName())) {
                                        filteredAds.add(data.getAds().get(i));
                                    }
                                }
                                GlobalVars.setAds(filteredAds);
                                ImageAdapter adapter = new ImageAdapter(filteredAds);
                                rv.setAdapter(adapter);
                            } catch (Exception e) {

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            });
            queue.add(getReq);


        }


    }

    /**
     * Binds each Ads entry to one row and keeps the list it is given by reference.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        private List<Ads> ads;

        public ImageAdapter(List<Ads> paths) {
            ads = paths;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View view = LayoutInflater.from(MoreActivity.this)
                    .inflate(R.layout.add_item, parent, false);
            // The row position is looked up through rv when the click happens, so a recycled view
            // opens the app it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The link is used as the package id. The market URI opens the store app,
                        // and when no activity handles that scheme the catch retries with the web
                        // store page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + ads.get(rv.getChildAdapterPosition(view)).getLink())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                + ads.get(rv.getChildAdapterPosition(view)).getLink())));
                    }
                }
            });

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // Glide loads the icon from the entry's image value and caches it on disk.
            Glide.with(MoreActivity.this)
                    .load(ads.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.icon);

            // Numbers are 1-based, so position 0 shows 1.
            holder.number.setText(String.valueOf(position + 1));
            holder.name.setText(ads.get(position).getName());
            holder.desc.setText(ads.get(position).getDesc());
        }

        @Override
        public long getItemId(int position) {

            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name, desc, number;

            public MyViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.add);
                number = view.findViewById(R.id.number);
                name = view.findViewById(R.id.name);
                desc = view.findViewById(R.id.desc);
            }
        }
    }
}
