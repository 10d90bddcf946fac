package com.dorvolin.mbanking.adaptersV1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolin.mbanking.R;
import com.dorvolin.mbanking.model.TilesHome;

import java.util.List;

/**
 * Grid adapter for the home screen tiles: each cell shows a tile's drawable and title.
 */
public class TilesHomeAdapter extends BaseAdapter {
    // Declare variables
    private Context         mContext        = null;
    /**
     * The list is kept by reference, so changes to it show only after notifyDataSetChanged.
     */
    private List<TilesHome> mListTilesHome  = null;

    /**
     * Tiles Home Adapter Constructor
     * 
     * @param context - the current view context
     * @param listTilesHome - the list of Tiles Home
     */
    public TilesHomeAdapter(Context context, List<TilesHome> listTilesHome) {
        /*
         * Initialising the variables with their respective values
         */
        mContext = context;
        mListTilesHome = listTilesHome;
    }

    @Override
    public int getCount() {
        return mListTilesHome.size();
    }

    @Override
    public Object getItem(int position) {
        return mListTilesHome.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; no id is taken from TilesHome.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*
         * Retrieve the data from the array list
         */
        TilesHome mTilesHome = mListTilesHome.get(position);

        /*
         * Check if the internal view is null
         */
        if (convertView == null) {
            /*
             * Create the layout inflater
             */
            LayoutInflater infalInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /*
             * Inflate the view
             */
            convertView = infalInflater.inflate(R.layout.adapter_grid_tiles_home, null);

        }

        /*
         * Declare the widgets relevant to their element id's
         */
        ImageView mImageViewTiles = (ImageView) convertView.findViewById(R.id.imageview_tiles_icon);
        // A recycled cell is reused as is, so the icon and title must both be set on every call or
        // the old tile's values would remain.
        mImageViewTiles.setImageDrawable(mTilesHome.getDrawable());

        TextView mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_tiles_title);
        mTextViewTitle.setText(mTilesHome.getTitle());

        return convertView;
    }
}
