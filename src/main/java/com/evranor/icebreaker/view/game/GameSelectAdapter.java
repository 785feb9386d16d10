/*
 * Feeds an adapter view with game configurations as tiles. Each tile is backed by a GameItemHolder
 * that shows the game's name, a 60dp icon, a new or hot badge and, for a game that cannot be
 * played, a clickable mask. getView reuses inflated rows through the view tag and records the
 * holder used for each position in map. The selection screen reads map to move the highlight and
 * to check whether a tile is masked. The list given to the constructor is kept and read by
 * reference.
 */
package com.evranor.icebreaker.view.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSelectAdapter extends BaseAdapter {

	
	private final String TAG = GameSelectAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	private List<GameConfigData> gameList;
    private Context context;
    public List<GameItemHolder> holderList;
    /**
     * Position-to-holder lookup filled by getView; an entry is overwritten each time getView runs
     * for that position.
     */
    public Map<Integer, GameItemHolder> map;

    public GameSelectAdapter(Context context, List<GameConfigData> gameList)
    {
        this.context = context;
        this.gameList = gameList;
        inflater = LayoutInflater.from(context);
        holderList = new ArrayList<GameItemHolder>();
        map = new HashMap<Integer, GameItemHolder>();
    }
    
    public int getCount()
    {
        // A null list counts as empty, so no tiles are shown.
        return this.gameList == null ? 0 : this.gameList.size();
    }

    public Object getItem(int position)
    {
        // Returns null for a null or empty list; otherwise position must lie inside the list.
        return this.gameList == null || this.gameList.isEmpty() ? null
                : this.gameList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final GameItemHolder itemHolder;
        if (convertView == null)
        {
            // A new row is inflated without a parent and its holder is stored as the tag, so
            // recycled rows skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.select_game_item, null);
            itemHolder = new GameItemHolder(convertView);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (GameItemHolder) convertView.getTag();
        }
        // Recorded before binding so the selecting screen can reach this row's views by position.
        this.map.put(position, itemHolder);
        GameConfigData data = this.gameList.get(position);
        itemHolder.setData(data);
        return convertView;
    }


    public class GameItemHolder{

    	public FrameLayout gameSelect;
    	public ImageView gameIcon;
        public ImageView gameStaus;
        public TextView gameName;
        public TextView selectGameMask;
        /**
         * Starts true and becomes false once setData binds an unavailable game.
         */
        public boolean isCanPalyAll = true;
        
        View content;
        
        public GameItemHolder(View content){
        	this.content = content;
        	gameName = (TextView) content.findViewById(R.id.select_game_name);
        	gameIcon = (ImageView) content.findViewById(R.id.select_game_icon);
        	gameStaus = (ImageView) content.findViewById(R.id.select_game_status);
        	gameSelect = (FrameLayout) content.findViewById(R.id.select_game_selected);
        	selectGameMask = (TextView) content.findViewById(R.id.select_game_mask);
        }
        
		/**
		 * Each branch sets badge and mask visibility explicitly, so a recycled row does not keep
		 * the previous game's state. New wins over hot: with isNew "y" and isHot "y", only the new
		 * badge shows.
		 */
		public void setData(GameConfigData data) {
			gameName.setText(data.getName());
			ImageLoaderUtils.displayImageView(gameIcon, data.getIcon(), UiUtil.dip2Pixel(60), UiUtil.dip2Pixel(60), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
			if("y".equals(data.isNew)){
				gameStaus.setImageResource(R.drawable.game_status_new);
				gameStaus.setVisibility(View.VISIBLE);
			}else if("y".equals(data.isHot)){
				gameStaus.setImageResource(R.drawable.game_status_hot);
				gameStaus.setVisibility(View.VISIBLE);
			} else {
				gameStaus.setVisibility(View.GONE);
			}
			// The mask shows when either flag is "n". The text blames the local version when
			// isAvailable is "n", even if the friend's flag is also "n", and the other side
			// otherwise. Both flags go into the view's tag so the click handler can choose the
			// matching dialog.
			if("n".equals(data.isAvailable)
					|| "n".equals(data.friendIsAvailable)){
				if("n".equals(data.isAvailable)){
					selectGameMask.setText("您的版本过低完不了呢"); 
				} else {
					selectGameMask.setText("对方版本过低玩不了呢");
				}
				selectGameMask.setVisibility(View.VISIBLE);
				Map<String, String> maskData = new HashMap<String, String>();
				maskData.put("isAvailable", data.isAvailable);
				maskData.put("friendIsAvailable", data.friendIsAvailable);
				selectGameMask.setTag(maskData);
				selectGameMask.setOnClickListener(selectGameMaskOnClickListner);
				isCanPalyAll = false;
			} else {
				selectGameMask.setVisibility(View.GONE);
			}
		}
		View.OnClickListener selectGameMaskOnClickListner = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the flags stored by setData; the dialog names the local version only when
				// isAvailable is "n", otherwise the other user's.
				Map<String, String> maskData = (Map<String, String>) v.getTag();
				if(maskData != null){
					String str = "";
					if ("n".equals(maskData.get("isAvailable"))){
						str = "您的版本过低，不支持这款游戏。\n赶紧去升级。";
					}else {
						str = "对方版本过低，不支持这款游戏。\n告诉TA去升级。";
					}
					
					AlertManager.getInstance().createCommonCustomImage(v.getContext(), str,"好的");
				}
			}
		};
    }

}
