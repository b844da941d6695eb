/*
 * Home screen that wires six image buttons to actions: two open the system live-wallpaper flow for
 * the Service and GLExample wallpapers, two open their settings screens, and two open store pages
 * in a viewer. An interstitial ad is requested as soon as the screen is created and is shown only
 * when the user presses back. Every branch of the back handler starts MoreActivity and then
 * finishes this activity.
 */
package com.midevan.threedlivewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends AppCompatActivity {

    private ImageView set, setting, cubeset, cubesetting, rate, more;
    /**
     * Created and loaded in onCreate; the back handler checks it for null and isLoaded before
     * showing it, so back still works while loading is unfinished.
     */
    private InterstitialAd interstitial;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);


        // Loading starts here so the ad has the whole visit to finish before back is pressed; the
        // unit id comes from a string resource.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial1));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        set = findViewById(R.id.set);
        setting = findViewById(R.id.setting);
        cubeset = findViewById(R.id.cube_set);
        cubesetting = findViewById(R.id.cube_setting);
        rate = findViewById(R.id.rate);
        more = findViewById(R.id.more);


        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and up get the change-wallpaper
                // screen with this wallpaper preselected, while older releases get the generic
                // chooser plus a vertically centered custom toast.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // The component is named by the Service class's Java package and its canonical
                    // class name.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(Service.class.getPackage().getName(),
                                    Service.class.getCanonicalName()));

                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    View layout = getLayoutInflater().inflate(R.layout.my_toast, findViewById(R.id.custom_toast_layout));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setView(layout);
                    toast.show();
                }
                // Both branches launch through here with request code 0.
                startActivityForResult(intent, 0);

            }

        });


        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });

        cubeset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same flow as the set button, but the preselected component is GLExample.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(GLExample.class.getPackage().getName(),
                                    GLExample.class.getCanonicalName()));

                } else {
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.my_toast, findViewById(R.id.custom_toast_layout));

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setView(layout);
                    toast.show();
                }
                startActivityForResult(intent, 0);
            }

        });

        cubesetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), PhotoCubeSettings.class);
                startActivity(intent);

            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The store listing is built from this app's own package name at runtime.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The developer page id is read from the more string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.more))));

            }
        });

    }

    @Override
    public void onBackPressed() {

        // Leaving waits for the ad only when it is fully loaded; otherwise the else branch leaves
        // at once.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // Both callbacks run the same navigation, so leaving happens once the ad is dismissed
            // or reports a load failure.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MoreActivity
                    // in the task; finish removes this screen from the back stack.
                    startActivity(new Intent(HomeActivity.this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    startActivity(new Intent(HomeActivity.this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();

                }
            });

        } else {
            startActivity(new Intent(HomeActivity.this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();

        }


    }


}
