/*
 * Lists folders as cards, one for each FolderTableList, and shows the folder's name on each card.
 * Tapping a card passes that folder's location to the CvOnClick callback. The item count is the
 * list size, or zero when the list is null.
 */
package quarelin.kyaeplayer.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import quarelin.kyaeplayer.R;
import quarelin.kyaeplayer.inf.CvOnClick;
import quarelin.kyaeplayer.tables.FolderTableList;

public class RVFolderAdapter extends RecyclerView.Adapter<RVFolderAdapter.FolderHolder>{

    Context context;
    List<FolderTableList> folderLists;
    CvOnClick onClick;

    public RVFolderAdapter(Context context, List<FolderTableList> folderLists, CvOnClick onClick) {
        this.context = context;
        this.folderLists = folderLists;
        this.onClick = onClick;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.folderview, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, final int position) {
        // The name and the click target both come from the same list index, so the card and its
        // callback stay in step.
        holder.textView.setText(folderLists.get(position).getFolderName());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the card is bound, and the list is read again when
                // the tap happens.
                onClick.onItemClick(folderLists.get(position).getFolderLoc());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView draws nothing instead of failing on
        // size().
        if (folderLists == null){
            return 0;
        }
        return folderLists.size();
    }

    /**
     * Caches the card and label lookups once per inflated view so binding does no findViewById
     * calls.
     */
    public class FolderHolder extends RecyclerView.ViewHolder{
        TextView textView;
        CardView cardView;

        public FolderHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardfolder);
            textView = itemView.findViewById(R.id.textfolder);
        }
    }
}
