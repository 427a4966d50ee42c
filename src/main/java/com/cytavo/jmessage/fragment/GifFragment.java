/*
 * Shows the stored GIF names as pages of 18 thumbnails in a ViewPager with a circle indicator, and
 * passes the tapped name to a GifSelectListener. The names are loaded once in onCreate and sliced
 * per page by GifGridAdapter. Each thumbnail is the drawable whose name is the GIF name with gif
 * turned into png. The listener is taken in onAttach from the activity or else the parent
 * fragment, and cleared in onDetach.
 */
package com.cytavo.jmessage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.GifListStore;
import com.cytavo.jmessage.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GifFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onAttach and null after onDetach; clicks are ignored while it is null.
     */
    private GifSelectListener listener;
    /**
     * The full name list; each page adapter copies its own slice.
     */
    private ArrayList<String> gifNames;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gifNames = GifListStore.loadGifList(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.gif_pager);
        setupPages(pager);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.gif_pager_indicator);
        indicator.setViewPager(pager);
        return view;
    }

    private void setupPages(ViewPager pager) {
        // A null load is treated as no names, which gives zero pages.
        if (null == gifNames) {
            gifNames = new ArrayList<String>();
        }
        // 18 gifs per page
        int page_count = (int) Math.ceil(gifNames.size() / 18.0F);
        List<View> pages = new ArrayList<View>();
        for (int i = 0; i < page_count; ++i) {
            // Each page is its own GridView with this fragment as click listener, so onItemClick
            // reads the name from whichever page was tapped.
            GridView gif_page = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.gif_grid, null);
            gif_page.setAdapter(new GifGridAdapter(i));
            gif_page.setOnItemClickListener(this);
            pages.add(gif_page);
        }
        pager.setAdapter(new GifPagerAdapter(pages));
    }
    
    private class GifGridAdapter extends BaseAdapter {
        /**
         * Shadows the outer gifNames, so GifFragment.this.gifNames is needed to reach the full
         * list.
         */
        private ArrayList<String> gifNames = new ArrayList<String>();
        
        public GifGridAdapter(int page) {
            int begin = page * 18;
            // The end is capped at the list size. With 40 names, page 2 copies indexes 36 up to
            // 40, end exclusive.
            int end = (begin + 18) > GifFragment.this.gifNames.size() ? GifFragment.this.gifNames.size() : (begin + 18);
            gifNames.addAll(GifFragment.this.gifNames.subList(begin, end));
        }
        
        @Override
        public int getCount() {
            return gifNames.size();
        }

        @Override
        public Object getItem(int position) {
            return gifNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GifViewHolder holder;
            // A recycled view carries its holder in its tag, so the ImageView lookup runs once per
            // inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(GifFragment.this.getActivity()).inflate(R.layout.gif_item, null);
                holder = new GifViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GifViewHolder) convertView.getTag();
            }
            String gifname = gifNames.get(position);
            // Every gif in the name becomes png, and the result is looked up as a drawable in the
            // app package; getIdentifier returns 0 when no such drawable exists.
            int gifResource = GifFragment.this.getResources().getIdentifier(gifname.replace("gif", "png"), "drawable",
                    GifFragment.this.getActivity().getPackageName());
            // With no match, no image is set on the cell.
            if (gifResource != 0) {
                holder.icon.setImageResource(gifResource);
            }
            return convertView;
        }
        
    }

    static class GifViewHolder {
        public ImageView icon;

        public GifViewHolder(View convertView) {
            if (null == icon) {
                icon = (ImageView) convertView.findViewById(R.id.gif_icon);
            }
        }
    }

    private static class GifPagerAdapter extends android.support.v4.view.PagerAdapter {
        /**
         * The page views are kept for the adapter's life, so destroyItem only detaches a view and
         * instantiateItem adds the same one back.
         */
        private List<View> views;

        public GifPagerAdapter(List<View> views) {
            this.views = views;
        }

        // number of pages
        @Override
        public int getCount() {
            return views.size();
        }

        // whether the page view belongs to the given key object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // removes the page view from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        // adds the page view to the container and returns it as the key
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Added at index 0 and returned, so the key check in isViewFromObject matches this
            // view.
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the tapped page's GifGridAdapter.getItem, so it yields
        // the name from that page's slice, not from the full list.
        String selectedName = (String) parent.getItemAtPosition(position);
        if (null != listener) {
            listener.onGifSelected(selectedName);
        }
    }

    public interface GifSelectListener {
        void onGifSelected(String gifName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is checked first, so an activity listener takes precedence over a parent
        // fragment; with neither, attaching fails with IllegalArgumentException.
        if (getActivity() instanceof GifSelectListener) {
            listener = (GifSelectListener) getActivity();
        } else if (getParentFragment() instanceof GifSelectListener) {
            listener = (GifSelectListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + GifSelectListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference means taps after detaching reach no listener.
        listener = null;
        super.onDetach();
    }
}
