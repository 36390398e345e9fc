/*
 * Handles a click in one of three ways chosen by the type given at construction, with target cast
 * to the class that way needs. Type 0 takes a channel header holder and swaps a
 * SubscribeSecondFragment into the parent SubscribeFragment. Type 1 takes an imported-video holder
 * and toggles that row's selection. Every other type takes a HomeTabAdapter and reports a
 * first-tab click. A target of the wrong class for its type throws ClassCastException on the first
 * click.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.fragment.OfflineThirdFragment;
import com.dalletia.easydown.fragment.SubscribeFragment;
import com.dalletia.easydown.fragment.SubscribeSecondFragment;
import com.dalletia.easydown.fragment.ImportPickResultCallback;
import com.dalletia.easydown.fragment.SubscribeFirstListener;
import com.dalletia.easydown.model.DownloadedItem;

public final class SwitchClickListener implements View.OnClickListener {
   public final Object target;
   public final int type;

   public SwitchClickListener(Object obj, int i) {
      this.type = i;
      this.target = obj;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0:
            ChannelHeaderAdapter.HeaderViewHolder header = (ChannelHeaderAdapter.HeaderViewHolder)this.target;
            SubscribeFirstListener listener = header.adapter.clickListener;
            if (listener != null) {
               // Nothing happens unless the listener's owner fragment has a SubscribeFragment as
               // its parent.
               Fragment parent = listener.owner.getParentFragment();
               if (parent instanceof SubscribeFragment) {
                  SubscribeFragment fragment = (SubscribeFragment)parent;
                  FragmentManager fm = fragment.getChildFragmentManager();
                  FragmentTransaction fragmentTransaction = fm.beginTransaction();
                  // replace removes whatever fragment is in subscribeEmptyLayout, and commit
                  // schedules the change rather than running it at once.
                  fragmentTransaction.replace(R.id.subscribeEmptyLayout, new SubscribeSecondFragment());
                  fragmentTransaction.commit();
               }
            }
            break;
         case 1:
            DownloadImportAdapter.ImportedVideoViewHolder holder = (DownloadImportAdapter.ImportedVideoViewHolder)this.target;
            DownloadImportAdapter adapter = holder.adapter;
            int position = holder.getBindingAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which is returned when the holder no longer maps to
            // an adapter row; the click is then ignored.
            if (position == -1) {
               return;
            }

            DownloadedItem item = adapter.items.get(position);
            // Only selecting is checked: an item already in a playlist shows a toast and stays
            // unselected, while deselecting is always allowed.
            if (!item.isSelected) {
               ImportPickResultCallback callback = adapter.selectionFragment;
               if (callback != null && OfflineThirdFragment.isInPlaylist(item)) {
                  Fragment fragment = callback.fragment;
                  CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.already_in_playlist), false);
                  return;
               }
            }

            // The item is toggled first, and then the row is rebound and the listener told, so
            // both see the new state.
            item.isSelected = !item.isSelected;
            adapter.notifyItemChanged(position);
            DownloadImportAdapter.OnItemClickListener listener1 = adapter.listener;
            if (listener1 != null) {
               listener1.onSelectionChanged();
            }
            break;
         default:
            HomeTabAdapter.OnTabClickListener tabListener = ((HomeTabAdapter)this.target).listener;
            if (tabListener != null) {
               tabListener.onFirstTabClick();
            }
      }
   }
}
