/*
 * Shows videos as grid cards in a RecyclerView and inserts a single ad card at adapter position 2.
 * getItemCount adds one extra slot once there are at least two videos, and getItemViewType marks
 * position 2 as the ad. onCreateViewHolder then inflates either the ad layout or the video layout
 * to match. onBindViewHolder turns adapter positions into list indices through getRealPosition,
 * and a tap on a video card passes that video's location to the CvOnClick callback.
 */
package quarelin.kyaeplayer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.inf.CvOnClick;
import quarelin.kyaeplayer.tables.VideosTableList;

public class RVAdapterTV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<VideosTableList> mVideosTableLists;
    private CvOnClick mOnClick;

    /**
     * View type for the ad slot; it differs from the default type 0 that every video position
     * gets.
     */
    private static final int AD_TYPE = 2;


    public RVAdapterTV(Context mContext, List<VideosTableList> mVideosTableLists, CvOnClick mOnClick) {
        this.mContext = mContext;
        this.mVideosTableLists = mVideosTableLists;
        this.mOnClick = mOnClick;
    }

    /**
     * Replaces the list reference and redraws every item; passing null leaves the grid empty.
     */
    public void setVideosTableLists(List<VideosTableList> videosTableLists) {
        this.mVideosTableLists = videosTableLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            return new AdView(LayoutInflater.from(mContext).inflate(R.layout.adview_grid, parent, false));
        }
        return new PlaceHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == AD_TYPE){
            AdView adView = (AdView) holder;
            // An ad card only gets a fixed text label; nothing else in its holder is bound.
            adView.textView.setText("This is Ads");
        }else {
            PlaceHolder placeHolder = (PlaceHolder) holder;
            // Captured by the click listener below, so a tap reports the video that was bound at
            // this position.
            final int realPosition = getRealPosition(position);

            //set image
            Glide.with(mContext).load(mVideosTableLists.get(realPosition).getVideosLoc())
                    .placeholder(R.drawable.logo)
                    .centerCrop().into(placeHolder.vidImage);

            // set video title
            placeHolder.vidTitle.setText(mVideosTableLists.get(realPosition).getVideoName());
            // Selecting the title is what lets a TextView with marquee ellipsizing scroll its
            // text.
            placeHolder.vidTitle.setSelected(true);

            placeHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClick.onItemClick(mVideosTableLists.get(realPosition).getVideosLoc());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mVideosTableLists == null){
            return 0;
        }else if (mVideosTableLists.size() < 2){
            // too few videos to reach the ad slot at position 2
            return mVideosTableLists.size();
        }else {
            // One extra slot for the ad. For example, 5 videos give 6 positions: 0 and 1 are
            // videos 0 and 1, 2 is the ad, and 3 to 5 are videos 2 to 4.
            return mVideosTableLists.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 only exists when there are at least two videos, because getItemCount
        // otherwise returns the plain list size.
        if (position == 2){
            return AD_TYPE;
        }else {
            // The base implementation returns 0, which keeps video cards apart from AD_TYPE.
            return super.getItemViewType(position);
        }
    }

    /**
     * Maps an adapter position to a list index by skipping the ad slot: 0 and 1 stay the same, and
     * 3 becomes 2. Position 2 is never passed here, because onBindViewHolder sends it down the ad
     * branch.
     */
    private int getRealPosition(int position){
        if (position < 3){
            return position;
        }else {
            return position - 1;
        }
    }

    class PlaceHolder extends RecyclerView.ViewHolder{

        CardView cardView;
        ImageView vidImage;
        TextView vidTitle;

        public PlaceHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view_grid);
            vidImage = itemView.findViewById(R.id.iv_vid);
            vidTitle = itemView.findViewById(R.id.tv_vid_title);
        }
    }

    /**
     * Holds views looked up by the same ids as the video card, but taken from the ad layout.
     */
    class AdView extends RecyclerView.ViewHolder{

        CardView cardView;
        ImageView imageView;
        TextView textView;

        public AdView(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view_grid);
            imageView = itemView.findViewById(R.id.iv_vid);
            textView = itemView.findViewById(R.id.tv_vid_title);
        }
    }
}
