package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FileAdapter extends RecyclerView.h<RecyclerView.c0> {

    public final List<NamedItem> items;

    public final Context context;

    public final ItemClickListener listener;

    public final boolean touchEnabled;

    public static class FileViewHolder extends RecyclerView.c0 {
        public TextView titleView;

        public TextView subtitleView;

        public TextView dateView;

        public ImageView iconView;

        public FileViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ViewIds.TextView01);
            this.subtitleView = view.findViewById(ViewIds.TextView02);
            this.dateView = view.findViewById(ViewIds.TextViewDate);
            this.iconView = view.findViewById(ViewIds.fd_Icon);
        }
    }

    public FileAdapter(List<NamedItem> items, Context context, ItemClickListener listener, boolean enabled) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        touchEnabled = enabled;
    }

    private void onItemClicked(RecyclerView.c0 viewHolder, View item) {
        listener.onItemClick(item, viewHolder.k(), items.get(viewHolder.k()));
    }

    @Override
    public int e() {
        return items.size();
    }

    @Override
    public void k(RecyclerView.c0 viewHolder, int i) {
        NamedItem item = items.get(viewHolder.k());
        if (item != null) {
            String str = "drawable/" + item.getDescription();
            int resourceId = this.context.getResources().getIdentifier(str, null, this.context.getPackageName());
            try {
                Logger.log("FileRecyclerViewAdapter", "image Path : " + str);
                Drawable drawable = this.context.getResources().getDrawable(resourceId, null);
                ((FileViewHolder) viewHolder).iconView.setImageDrawable(drawable);
            } catch (Exception e) {
                Logger.log("FileRecyclerViewAdapter", "Exception while assigning the image");
            }
            TextView titleView = ((FileViewHolder) viewHolder).titleView;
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

        viewHolder.a.setOnClickListener(view -> onItemClicked(viewHolder, view));
    }

    @Override
    public RecyclerView.c0 m(ViewGroup parent, int viewType) {
        View itemView = null;
        if (touchEnabled) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.file_view, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.file_view_nontouch, parent, false);
        }
        return new FileViewHolder(itemView);
    }

    public void replaceItems(List<NamedItem> items) {
        (this).items.clear();
        (this).items.addAll(items);
    }
}
