/*
 * Binds AppLock entries to rows and keeps each row's switch in step with the lock flag stored for
 * its package. apps is the full list and shownApps the one on screen; NameFilter builds a new list
 * from apps, and publishResults swaps it in. Each AppHolder remembers the package of the row it
 * currently shows, and its switch writes the flag under that package through PreferenceWriter.
 * Rows read the flag back through PrefsHelper.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import bth.com.applock.fragments.AppListFragment;

import com.zennolix.R;
import com.zennolix.lockscreen.PrefsHelper;
import com.zennolix.model.AppInfo;
import com.zennolix.model.AppLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A row per app with its icon, name and a switch that locks or unlocks it in the store that
 * AppServices reads. apps is the fragment's list, filled once loading ends; the search box shows
 * the apps whose name holds the query.
 */
public class AppLockAdapter extends RecyclerView.Adapter<AppLockAdapter.AppHolder> implements Filterable {
    private final List<AppLock> apps;
    /**
     * Starts as the same list object as apps, so apps that load later appear after a notify until
     * a non-empty filter replaces the list.
     */
    private List<AppLock> shownApps;
    private final Activity activity;

    public AppLockAdapter(List<AppLock> apps, Activity activity, AppListFragment fragment) {
        this.apps = apps;
        this.shownApps = apps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return shownApps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        AppInfo info = shownApps.get(position).getInfo();
        // Holders are reused for other rows, so the package is updated on every bind; a later
        // toggle then writes the flag of the app now shown.
        holder.packageName = info.getPackageName();
        holder.icon.setImageDrawable(info.getIcon());
        holder.name.setText(info.getAppName());
        // The listener is set after the state, so showing a row stores nothing.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        // An app with no stored flag shows as unlocked.
        holder.lockSwitch.setChecked(PrefsHelper.getInstance(activity).getBoolean(holder.packageName, false));
        holder.lockSwitch.setOnCheckedChangeListener(holder);
    }

    @Override
    public Filter getFilter() {
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
        // shownApps changes only on the UI thread.
        return new NameFilter();
    }

    class AppHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        final ImageView icon;
        final TextView name;
        final SwitchCompat lockSwitch;
        String packageName;

        AppHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.imgIcon);
            name = (TextView) view.findViewById(R.id.tvAppName);
            lockSwitch = (SwitchCompat) view.findViewById(R.id.switchLock);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The package comes from the last bind of this holder.
            PreferenceWriter.putValue(activity, packageName, isChecked);
        }
    }

    class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // Matching ignores case under the default locale. Example: the query "ma" matches both
            // "Maps" and "Gmail".
            String text = query.toString().toLowerCase(Locale.getDefault());
            List<AppLock> found = new ArrayList<>();
            for (AppLock app : apps) {
                if (app.getInfo().getAppName().toLowerCase(Locale.getDefault()).contains(text)) {
                    found.add(app);
                }
            }
            FilterResults results = new FilterResults();
            // An empty query shows the whole list again, including apps that load later.
            results.values = text.isEmpty() ? apps : found;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults results) {
            shownApps = (List<AppLock>) results.values;
            // The whole list is refreshed, because the new list can differ from the old one
            // anywhere.
            notifyDataSetChanged();
        }
    }
}
