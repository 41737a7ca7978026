/*
 * Shows a list of NamedItem rows in a RecyclerView, each with an icon, a title, a subtitle and
 * date text, and reports taps to an ItemClickListener. onCreateViewHolder picks a touch or
 * non-touch row layout, and FileViewHolder caches the row's views. onBindViewHolder fills those
 * views from the item at the holder's current adapter position. The list given to the constructor
 * is kept by reference, so the adapter shares it with the caller.
 */
package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvidor.waveoncloudptt.R;

import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<NamedItem> items;

    public final Context context;

    public final ItemClickListener listener;

    public final boolean touchEnabled;

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView subtitleView;

        public TextView dateView;

        public ImageView iconView;

        public FileViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.TextView01);
            this.subtitleView = view.findViewById(R.id.TextView02);
            this.dateView = view.findViewById(R.id.TextViewDate);
            this.iconView = view.findViewById(R.id.fd_Icon);
        }
    }

    public FileAdapter(List<NamedItem> items, Context context, ItemClickListener listener, boolean enabled) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        touchEnabled = enabled;
    }

    private void onItemClicked(RecyclerView.ViewHolder viewHolder, View item) {
        // A row being removed, or tapped before a pending update is laid out, has no position.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is read at tap time, not at bind time, so a row that moved since binding
        // reports its current index and item.
        listener.onItemClick(item, viewHolder.getAdapterPosition(), items.get(viewHolder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Reads the holder's adapter position instead of i. A null entry leaves the row's views as
        // they were, and only the click listener is set.
        NamedItem item = items.get(viewHolder.getAdapterPosition());
        if (item != null) {
            String str = "drawable/" + item.getDescription();
            // The icon is a drawable resource named after the item's description; for example, a
            // description of ic_folder looks up drawable/ic_folder. getIdentifier gives 0 when no
            // such resource exists.
            int resourceId = this.context.getResources().getIdentifier(str, null, this.context.getPackageName());
            try {
                Logger.log("FileRecyclerViewAdapter", "image Path : " + str);
                // getDrawable throws for id 0 or a missing resource. The exception is logged, and
                // the icon keeps whatever image it already had.
                Drawable drawable = this.context.getResources().getDrawable(resourceId, null);
                ((FileViewHolder) viewHolder).iconView.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.log("FileRecyclerViewAdapter", "Exception while assigning the image");
            }
            TextView titleView = ((FileViewHolder) viewHolder).titleView;
            // Each view is null-checked because findViewById returns null when the inflated layout
            // lacks that id.
            if (titleView != null) {
                titleView.setText(item.getName());
            }
            TextView subtitleView = ((FileViewHolder) viewHolder).subtitleView;
            if (subtitleView != null) {
                subtitleView.setText(item.getType());
            }
            TextView dateView = ((FileViewHolder) viewHolder).dateView;
            if (dateView != null) {
                dateView.setText(item.getAddress());
            }
        }

        viewHolder.itemView.setOnClickListener(view -> onItemClicked(viewHolder, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (touchEnabled) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_view_nontouch, parent, false);
        }
        return new FileViewHolder(itemView);
    }

    /**
     * Empties and then refills the shared list in place, so the caller's list object changes too
     * and must be mutable.
     */
    public void replaceItems(List<NamedItem> items) {
        (this).items.clear();
        (this).items.addAll(items);
    }
}
