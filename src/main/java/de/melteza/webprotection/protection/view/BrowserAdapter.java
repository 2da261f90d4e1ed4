/*
 * Fills a RecyclerView with one row per BrowserInformation, in list order. Each row shows the
 * browser's icon and name. Installed browsers also show their version and a check mark. Missing
 * ones hide the version and show a download icon that opens the browser's store address. The
 * adapter keeps the list it was given, and the item count is read from that list's current size.
 */
package de.melteza.webprotection.protection.view;

import de.melteza.webprotection.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import de.melteza.webprotection.protection.BrowserInformation;

import java.util.List;

class BrowserAdapter extends RecyclerView.Adapter<BrowserAdapter.BrowserViewHolder> {
    /**
     * Used to start the store activity from row clicks, so it must be able to launch activities.
     */
    private final Context context;
    private final List<BrowserInformation> browserInformationList;

    BrowserAdapter(Context context, List<BrowserInformation> browserInformationList) {
        this.context = context;
        this.browserInformationList = browserInformationList;
    }

    @NonNull
    @Override
    public BrowserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_holder_browser, viewGroup, false);
        return new BrowserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrowserViewHolder holder, int i) {
        BrowserInformation browserInformation = browserInformationList.get(i);

        holder.iconView.setImageResource(browserInformation.getIcon());
        // The tag stores the drawable resource id, since an ImageView cannot report which resource
        // it is showing.
        holder.iconView.setTag(browserInformation.getIcon());
        holder.nameView.setText(browserInformation.name);
        if (browserInformation.isInstalled) {
            holder.versionView.setVisibility(View.VISIBLE);
            holder.versionView.setText(browserInformation.version);
            holder.imageView.setImageResource(R.drawable.ic_check_mark);
            holder.imageView.setTag(R.drawable.ic_check_mark);
            // Holders are reused across rows, so both branches reset the version visibility and
            // the click listener. Without this, a recycled row from an uninstalled browser would
            // keep its download click.
            holder.imageView.setOnClickListener(null);
        } else {
            holder.versionView.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_download);
            holder.imageView.setTag(R.drawable.ic_download);
            // The click parses playStore as a URI and hands it to whichever activity handles
            // ACTION_VIEW for it.
            holder.imageView.setOnClickListener(view -> {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(browserInformation.playStore)));
            });
        }
    }

    @Override
    public int getItemCount() {
        return browserInformationList.size();
    }

    static class BrowserViewHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView iconView;
        final AppCompatTextView nameView;
        final AppCompatTextView versionView;
        final ImageView imageView;

        BrowserViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_browser_name);
            versionView = itemView.findViewById(R.id.tv_browser_version);
            imageView = itemView.findViewById(R.id.image_view_mark);
        }
    }
}
