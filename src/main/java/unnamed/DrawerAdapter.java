/*
 * Maps adapter positions to items indexes by subtracting headerCount. When the header is enabled
 * it takes position 0 and shows the app name with no icon. A row's click passes that same index,
 * and the header's negative index is never passed on. Every row, header included, uses the
 * item_drawer layout.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.R;
import com.zennolix.model.TabInfo;

/**
 * The drawer rows under a header row with the app's name, which shows only while enabled. A row's
 * icon is the TabInfo's first argument; a click passes the entry's index.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.RowHolder> {
    private final LayoutInflater inflater;
    private final TabInfo[] items;
    private final OnItemClickListener listener;
    /**
     * False by default, so the list has no header until it is enabled.
     */
    private boolean headerEnabled;

    public DrawerAdapter(Activity activity, TabInfo[] items, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.listener = listener;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    private int headerCount() {
        return headerEnabled ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: five items with the header enabled give six rows.
        return items.length + headerCount();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Example: with the header, position 0 gives -1 for the header row and position 3 gives
        // items[2].
        holder.index = position - headerCount();
        if (holder.index < 0) {
            // Clears any icon left from the row this holder showed before.
            holder.icon.setImageDrawable(null);
            holder.title.setText(R.string.app_name);
        } else {
            holder.icon.setImageResource(items[holder.index].getIconResId());
            holder.title.setText(items[holder.index].getTitle());
        }
    }

    class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView title;
        /**
         * Set on every bind; a click uses the value from the latest bind.
         */
        int index;

        RowHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imgIcon);
            title = (TextView) view.findViewById(R.id.tvTitle);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click on the header is ignored.
            if (index >= 0) {
                listener.onItemClick(view, index);
            }
        }
    }
}
