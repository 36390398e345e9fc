/*
 * Fills the playlist screen once the repository delivers the folder list. It stores a copy of the
 * list in the fragment and its adapter, and works out the number of distinct video ids for the
 * empty-state title. It also rebuilds a collage of up to five thumbnails in the collage container
 * and toggles the empty and content layouts. The count reaches PlaylistVideoCountCallback either
 * from the repository's cached folder list or from a PlaylistLoadTask on a new thread. Nothing
 * runs if the fragment is detached, and errors are ignored.
 */
package com.dalletia.easydown.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistLoadTask;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.retrofit.response.PlaylistFolderListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class PlaylistFolderListCallback implements PlaylistRepository.Callback<List<PlaylistFolderItem>> {
   public final EzDownPlaylistFragment fragment;

   public PlaylistFolderListCallback(EzDownPlaylistFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onSuccess(List<PlaylistFolderItem> folders) {
      EzDownPlaylistFragment fragment = this.fragment;
      if (fragment.isAdded()) {
         // A new copy of the delivered list becomes fragment.items and is then passed to the
         // adapter.
         fragment.items = new ArrayList<>(folders);
         fragment.folderAdapter.updateItems(fragment.items);
         PlaylistRepository repository = fragment.repository;
         PlaylistVideoCountCallback countCallback = new PlaylistVideoCountCallback(this);
         // Counts distinct video ids from the cached folder list, otherwise loads it in the background
         if (repository.cachedFolderList != null) {
            PlaylistFolderListResponse cached = repository.cachedFolderList;
            if (cached != null && cached.data != null) {
               // A set counts each video id once even when it sits in several folders, so folders
               // holding {a,b} and {b,c} give 3.
               HashSet<Object> videoIds = new HashSet<>();
               for (PlaylistFolderListResponse.FolderData folder : repository.cachedFolderList.data) {
                  List<PlaylistFolderListResponse.VideoData> videos = folder.videos;
                  if (videos != null) {
                     for (PlaylistFolderListResponse.VideoData video : videos) {
                        videoIds.add(video.video_id);
                     }
                  }
               }
               repository.postSuccess(countCallback, videoIds.size());
            } else {
               repository.postSuccess(countCallback, 0);
            }
         } else {
            // Without a cache, a PlaylistLoadTask on a new thread receives the same count
            // callback.
            new Thread(new PlaylistLoadTask(repository, countCallback, 5)).start();
         }

         // Only non-empty thumbnail paths are kept, in folder order, so a folder without a
         // thumbnail takes no tile.
         ArrayList<String> thumbnails = new ArrayList<>();
         for (PlaylistFolderItem item : fragment.items) {
            if (item.thumbnailPath != null && !item.thumbnailPath.isEmpty()) {
               thumbnails.add(item.thumbnailPath);
            }
         }

         FrameLayout container = fragment.binding.collageContainer;
         // Earlier tiles are found by their "collage_image" tag and removed from the end
         // backwards, so each removal leaves the indices still to visit unchanged; other children
         // stay.
         for (int index = container.getChildCount() - 1; index >= 0; --index) {
            View child = container.getChildAt(index);
            if ("collage_image".equals(child.getTag())) {
               container.removeViewAt(index);
            }
         }

         int width = container.getWidth();
         int height = container.getHeight();
         // A container that has not been laid out yet has zero size, and the collage is then
         // skipped for this load.
         if (width != 0 && height != 0) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the gap is 2dp in pixels, for example 6 px
            // at density 3.
            int gap = (int) TypedValue.applyDimension(1, 2.0F, fragment.getResources().getDisplayMetrics());
            int count = Math.min(thumbnails.size(), 5);
            if (count != 0) {
               ArrayList<View> images = new ArrayList<>();
               // Lays out up to five thumbnails as a collage separated by a small gap
               switch (count) {
               case 1:
                  images.add(fragment.createCollageImage(thumbnails.get(0), 0, 0, width, height));
                  break;
               case 2: {
                  // Integer halving gives any odd pixel to the right tile: width 301 and gap 6
                  // give a left tile of 147 and a right tile of 301-147-6 = 148.
                  int halfWidth = (width - gap) / 2;
                  images.add(fragment.createCollageImage(thumbnails.get(0), 0, 0, halfWidth, height));
                  images.add(fragment.createCollageImage(thumbnails.get(1), halfWidth + gap, 0, width - halfWidth - gap, height));
                  break;
               }
               // One tall tile on the left and two stacked tiles on the right, with the lower one
               // taking any odd pixel of height.
               case 3: {
                  int halfWidth = (width - gap) / 2;
                  int halfHeight = (height - gap) / 2;
                  images.add(fragment.createCollageImage(thumbnails.get(0), 0, 0, halfWidth, height));
                  int rightX = halfWidth + gap;
                  int rightWidth = width - halfWidth - gap;
                  images.add(fragment.createCollageImage(thumbnails.get(1), rightX, 0, rightWidth, halfHeight));
                  images.add(fragment.createCollageImage(thumbnails.get(2), rightX, halfHeight + gap, rightWidth, height - halfHeight - gap));
                  break;
               }
               case 4: {
                  int halfWidth = (width - gap) / 2;
                  int halfHeight = (height - gap) / 2;
                  int rightWidth = width - halfWidth - gap;
                  images.add(fragment.createCollageImage(thumbnails.get(0), 0, 0, halfWidth, halfHeight));
                  int rightX = halfWidth + gap;
                  images.add(fragment.createCollageImage(thumbnails.get(1), rightX, 0, rightWidth, halfHeight));
                  int bottomY = halfHeight + gap;
                  int bottomHeight = height - halfHeight - gap;
                  images.add(fragment.createCollageImage(thumbnails.get(2), 0, bottomY, halfWidth, bottomHeight));
                  images.add(fragment.createCollageImage(thumbnails.get(3), rightX, bottomY, rightWidth, bottomHeight));
                  break;
               }
               // A tall left column and a middle column share width less two gaps; the last column
               // takes the rest. Width 1000 and gap 6 give inner 988 and columns of 247, and the
               // last column is 494 wide from x 506 to 1000.
               case 5: {
                  int doubleGap = gap * 2;
                  int innerWidth = width - doubleGap;
                  int columnWidth = innerWidth / 4;
                  int halfHeight = (height - gap) / 2;
                  images.add(fragment.createCollageImage(thumbnails.get(0), 0, 0, columnWidth, height));
                  int middleX = columnWidth + gap;
                  images.add(fragment.createCollageImage(thumbnails.get(1), middleX, 0, columnWidth, halfHeight));
                  int bottomY = halfHeight + gap;
                  int bottomHeight = height - halfHeight - gap;
                  images.add(fragment.createCollageImage(thumbnails.get(2), middleX, bottomY, columnWidth, bottomHeight));
                  int lastWidth = innerWidth - columnWidth - columnWidth;
                  int lastX = columnWidth + columnWidth + doubleGap;
                  images.add(fragment.createCollageImage(thumbnails.get(3), lastX, 0, lastWidth, halfHeight));
                  images.add(fragment.createCollageImage(thumbnails.get(4), lastX, bottomY, lastWidth, bottomHeight));
                  break;
               }
               default:
                  break;
               }

               // Each tile is inserted at index 0 while walking backwards, which puts the tiles in
               // list order before all other children, so they are drawn beneath them.
               for (int index = images.size() - 1; index >= 0; --index) {
                  container.addView(images.get(index), 0);
               }
            }
         }

         if (fragment.binding != null) {
            boolean empty;
            if (fragment.items != null && !fragment.items.isEmpty()) {
               empty = false;
            } else {
               empty = true;
            }

            // The empty and content layouts are set to opposite states, so exactly one of them is
            // visible.
            fragment.binding.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            fragment.binding.contentLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
         }
      }

   }

   @Override
   public final void onError(String message) {
   }
}
