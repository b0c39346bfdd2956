/*
 * Lists subtitle entries as cards, one for each SrtTableList, and shows the video name each entry
 * belongs to. Tapping a card sends that entry's file location to the CvOnClick callback. updateSrt
 * swaps in a new list and redraws everything, and getItemCount reports zero while the list is
 * null.
 */
package quarelin.kyaeplayer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.inf.CvOnClick;
import quarelin.kyaeplayer.tables.SrtTableList;

public class SrtFileAdp extends RecyclerView.Adapter<SrtFileAdp.SrtHolder> {

    Context context;
    List<SrtTableList> srtList;
    CvOnClick onClick;

    public SrtFileAdp(Context context, List<SrtTableList> srtList, CvOnClick onClick) {
        this.context = context;
        this.srtList = srtList;
        this.onClick = onClick;
    }

    /**
     * Stores the new list reference as given and notifies a full rebind, since no per-item change
     * is worked out.
     */
    public void updateSrt(List<SrtTableList> srtList){
        this.srtList = srtList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SrtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.srtlist_file, parent, false);
        return new SrtHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SrtHolder holder, final int position) {
        // The label shows the video name, while the click below reports the subtitle file location
        // from the same entry.
        holder.textView.setText(srtList.get(position).getSrtVideoName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list when the tap happens using the position captured at bind time.
                onClick.onItemClick(srtList.get(position).getSrtLoc());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any subtitles are
        // loaded.
        if (srtList == null){
            return 0;
        }
        return srtList.size();
    }

    public class SrtHolder extends RecyclerView.ViewHolder{
        TextView textView;
        CardView cardView;

        public SrtHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.txtSrt);
            cardView = itemView.findViewById(R.id.cardsrt);
        }
    }
}
