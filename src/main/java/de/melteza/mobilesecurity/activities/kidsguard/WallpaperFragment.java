/*
 * Fragment that shows one wallpaper drawable in the kidsguard wallpaper layout. The drawable's
 * resource id comes from the argument bundle under IMAGE_RES_ID, which the int constructor fills.
 * Without arguments, the default boys wallpaper is used.
 */
package de.melteza.mobilesecurity.activities.kidsguard;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.FitEndScaledImageView;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 *
 * This is the Wallpaper view of the pager. This loads the wallpaper from resources and renders it to the background of the layout where the apps are
 * displayed.
 *
 */
public class WallpaperFragment extends Fragment {
    /**
     * Argument key under which the drawable resource id is stored.
     */
    public static final String IMAGE_RES_ID = "IMAGE_RES_ID";

    public WallpaperFragment() {
    }

    /**
     * Puts the id into the arguments bundle, which the framework keeps when it recreates the
     * fragment through the empty constructor.
     */
    public WallpaperFragment(int imageResource) {
        Bundle arguments = new Bundle();
        arguments.putInt(IMAGE_RES_ID, imageResource);
        setArguments(arguments);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.kidsguard_wallpaper, container, false);

        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getActivity());
        Context context = getActivity().getApplicationContext();

        //Set wallpaper
        int wallpaperResourceId = R.drawable.wallpaper_boys_1;
        // For a non-null bundle without the key, getInt returns 0.
        if (getArguments() != null) {
            wallpaperResourceId = getArguments().getInt(IMAGE_RES_ID);
        }
        FitEndScaledImageView image = (FitEndScaledImageView) contentView.findViewById(R.id.kidsguard_wallpaper_image);
        image.setImageResource(wallpaperResourceId);

        return contentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
