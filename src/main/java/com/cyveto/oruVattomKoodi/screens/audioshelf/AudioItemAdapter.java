/*
 * Binds the cards of one category's grid from a list handed over by setAudioList. Each bind reads
 * download status, favorite flag, redeem status and the static playing and paused ids to pick
 * icons and visibility. Card, play, favorite and delete clicks go to the listener, which is the
 * owning category adapter's forwarder. Delete first asks for confirmation, then removeAudio
 * deletes the stored audio, resets the item's download fields and reports the item through
 * onAudioDeleted.
 */
package com.cyveto.oruVattomKoodi.screens.audioshelf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.firebase.AnalyticsTracker;
import com.cyveto.oruVattomKoodi.screens.audio_dashboard.AudioDashboardViewModel;
import com.cyveto.oruVattomKoodi.utils.AppUtils;

import java.util.List;

/**
 * Binds the audio cards of one category. getDownloadStatus holds a status code: 1 shows the queue
 * icon, 2 a progress bar fed by getDownloadProgress, 3 the cloud icon with a delete button, and 0
 * or any other value the download icon.
 */
public class AudioItemAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final AudioItemActionListener listener;
    private List<AudioItem> audioList;

    AudioItemAdapter(Context context, AudioItemActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // audioList stays null until setAudioList is called, and this reads its size, so the list
        // must be set before the grid is laid out.
        return audioList.size();
    }

    /**
     * Inflated without attaching to the parent; onCreateViewHolder delegates here for every view
     * type.
     */
    public AudioItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item, parent, false);

        return new AudioItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        AudioItemViewHolder holder = (AudioItemViewHolder) viewHolder;
        bindAudioItem(holder, position);
    }

    /**
     * Fills the text fields, then the play icon, the download and purchase controls, the delete
     * and favorite icons, and finally the click handlers. The handlers capture this bind's
     * position.
     */
    public void bindAudioItem(final AudioItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (TextUtils.isEmpty(audioList.get(position).getChapterNo())) {
            holder.chapterText.setText("");
        } else {
            holder.chapterText.setText(String.format("%s%s", context.getResources().getString(R.string.malayalam_chapter), audioList.get(position).getChapterNo()));
        }

        // An empty year clears the field, "0" shows a single space, and any other value is wrapped
        // in parentheses, e.g. "12" shows as "(12)".
        if (TextUtils.isEmpty(audioList.get(position).getYear())) {
            holder.yearText.setText("");
        } else if (audioList.get(position).getYear().contentEquals("0")) {
            holder.yearText.setText(" ");
        } else {
            holder.yearText.setText(String.format("%s%s%s", "(", audioList.get(position).getYear(), ")"));
        }

        if (!TextUtils.isEmpty(audioList.get(position).getChapterTitleMal())) {
            holder.headerText.setText(audioList.get(position).getChapterTitleMal() + " ");
        } else {
            holder.headerText.setText("");
        }

        if (!TextUtils.isEmpty(audioList.get(position).getDescriptionMal())) {
            holder.descriptionText.setText(audioList.get(position).getDescriptionMal() + " ");
        } else {
            holder.descriptionText.setText("");
        }

        // The pause icon is checked first, so an id matching both playingId and pausedId shows
        // pause. Either active icon needs a started player and status 3; anything else shows the
        // plain play icon.
        if (AudioDashboardViewModel.playingId != null && AudioDashboardViewModel.playingId.contentEquals(audioList.get(position).getAudioId()) && ReaderApp.getInstance().isPlayerStarted() && audioList.get(position).getDownloadStatus() == 3) {
            holder.playPauseButton.setImageResource(R.drawable.ic_pause_audio_track);
        } else if (AudioDashboardViewModel.pausedId != null && AudioDashboardViewModel.pausedId.contentEquals(audioList.get(position).getAudioId()) && ReaderApp.getInstance().isPlayerStarted() && audioList.get(position).getDownloadStatus() == 3) {
            holder.playPauseButton.setImageResource(R.drawable.ic_play_active);
        } else {
            holder.playPauseButton.setImageResource(R.drawable.ic_play_audio_track);
        }

        // Redeem status 2 overrides the download display with the cart icon and hides the favorite
        // button. INVISIBLE keeps its space, while the progress area is GONE.
        if (ReaderApp.getPreferences().getRedeemStatus() == 2) {
            holder.favButton.setVisibility(View.INVISIBLE);
            holder.purchaseButton.setVisibility(View.VISIBLE);
            holder.purchaseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cart));
            holder.progressLayout.setVisibility(View.GONE);
        } else {
            if (audioList.get(position).getDownloadStatus() == 0) {
                holder.purchaseButton.setVisibility(View.VISIBLE);
                holder.favButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_download));
                holder.progressLayout.setVisibility(View.GONE);
            } else if (audioList.get(position).getDownloadStatus() == 2) {
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setMax(100);
                // The bar's range is 0..100, so the download progress is read as a percentage here;
                // 40 fills 40%.
                holder.progressBar.setProgress(audioList.get(position).getDownloadProgress());
                holder.purchaseButton.setVisibility(View.GONE);
                holder.favButton.setVisibility(View.VISIBLE);
            } else if (audioList.get(position).getDownloadStatus() == 3) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.favButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_cloud_download));
            } else if (audioList.get(position).getDownloadStatus() == 1) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.favButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_queue_image));
            } else {
                holder.purchaseButton.setVisibility(View.VISIBLE);
                holder.favButton.setVisibility(View.VISIBLE);
                holder.purchaseButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_download));
                holder.progressLayout.setVisibility(View.GONE);
            }
        }

        // The delete button follows status 3 alone, including when redeem status 2 shows the cart.
        if (audioList.get(position).getDownloadStatus() == 3) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        if (!audioList.get(position).isFavorite()) {
            holder.favButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_unfav));
        } else {
            holder.favButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_card_fav));
        }

        // The handler depends on the player state at bind time. When the player has not started,
        // the first card click sets the started flag before forwarding, and binds after that use
        // onCardClick and onPlayClick.
        if (!ReaderApp.getInstance().isPlayerStarted()) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderApp.getInstance().setPlayerStarted(true);
                    listener.onAudioPlay(audioList.get(position), System.currentTimeMillis(), audioList.get(position).getDownloadStatus(), position);
                }
            });
        } else {
            holder.cardView.setOnClickListener(view -> AudioItemAdapter.this.onCardClick(position, view));
            holder.playPauseButton.setOnClickListener(view -> AudioItemAdapter.this.onPlayClick(position, view));
        }


        holder.favButton.setOnClickListener(view -> AudioItemAdapter.this.onFavoriteClick(position, view));

        //delete
        holder.deleteButton.setOnClickListener(view -> AudioItemAdapter.this.onDeleteClick(position, view));

    }

    /**
     * The reference is kept, not copied. A collapsed row passes a subList view, so removing an
     * item here also removes it from the category's list in the map.
     */
    public void setAudioList(List<AudioItem> items) {
        this.audioList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Caches the card's child views once per inflated layout.
     */
    class AudioItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView chapterText;
        private final TextView yearText;
        private final TextView headerText;
        private final TextView descriptionText;
        private final ImageView favButton;
        private final ImageView playPauseButton;
        private final ImageView deleteButton;
        private final ImageView purchaseButton;
        private final ProgressBar progressBar;
        private final LinearLayout cardView;
        private final ConstraintLayout progressLayout;

        AudioItemViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_item);
            playPauseButton = itemView.findViewById(R.id.iv_play_pause);
            deleteButton = itemView.findViewById(R.id.iv_delete_audio);
            chapterText = itemView.findViewById(R.id.tv_chapter);
            yearText = itemView.findViewById(R.id.tv_year);
            headerText = itemView.findViewById(R.id.tv_header);
            descriptionText = itemView.findViewById(R.id.tv_des);
            favButton = itemView.findViewById(R.id.iv_card_fav);
            purchaseButton = itemView.findViewById(R.id.iv_purchase_download);
            progressBar = itemView.findViewById(R.id.pb_prograss);
            progressLayout = itemView.findViewById(R.id.constraint_progress);
        }
    }

    private void onCardClick(@SuppressLint("RecyclerView") int position, View view) {
        listener.onAudioPlay(audioList.get(position), System.currentTimeMillis(), audioList.get(position).getDownloadStatus(), position);
    }

    private void onPlayClick(@SuppressLint("RecyclerView") int position, View view) {

        listener.onAudioPlay(audioList.get(position), System.currentTimeMillis(), audioList.get(position).getDownloadStatus(), position);
        // Rebinding after forwarding lets the play icons re-read playingId and pausedId.
        notifyDataSetChanged();
    }

    private void onFavoriteClick(@SuppressLint("RecyclerView") int position, View view) {
        AudioItem audio = audioList.get(position);
        // The item's flag is not changed here; the listener is asked for the opposite state, and
        // the rebind shows whatever flag the item holds afterwards.
        listener.onFavoriteToggled(audio, !audio.isFavorite());
        notifyDataSetChanged();
    }

    private void onDeleteClick(@SuppressLint("RecyclerView") int position, View view) {
        showDeleteDialog(position);
    }

    private void showDeleteDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled by touch or back, so only OK or Cancel closes it.
        builder.setMessage(context.getResources().getString(R.string.delete_ques))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), (dialog, id) -> onDeleteConfirmed(position, dialog, id))
                .setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, id) -> onDialogCancel(dialog, id));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private static void onDialogCancel(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void onDeleteConfirmed(int position, DialogInterface dialog, int id) {
        // The position captured when the dialog opened is read again at confirm time to get the
        // id.
        removeAudio(audioList.get(position).getAudioId());
    }

    /**
     * Acts on the first item with the given id. It logs an analytics event, deletes the encrypted
     * audio, and resets status 0, progress 0, chunk 1, timestamp "0" and seek 0. In mode 2 it also
     * takes the item out of the list.
     */
    private void removeAudio(String audioId) {

        AudioItem current = null;
        for (int i = 0; i < audioList.size(); i++) {
            if (audioList.get(i).getAudioId().contentEquals(audioId)) {
                current = audioList.get(i);
                AnalyticsTracker analyticsTracker = new AnalyticsTracker(context);
                if (!ReaderApp.getPreferences().isLoggedIn()) {
                    analyticsTracker.logEvent(context.getResources().getString(R.string.fire_base_event_audio), "Audio Name : " + audioList.get(i).getTitle() + ", User : " + ReaderApp.getPreferences().getUsername());
                } else {
                    analyticsTracker.logEvent(context.getResources().getString(R.string.fire_base_event_audio), "Audio Name : " + audioList.get(i).getTitle() + ", User : " + ReaderApp.getPreferences().getUsername());
                }

                AppUtils.deleteEncryptedAudio(audioList.get(i).getAudioId());
                audioList.get(i).setDownloadStatus(0);
                audioList.get(i).setDownloadProgress(0);
                audioList.get(i).setStartedChunkValue(1);
                audioList.get(i).setRequestTimeStamp("0");
                audioList.get(i).setSeekBarProgress(0);

                if (AudioDashboardViewModel.mode == 2) {
                    audioList.remove(current);
                }
                break;
            }
        }
        // current stays null when no item matches, and the listener then receives null.
        listener.onAudioDeleted(current);
    }
}
