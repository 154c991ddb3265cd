/*
 * Binds school notices to news-feed cards in a RecyclerView. Each card shows the notice title,
 * time and date, plus a school name and logo that are shared by every row. Comma-separated image
 * ids are shown in a ViewPager2 slider with dots and arrow buttons. The holder keeps its page
 * callback so a recycled card can drop the previous notice's listener before binding a new one. An
 * overflow menu item leads to a confirmation dialog. Confirming removes the notice from Firebase
 * Realtime Database, deletes its images from Google Drive on a background thread, and then removes
 * the row from the list.
 */
package com.example.eschoolrpg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewAdapter> {
    private Context context;
    /**
     * The backing list is the caller's own ArrayList. Deletion removes items from it directly, so
     * the caller sees the same removals.
     */
    private ArrayList<NoticeData> list;

    /**
     * schoolName and schoolProfilePicUrl are adapter-wide rather than per notice, so every card
     * shows the same header. The second field holds a Drive file id, not a full URL.
     */
    private String schoolName;
    private String schoolProfilePicUrl;

    public NoticeAdapter(Context context, ArrayList<NoticeData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Changing the shared header affects every visible card, so the whole data set is rebound.
     */
    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        notifyDataSetChanged();
    }

    public void setSchoolProfilePicUrl(String schoolProfilePicUrl) {
        this.schoolProfilePicUrl = schoolProfilePicUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NoticeViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardviewfornewsfeed, parent, false);
        return new NoticeViewAdapter(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final NoticeViewAdapter holder, final int position) {
        // The item is captured here so the delete menu later acts on this notice even if positions
        // shift afterwards.
        final NoticeData currentItem = list.get(position);

        holder.noticeText.setText(currentItem.getTitle());
        holder.time.setText(currentItem.getTime());
        holder.date.setText(currentItem.getDate());

        // When the name is null or empty the text is left alone, so a recycled card keeps whatever
        // text it last showed.
        if (schoolName != null && !schoolName.isEmpty()) {
            holder.schoolNameNF.setText(schoolName);
        }

        if (schoolProfilePicUrl != null && !schoolProfilePicUrl.isEmpty()) {
            String imageUrl = "https://drive.google.com/uc?id=" + schoolProfilePicUrl;
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.schoolLogoNewsFeed);
        } else {
            // Setting the placeholder explicitly also clears a logo that Glide loaded into this
            // recycled view for an earlier binding.
            holder.schoolLogoNewsFeed.setImageResource(R.drawable.ic_baseline_support_agent_24);
        }

        holder.schoolLogoNewsFeed.setOnClickListener(v -> {
            // Reads the field at click time, and showImageDialog returns without doing anything
            // when no id is set.
            showImageDialog(schoolProfilePicUrl);
        });


        // A recycled holder still carries the callback from its previous notice, which captured
        // that notice's image list. Without unregistering it, old and new callbacks would both
        // redraw the dots with different counts.
        if (holder.pageChangeCallback != null) {
            holder.viewPager.unregisterOnPageChangeCallback(holder.pageChangeCallback);
            holder.pageChangeCallback = null;
        }

        if (currentItem.getImage() != null && !currentItem.getImage().isEmpty()) {
            // The image string is split on commas with no trimming. "a,b,c" gives three ids, while
            // "a, b" gives "a" and " b" with a leading space.
            List<String> imageIds = Arrays.asList(currentItem.getImage().split(","));
            ImageSliderAdapter adapter = new ImageSliderAdapter(context, imageIds);
            holder.viewPager.setVisibility(View.VISIBLE);
            holder.viewPager.setAdapter(adapter);

            if (imageIds.size() > 1) {
                holder.dotsIndicator.setVisibility(View.VISIBLE);
                // Draws the dots with page 0 highlighted before any page-change event arrives.
                addDotsIndicator(holder.dotsIndicator, imageIds.size(), 0);
                holder.arrowRightNf.setVisibility(View.VISIBLE); // Initially show right arrow
            } else {
                holder.dotsIndicator.setVisibility(View.GONE);
                holder.arrowLeftNf.setVisibility(View.GONE);
                holder.arrowRightNf.setVisibility(View.GONE);
            }

            // Example with three images: page 0 hides the left arrow and shows the right one, page
            // 1 shows both, and page 2 (size minus 1) hides the right arrow. The dots are rebuilt
            // on each page change.
            holder.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    addDotsIndicator(holder.dotsIndicator, imageIds.size(), position);

                    // Handle arrow visibility
                    if (position == 0) {
                        holder.arrowLeftNf.setVisibility(View.GONE); // Hide left arrow on first page
                    } else {
                        holder.arrowLeftNf.setVisibility(View.VISIBLE);
                    }

                    if (position == imageIds.size() - 1) {
                        holder.arrowRightNf.setVisibility(View.GONE); // Hide right arrow on last page
                    } else {
                        holder.arrowRightNf.setVisibility(View.VISIBLE);
                    }
                }
            };
            holder.viewPager.registerOnPageChangeCallback(holder.pageChangeCallback);

            // Each arrow moves one page with animation. The arrows are hidden on the first and
            // last pages, so tapping cannot normally step past either end.
            holder.arrowLeftNf.setOnClickListener(v -> {
                holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() - 1, true);
            });

            holder.arrowRightNf.setOnClickListener(v -> {
                holder.viewPager.setCurrentItem(holder.viewPager.getCurrentItem() + 1, true);
            });
        } else {
            // With no images, the slider, dots and both arrows are all hidden so a recycled card
            // shows no leftover pager.
            holder.viewPager.setVisibility(View.GONE);
            holder.dotsIndicator.setVisibility(View.GONE);
            holder.arrowLeftNf.setVisibility(View.GONE);
            holder.arrowRightNf.setVisibility(View.GONE);
        }

        holder.overflowMenu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, holder.overflowMenu);
            popup.inflate(R.menu.menu_notice_item);
            // Only the delete item is handled and consumes the click; any other menu id returns
            // false.
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_delete) {
                    showDeleteConfirmationDialog(currentItem);
                    return true;
                }
                return false;
            });
            popup.show();
        });
    }

    /**
     * Rebuilds every dot from scratch on each call. Each dot is 15 by 15 pixels with 10 pixels of
     * margin on each side, and only the dot at index current gets the active color. If current is
     * outside 0 to size minus 1, every dot stays inactive.
     */
    void addDotsIndicator(LinearLayout dotsLayout, int size, int current) {
        dotsLayout.removeAllViews();
        ImageView[] dots = new ImageView[size];

        for (int i = 0; i < size; i++) {
            dots[i] = new ImageView(context);

            int width_height = 15;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(width_height, width_height));
            params.setMargins(10, 0, 10, 0);
            dots[i].setLayoutParams(params);

            dots[i].setImageResource(android.R.drawable.presence_invisible); // Default dot shape
            dots[i].setColorFilter(ContextCompat.getColor(context, R.color.inactive_dot)); // Inactive dot color

            // The inactive filter has already been applied above, so the current dot simply
            // overwrites it with the active color.
            if (i == current) {
                dots[i].setColorFilter(ContextCompat.getColor(context, R.color.active_dot)); // Active dot color
            }
            dotsLayout.addView(dots[i]);
        }
    }

    private void showDeleteConfirmationDialog(NoticeData currentItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete this notice ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            // Delete the notice from Firebase Realtime Database
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child(new UserSessionManager(context).getSchoolId()).child("Notice");
            reference.child(currentItem.getKey()).removeValue().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();

                    // Delete associated image from Google Drive if it exists
                    if (currentItem.getImage() != null && !currentItem.getImage().isEmpty()) {
                        // The Drive cleanup runs only after the database removal succeeds. A
                        // failed delete therefore leaves the images in place.
                        deleteImagesFromDrive(currentItem.getImage());
                    }

                    // Update UI
                    int itemPosition = list.indexOf(currentItem);
                    if (itemPosition != -1) {
                        list.remove(itemPosition);
                        notifyItemRemoved(itemPosition);
                        // Rows after the removed one move up one position, so they are rebound
                        // from itemPosition to the end of the list.
                        notifyItemRangeChanged(itemPosition, list.size());
                    }
                } else {
                    Toast.makeText(context, "Failed to delete notice.", Toast.LENGTH_SHORT).show();
                }
            });
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the school logo full size in a plain Dialog, loaded from the same Drive download URL
     * as the card's logo.
     */
    private void showImageDialog(String profilePicDriveId) {
        // Only show the dialog if the image ID is valid
        if (profilePicDriveId == null || profilePicDriveId.isEmpty()) {
            return;
        }

        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_show_image);

        ImageView fullScreenImageView = dialog.findViewById(R.id.fullScreenImageView);

        String imageUrl = "https://drive.google.com/uc?id=" + profilePicDriveId;
        Glide.with(context)
                .load(imageUrl)
                .into(fullScreenImageView);

        dialog.show();
    }

    /**
     * Needs the last signed-in Google account. Without one it logs an error and returns, so the
     * images stay in Drive while the notice is already gone. The Drive client uses the full Drive
     * scope for that account.
     */
    private void deleteImagesFromDrive(final String imageIds) {
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
        if (googleSignInAccount == null) {
            Log.e("NoticeAdapter", "Not signed in to Google. Cannot delete image.");
            return;
        }
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                context,
                Collections.singleton(DriveScopes.DRIVE));
        credential.setSelectedAccount(googleSignInAccount.getAccount());
        Drive drive = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName(context.getString(R.string.app_name))
                .build();

        // The same comma split as in onBindViewHolder, so the ids deleted here match the images
        // that were shown.
        final List<String> imageIdList = Arrays.asList(imageIds.split(","));
        // execute() makes a blocking network call, so the deletes run on a new thread. Each id is
        // tried in turn, and a failure is logged without stopping the remaining deletes.
        new Thread(() -> {
            for (final String imageId : imageIdList) {
                try {
                    drive.files().delete(imageId).execute();
                } catch (IOException e) {
                    Log.e("NoticeAdapter", "Error deleting image from Google Drive: " + e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's views looked up once at creation. pageChangeCallback is the one piece of
     * per-binding state, kept so the next bind can unregister it.
     */
    public class NoticeViewAdapter extends RecyclerView.ViewHolder {
        private TextView schoolNameNF, date, time, noticeText;
        private ViewPager2 viewPager;
        private LinearLayout dotsIndicator;
        private CircleImageView schoolLogoNewsFeed;
        private ImageView overflowMenu, arrowLeftNf, arrowRightNf;
        private ViewPager2.OnPageChangeCallback pageChangeCallback;

        public NoticeViewAdapter(@NonNull View itemView) {
            super(itemView);
            schoolNameNF = itemView.findViewById(R.id.schoolNameNewsFeed);
            date = itemView.findViewById(R.id.dateNF);
            time = itemView.findViewById(R.id.timeNF);
            noticeText = itemView.findViewById(R.id.postText);
            viewPager = itemView.findViewById(R.id.postPhotoViewPager);
            dotsIndicator = itemView.findViewById(R.id.dotsIndicator);
            schoolLogoNewsFeed = itemView.findViewById(R.id.schoolLogoNewsFeed);
            overflowMenu = itemView.findViewById(R.id.overflowMenu);
            arrowLeftNf = itemView.findViewById(R.id.arrow_left_nf);
            arrowRightNf = itemView.findViewById(R.id.arrow_right_nf);
        }
    }
}
