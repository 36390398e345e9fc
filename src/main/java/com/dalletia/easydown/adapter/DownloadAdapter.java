/*
 * Keeps the list of download rows and merges each incoming DownloadItem update into it through
 * addOrMerge and then mergeInto. Rows are matched by a "videoId|title" key, falling back to
 * videoId alone. holdersByKey maps each key to the holder last bound for it, so progress and
 * titles can change on screen without a rebind. Every title change must therefore re-key that map.
 * DOWNLOADING rows are placed in front of the first QUEUED row, so queued rows keep their arrival
 * order at the back. When a row completes it is removed, and refreshFragment updates the offline
 * fragment's buttons.
 */
package com.dalletia.easydown.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalletia.easydown.R;
import com.dalletia.easydown.fragment.OfflineFirstFragment;
import com.dalletia.easydown.fragment.OfflineListener;
import com.dalletia.easydown.fragment.RefreshListener;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {

    /**
     * Order matters: DOWNLOADING rows are inserted or moved ahead of the first QUEUED row, and
     * other new rows are appended.
     */
    public final ArrayList<DownloadItem> items = new ArrayList<>();
    public OfflineListener itemActionListener;
    /**
     * Maps keyOf(item) to the holder currently showing that item. If a title changes without
     * re-keying, later progress updates would not find the visible row.
     */
    public final HashMap<String, ViewHolder> holdersByKey = new HashMap<>();

    /**
     * Its target is cast to OfflineFirstFragment in refreshFragment, so any other target type
     * throws ClassCastException.
     */
    public RefreshListener fragmentHolder;

    /**
     * For example, videoId "abc" and title "Song" give "abc|Song"; a null title gives "abc|null"
     * through string concatenation.
     */
    public static String keyOf(DownloadItem item) {
        return item.videoId + "|" + item.title;
    }

    /**
     * 같은 (videoId, title) 키를 가진 기존 아이템이 있으면 상태 변화만 반영,
     * 없으면 신규 추가.
     */
    public void addOrMerge(DownloadItem item) {
        // First pass: an exact key match merges straight away.
        String key = keyOf(item);

        // 기존 아이템 찾기
        for (int i = 0; i < items.size(); i++) {
            DownloadItem existing = items.get(i);  // 꼭 실제 객체 꺼냄
            if (keyOf(existing).equals(key)) {
                mergeInto(existing, item, i);
                return;
            }
        }

        // 키가 없으면 videoId로 기존 아이템 찾기
        int ai = -1;
        // Second pass by videoId. When both ids are non-negative, only an equal id is taken, and
        // it ends the loop. Otherwise the first same-video row is kept as a candidate that a later
        // exact id match can replace. Example: rows [A(v, id -1), B(v, id 5)] and incoming (v, id
        // 5). At j=0 A becomes the candidate (ai=0); at j=1 the ids match, so ai=1.
        for (int j = 0; j < items.size(); j++) {
            DownloadItem x = items.get(j);
            if (x.videoId != null && x.videoId.equals(item.videoId)) {
                // downloadId가 양쪽 다 있으면 id 일치할 때만 채택
                if (item.mo_download_id >= 0 && x.mo_download_id >= 0) {
                    if (x.mo_download_id == item.mo_download_id) { ai = j; break; }
                } else {
                    if (ai == -1) ai = j; // 후보로만 기억
                }
            }
        }
        if (ai >= 0) {
            DownloadItem existing = items.get(ai);
            String oldKey = keyOf(existing);
            // The incoming title replaces the old one before merging, so the row's key changes and
            // its holder has to move to the new key.
            existing.title = item.title;                 // ✅ 이제 키가 바뀜
            ViewHolder holder = holdersByKey.remove(oldKey);  // ✅ INTEL: 예전 키로 여기서 제거
            if (holder != null) {
                holdersByKey.put(keyOf(existing), holder);    // ✅ INTEL: 새 키로 현재 VH 재등록
                holder.titleView.setText(DownloadService.stripBracketSuffix(existing.title));
            }
            mergeInto(existing, item, ai);
            return;
        }

        // activeIndex: 큐 작업의 DOWNLOADING 전환도 큐 영역의 FIFO 순서를 따라야 함
        int insertIdx = items.size();
        if (item.downloadState == DownloadItem.DownloadState.DOWNLOADING) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).downloadState == DownloadItem.DownloadState.QUEUED) {
                    insertIdx = i; break;
                }
            }
        }

        items.add(insertIdx, item);
        notifyItemInserted(insertIdx);
    }

    /**
     * 기존 아이템과 새로 들어온 브로드캐스트 아이템을 병합한다.
     *
     *  - isStopped 였다가 DOWNLOADING/QUEUED 로 바뀌면 재시작으로 보고 상태/진행률 리셋
     *  - 그 외에는 약간 더 보수적으로 merge
     */
    public void mergeInto(DownloadItem existing, DownloadItem incoming, int index) {
        // A restart is a stopped row that now reports DOWNLOADING or QUEUED; its old progress and
        // error are dropped.
        boolean restartRequested =
                existing.isStopped &&
                        (incoming.downloadState == DownloadItem.DownloadState.DOWNLOADING ||
                                incoming.downloadState == DownloadItem.DownloadState.QUEUED);

        if (restartRequested) {
            existing.isStopped     = false;
            existing.downloadState = incoming.downloadState;  // QUEUED or DOWNLOADING
            existing.progress      = 0;
            existing.errorReason   = null;
            notifyItemChanged(index);                         // 한 줄이면 충분
            return;
        }

        // A stopped row that is not being restarted ignores the update completely.
        if (!existing.isStopped) {
            // sourceUrl 보강
            if ((existing.sourceUrl == null || existing.sourceUrl.isEmpty())
                    && incoming.sourceUrl != null && !incoming.sourceUrl.isEmpty()) {
                existing.sourceUrl = incoming.sourceUrl;
            }

            // title 보강
            if ((existing.title == null || existing.title.isEmpty())
                    && incoming.title != null && !incoming.title.isEmpty()) {

                // 보강 전 제목으로 키 만들기
                String oldKey = keyOf(existing);           // title 없음 → oldKey는 video_id 기반

                // title 보강
                existing.title = incoming.title;

                // 기존 holder를 old key로 찾아서 new key로 재등록
                ViewHolder holder = holdersByKey.remove(oldKey);
                // The holder is re-keyed so that later lookups by the new title still reach the
                // visible row.
                if (holder != null) {
                    holdersByKey.put(keyOf(existing), holder);
                    holder.titleView.setText(DownloadService.stripBracketSuffix(existing.title));
                }
            }

            if (existing.downloadState == DownloadItem.DownloadState.QUEUED
                    && incoming.downloadState == DownloadItem.DownloadState.DOWNLOADING) {
                // 큐 작업이 실제 다운로드로 전환 → activeIndex로 이동(순서만 조정, 새 아이템처럼 삽입 X)
                existing.downloadState = DownloadItem.DownloadState.DOWNLOADING;

                // The state is already DOWNLOADING, so this row is skipped when searching for the
                // first QUEUED row. Example: [D, Q1, Q2] with Q2 at index 2 starting gives newIdx
                // 1. Q2 is removed and put back at 1, giving [D, Q2, Q1].
                int newIdx = items.size();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).downloadState == DownloadItem.DownloadState.QUEUED) { newIdx = i; break; }
                }

                if (newIdx != index) {
                    items.remove(index);
                    if (newIdx > index) newIdx--; // remove() 이후 보정
                    items.add(newIdx, existing);
                    notifyItemMoved(index, newIdx);
                }
                // Runs even when no move happened, so the new state is redrawn.
                notifyItemChanged(newIdx); // 상태/퍼센트 반영
            }

            // Progress never goes down; for example, stored 40 and incoming 35 stays 40.
            existing.progress      = Math.max(existing.progress, incoming.progress);
            // isComplete always takes the incoming value; fileSize is updated only by a positive
            // size.
            existing.isComplete    = incoming.isComplete;
            if (incoming.fileSize > 0) existing.fileSize = incoming.fileSize;

            // Completion is detected only by an exact match of completeMessage with this literal.
            // The row is removed, its holder is unmapped, and the fragment's buttons are
            // refreshed.
            if ("완료".equals(incoming.completeMessage)) {
                items.remove(index);
                notifyItemRemoved(index);
                holdersByKey.remove(keyOf(existing));
                refreshFragment();
            } else {
                // 진행률 부분 갱신
                ViewHolder vh = holdersByKey.get(keyOf(existing));
                // Updates the cached row without a notify call. The percent shown is the stored
                // progress floored at 0, e.g. -1 shows "0%".
                if (vh != null) {
                    int percent = Math.max(existing.progress, 0);
                    vh.progressBar.setProgress(percent);
                    vh.progressText.setText(percent + "%");
                }
            }
        }
    }

    /**
     * Counts rows whose isSelected flag is set; this is 0 for an empty list.
     */
    public int getSelectedCount() {
        int count = 0;
        for (DownloadItem item : items) {
            if (item.isSelected) count++;
        }
        return count;
    }

    public ArrayList<DownloadItem> getSelectedItems() {
        ArrayList<DownloadItem> list = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.isSelected) list.add(item);
        }
        return list;
    }

    public int getDownloadCount() {
        // 필요에 따라 STOPPED 제외 등으로 수정
        return items.size();
    }

    /**
     * An empty list counts as not all selected, so a toggle does not show checked with nothing in
     * it.
     */
    public boolean isAllSelected() {
        if (items.isEmpty()) return false;
        for (DownloadItem item : items) {
            if (!item.isSelected) return false;
        }
        return true;
    }

    /**
     * Does nothing while fragmentHolder is null; otherwise it updates the bottom buttons first and
     * then the toggle state.
     */
    public void refreshFragment() {
        if (fragmentHolder != null) {
            OfflineFirstFragment fragment = (OfflineFirstFragment) fragmentHolder.target;
            fragment.updateBottomButtons();
            fragment.updateToggleState();
        }
    }

    public interface ItemFilter{

    }

    public interface OnItemClickListener {

    }

    public interface OnSelectionChangedListener {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView statusIcon;
        public TextView titleView;
        public ProgressBar progressBar;
        public TextView progressText;
        public TextView errorView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * indexOf matches by DownloadItem.equals; an item that is absent leaves both the list and the
     * map unchanged.
     */
    public void removeItem(DownloadItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            holdersByKey.remove(keyOf(item));
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * A full rebind is used because any row's background may change.
     */
    public void clearSelection() {
        for (DownloadItem item : items) {
            item.isSelected = false;
        }
        notifyDataSetChanged();
        refreshFragment();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadItem item = items.get(position);

        ImageView thumb = holder.thumbnail;
        ImageView statusIcon = holder.statusIcon;
        TextView error = holder.errorView;

        holder.titleView.setText(DownloadService.stripBracketSuffix(item.title));

        // QUEUED and STOPPED show a fixed message in the error line, FAILED shows a message
        // derived from errorReason, and every other state clears the text.
        switch (item.downloadState) {
            case QUEUED:
                holder.titleView.setTextColor(Color.parseColor("#999999"));
                error.setVisibility(View.VISIBLE);
                error.setText(holder.itemView.getContext()
                        .getString(R.string.error_waiting));
                error.setTextColor(Color.parseColor("#999999"));
                break;

            case FAILED:
                holder.titleView.setTextColor(Color.parseColor("#bbbbbb"));
                error.setVisibility(View.VISIBLE);
                String err = item.errorReason;
                if (err != null && !err.isEmpty()) {
                    Context c = holder.itemView.getContext();
                    String msg = null;
                    if (err != null && !err.isEmpty()) {
                        // errorReason is looked up as a string resource name in the app package. A
                        // name that exists shows that string, and an unknown one (id 0) falls back
                        // to toast_failed.
                        @SuppressLint("DiscouragedApi") int resId =
                                c.getResources().getIdentifier(err, "string", c.getPackageName());
                        msg = (resId != 0)
                                ? c.getString(resId)         // 사용자용 문구
                                : c.getString(R.string.toast_failed); // 알 수 없는 코드 → 폴백
                    } else {
                        msg = c.getString(R.string.toast_failed);
                    }
                    error.setText(msg);
                } else {
                    error.setText(holder.itemView.getContext()
                            .getString(R.string.toast_failed));
                }
                error.setTextColor(Color.parseColor("#FF4444"));
                break;

            case STOPPED:
                holder.titleView.setTextColor(Color.parseColor("#bbbbbb"));
                error.setVisibility(View.VISIBLE);
                error.setText(holder.itemView.getContext()
                        .getString(R.string.error_stopped));
                error.setTextColor(Color.parseColor("#FF4444"));
                break;

            default:
                error.setText("");
                holder.titleView.setTextColor(ContextCompat.getColor(
                        holder.itemView.getContext(), R.color.common));
                break;
        }

        // Audio rows always keep the error line visible and show the playlist icon. Non-audio rows
        // hide it only in the default states, and INVISIBLE keeps its layout space so the row
        // height stays the same.
        if (item.isAudio) {
            error.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.playlist);  // 오디오면 무조건
        } else {
            if (item.downloadState == DownloadItem.DownloadState.QUEUED) {
                statusIcon.setImageResource(R.drawable.videocam); // 동영상
            } else if (item.downloadState == DownloadItem.DownloadState.FAILED) {
                statusIcon.setImageResource(R.drawable.videocam); // 동영상
            } else if (item.downloadState == DownloadItem.DownloadState.STOPPED) {
                statusIcon.setImageResource(R.drawable.videocam); // 중지도 동영상 아이콘
            } else {
                error.setVisibility(View.INVISIBLE);
                statusIcon.setImageResource(R.drawable.videocam); // 동영상
            }
        }
        // 4) 진행률/퍼센트 표시
        int percent = Math.max(item.progress, 0);
        holder.progressBar.setProgress(percent);
        holder.progressText.setText(percent + "%");

        if (item.thumbnailUrl != null && !item.thumbnailUrl.isEmpty()) {
            // Converts 5dp to pixels; at a density of 2.0 this is 10px.
            int radiusPx = (int) android.util.TypedValue.applyDimension(
                    android.util.TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    thumb.getResources().getDisplayMetrics()
            );

            Glide.with(thumb.getContext())
                    .load(item.thumbnailUrl)
                    .dontAnimate()
                    .transform(
                            new CenterCrop(),
                            new RoundedCorners(radiusPx) // ★ 여기를 int로 넘긴다
                    )
                    .into(thumb);
        } else {
            // Clearing stops a recycled holder from keeping the thumbnail of the row it showed
            // before.
            Glide.with(thumb.getContext()).clear(thumb);
            thumb.setImageDrawable(null);
        }

        // 5) 선택 배경
        holder.itemView.setBackgroundColor(ContextCompat.getColor(
                holder.itemView.getContext(),
                item.isSelected ? R.color.selected_light
                        : R.color.white));

        // A recycled holder may still be mapped under a previous item's key, so one mapping to it
        // is removed before it is registered under the current key.
        holdersByKey.values().remove(holder);
        holdersByKey.put(keyOf(item), holder);

        // 6) 클릭 처리
        holder.itemView.setOnClickListener(new MultiActionClickListener(1, this, holder));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_offline_item,parent, false);

        // These views are looked up once here and then read by onBindViewHolder and mergeInto.
        ViewHolder holder = new ViewHolder(view);
        holder.thumbnail = view.findViewById(R.id.item_thumbnail);
        holder.statusIcon = view.findViewById(R.id.status_icon);
        holder.titleView = view.findViewById(R.id.item_title);
        holder.progressBar = view.findViewById(R.id.item_progress_bar);
        holder.progressText = view.findViewById(R.id.item_progress_num);
        holder.errorView = view.findViewById(R.id.item_error_ment);

        return holder;
    }

}
