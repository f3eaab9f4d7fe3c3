/*
 * Supplies the pictures of TailActivity's pager, one page per entry of TailActivity.imageResId, so
 * the page count follows that array's length. For each position, getItem puts that entry's
 * drawable id into a Bundle under IMAGE and gives it to a new PageFragment. The fragment reads the
 * id back in onCreateView and shows it in an ImageView built in code.
 */
package com.dalvomex.pandakopanda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of TailActivity's pager: one picture of TailActivity.imageResId each.
 */
public class MyAdapter extends FragmentPagerAdapter {

    public MyAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return TailActivity.imageResId.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(PageFragment.IMAGE, TailActivity.imageResId[position]);
        PageFragment page = new PageFragment();
        // The id travels as fragment arguments, not as a field, so a fragment the system rebuilds
        // later still knows its picture.
        page.setArguments(args);
        return page;
    }

    //Страница с одной картинкой
    public static class PageFragment extends Fragment {

        static final String IMAGE = "image";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getActivity());
            // FIT_XY stretches the picture to the page's full size, so its aspect ratio is not
            // kept.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(getArguments().getInt(IMAGE));
            return image;
        }
    }
}
