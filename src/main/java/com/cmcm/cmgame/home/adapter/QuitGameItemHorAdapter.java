/*
 * Shows a horizontally scrolled row of games, each given only as a game id string, and reports
 * taps through onGameStartListener. Each row looks up its GameInfo in GameInfoCache when it is
 * bound, loads the square icon through ImageLoader and sets the name. An id with no cached entry
 * gets a blank row that ignores taps. The adapter keeps its own copy of the ids, and setItems
 * replaces that copy as a whole.
 */
package com.cmcm.cmgame.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cache.GameInfoCache;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动页的游戏列表
 */
public class QuitGameItemHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned copy of the ids. setItems refills it, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<String> items = new ArrayList<>();
    private onGameStartListener listener = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_view_quit_game_for_horizontal, parent, false);
        return new GameItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GameItemViewHolder) holder).bindGame(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 绘制游戏列表
     */
    public void setItems(List<String> list) {
        // Clearing, refilling and notifying the whole data set redraws every row, even when only a
        // few ids changed.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The listener is captured when a row is bound. Rows already bound keep the listener they had
     * until they are bound again.
     */
    public void setListener(onGameStartListener listener) {
        this.listener = listener;
    }

    /**
     * 点击游戏Item， 游戏启动列表
     */
    public interface onGameStartListener {
        void onGameStart(String gameId);
    }

    /**
     * 页面ViewHolder
     */
    private static class GameItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        GameItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.cmgame_sdk_icon_iv);
            nameView = itemView.findViewById(R.id.cmgame_sdk_name_tv);
        }

        private void bindGame(String gameId, onGameStartListener listener) {
            GameInfo gameInfo = GameInfoCache.getGameInfo(gameId);
            // Holders are recycled, so a missing cache entry must clear the icon, the name and the
            // click handler. Otherwise the row would show, and launch, the game it held before.
            if (gameInfo == null) {
                iconView.setImageDrawable(null);
                nameView.setText(null);
                itemView.setOnClickListener(null);
                return;
            }
            ImageLoader.load(iconView.getContext(), gameInfo.getIconUrlSquare(), iconView);
            nameView.setText(gameInfo.getName());
            bindClick(gameId, listener);
        }

        private void bindClick(String gameId, onGameStartListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps on the row do nothing.
                    if (listener != null) {
                        listener.onGameStart(gameId);
                    }
                }
            });
        }
    }
}
