/*
 * Lists built-in LED themes with a preview from ThemeLoader.preview_url, a name and a tick on the
 * one in use. A tap goes through checkDownload, which calls back at once when the theme's LED file
 * is already stored and otherwise downloads it under a modal progress dialog. On success the theme
 * and its font index are applied, the keyboard is refreshed, OnItemClick reports the choice and
 * the tick moves to the tapped row; on failure a "Fail!" toast appears.
 */
package org.valtemex.boardpro.appkey.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltanor.keyboard.app.R;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.ArrayList;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.appkey.helpers.ThemeLoader;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.KLedTheme;

public abstract class CThemeAdapter extends RecyclerView.Adapter<CThemeAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<KLedTheme> ledThemes;
    /**
     * The tick view last made visible, by binding or by a tap, so a new selection can hide it
     * directly instead of rebinding every row; it stays null until some row shows a tick.
     */
    private ImageView imgTick;
    /** One manager, with its worker threads, serves every adapter. */
    private static DownloadManager downloadManager = new ThinDownloadManager();
    /**
     * The latest request started by this adapter, kept so a new download or the dialog's Cancel
     * button can cancel it.
     */
    private DownloadRequest downloadRequest;

    public abstract void OnItemClick(KLedTheme ledTheme);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgPreview;
        private final TextView tvName;
        private final ImageView imgTick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPreview = itemView.findViewById(R.id.img_theme_preview);
            imgTick = itemView.findViewById(R.id.img_tick);
            tvName = itemView.findViewById(R.id.tv_theme_name);
        }
    }

    public CThemeAdapter(Context context, ArrayList<KLedTheme> ledThemes) {
        this.context = context;
        this.ledThemes = ledThemes;
    }

    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.b_item_theme, viewGroup, false));
    }

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        final KLedTheme ledTheme = ledThemes.get(position);
        viewHolder.tvName.setText(ledTheme.getName());
        // Ticked only when the id matches ThemeManager.theme() and custom mode is off, so no
        // built-in row is ticked while a custom theme is in use.
        if (ledTheme.getId() == ThemeManager.theme().getId() && !ThemeManager.isCustomTheme()) {
            viewHolder.imgTick.setVisibility(View.VISIBLE);
            imgTick = viewHolder.imgTick;
        } else {
            viewHolder.imgTick.setVisibility(View.GONE);
        }
        Glide.with(context).load(ThemeLoader.preview_url + ledTheme.getPreview()).into(viewHolder.imgPreview);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkDownload(ledTheme, new Task<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        // Runs synchronously when the file is already stored, or from the download
                        // listener when the transfer ends; false comes only from a failed
                        // download.
                        if (result) {
                            ThemeManager.setTheme(ledTheme);
                            LedSetting.setFont(ledTheme.getFontPosition());
                            App.get().typeChange();
                            LedViewBind.updateTheme();
                            OnItemClick(ledTheme);

                            // Hides the previous tick before showing the new one and then
                            // remembers the new view, so one row is ticked without a full refresh.
                            if (imgTick != null) {
                                imgTick.setVisibility(View.GONE);
                            }
                            viewHolder.imgTick.setVisibility(View.VISIBLE);
                            imgTick = viewHolder.imgTick;
                        } else {
                            Toast.makeText(context, "Fail!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        });
    }

    // Uses the cached LED file if present, otherwise downloads it first
    private void checkDownload(KLedTheme ledTheme, Task<Boolean> callback) {
        // The local path is the files directory plus "/led/" plus the theme's LED name, and the
        // same name is appended to ThemeLoader.led_url for the download.
        String file = context.getFilesDir() + "/led/" + ledTheme.getLed();
        if (new File(file).exists()) {

            callback.callback(true);
            return;
        }

        // Only one download per adapter stays in flight: an earlier request is cancelled before a
        // new one replaces it.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps cannot close the dialog, leaving Cancel, which cancels the
        // request and, as an AlertDialog button, dismisses the dialog.
        builder.setCancelable(false);
        builder.setMessage("Downloading...");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (downloadRequest != null) {
                    downloadRequest.cancel();
                }
            }
        });

        final AlertDialog dialog = builder.create();


        downloadRequest = new DownloadRequest(Uri.parse(ThemeLoader.led_url + ledTheme.getLed()))
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(Uri.parse(file))
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        callback.callback(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        callback.callback(false);
                        dialog.dismiss();
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        // Progress is a percentage; once the request is cancelled the message is
                        // left unchanged.
                        if (!downloadRequest.isCancelled()) {
                            dialog.setMessage("Downloading..(" + progress + "%)");
                        }
                    }
                });


        // Queued on the shared static manager before the dialog is shown; both completion and
        // failure dismiss the dialog after the callback runs.
        downloadManager.add(downloadRequest);
        dialog.show();

    }

    public int getItemCount() {
        return ledThemes.size();
    }
}
