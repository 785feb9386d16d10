/*
 * Hosts a web game in a JS-bridge WebView and turns the game's result into a WebGameEvent posted
 * on EventBus, then closes the screen a second later. A result arrives either as a bridge JSON
 * message with a card field or as a navigated URL whose query carries score=. A URL whose host is
 * share opens a share dialog built from the last captured score. When the parameters mark the game
 * as already being played, scores are still stored but not reported. The handled flag allows at
 * most one event per activity.
 */
package com.evranor.icebreaker.view.game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.WebGameEvent;
import com.evranor.icebreaker.flow.GameFlowParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 游戏界面(api游戏)
 *
 */
public class GameWebActivity extends BaseActivity {

	private final String TAG = GameWebActivity.class.getSimpleName();

	BridgeWebView webView;
	private String score;// 游戏分数
	private boolean playingGame;
	private GameFlowParam param;
	/**
	 * Set once by handleGameScore, so bridge messages and score URLs together yield at most one
	 * event and one delayed finish.
	 */
	private AtomicBoolean handled = new AtomicBoolean(false);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_web_layout);

		webView = (BridgeWebView) findViewById(R.id.game_web_view);
		TextTitleFragment game_web_title = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.game_web_title);

		initWebView();

		param = getParam(GameFlowParam.class);
		game_web_title.setTitleLabel(param == null ? null : param.gameName);

		playingGame = param != null && param.playingGame;

		// Without a game URL there is nothing to load, so the user gets a toast and the activity
		// closes.
		if (param != null && !TextUtils.isEmpty(param.gameUrl)) {
			String url = param.gameUrl;
			score = null;
			webView.loadUrl(url);
		} else {
			CustomedToast.info("游戏暂时玩不了了，请见谅");
			finish();
		}
	}

	private void initWebView(){
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient(new GameWebClient(webView));		
		webView.setDefaultHandler(new DefaultHandler(){
			@Override
			public void handler(String data, CallBackFunction function) {
				super.handler(data, function);

				// Gson maps untyped JSON numbers to doubles, so {"card":3} gives 3.0, and cutting
				// at the dot turns it into "3". A null or empty map, or a missing card, falls back
				// to "0".
				Map<String, Object> dataMap = new Gson().fromJson(data, Map.class);
				String card;
				if (dataMap == null || dataMap.size()<=0 || dataMap.get("card") == null){
					card = "0";
				} else {
					Object o = dataMap.get("card");
					card = String.valueOf(o);
					int idx = card.indexOf(".");
					// idx>0 leaves a value that starts with a dot as it is; for example ".5" is
					// unchanged.
					if(idx>0){
						card = card.substring(0,idx);
					}
				}

				if (!playingGame) {
					handleGameScore(card);
				}
			}
		});
	}

	protected void handleGameScore(String score){
		// getAndSet checks and sets the flag in one step, so any later result is ignored.
		if (!handled.getAndSet(true)) {
			WebGameEvent event = new WebGameEvent();
			event.card = score;
			EventBus.getDefault().post(event);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
		}
	}

	public void setScore(String score) {
		this.score = score;
	}

	@Override
	public ActivityType getType() {
		return ActivityType.game_web;
	}

	private class GameWebClient extends BridgeWebViewClient {

		public GameWebClient(BridgeWebView webView) {
			super(webView);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String urlTemp;
			URI urlObj = null;
			try {
				// The URL is decoded before parsing. If decoding or parsing throws, urlObj stays
				// null and the bridge client's default handling runs.
				urlTemp = URLDecoder.decode(url, "UTF-8");
				urlObj = new URI(urlTemp);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();

			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			if (urlObj != null) {
				if ("share".equals(urlObj.getHost())) {
					// Sharing needs the flow parameters and a score already captured from a score
					// URL. The share URL is consumed (true) even when no dialog is shown. In the
					// text, # is replaced by the game name and $ by the score.
					if (param != null && !StringUtil.isEmpty(score)) {
						OnekeyShare oks = new OnekeyShare();

						oks.setTitle("史上最好玩的App『撩聊』");
						oks.setText("我在撩聊App玩 #，神一样的获得了$分"
								.replace("#", param.gameName).replace("$", score));

						oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
						oks.setImageUrl(param.gameIcon);
						oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker");
						oks.show(GameWebActivity.this);
					}
					return true;
				}
				String query = urlObj.getQuery();
				if (!TextUtils.isEmpty(query)) {
					// Takes the first query item containing score=, so ?level=2&score=150 gives
					// "150". The score is stored for later sharing, and that URL is consumed
					// rather than loaded.
					String[] queryArray = query.split("&");
					if (queryArray != null) {
						for (int i = 0; i < queryArray.length; i++) {
							String queryItem = queryArray[i];
							if (queryItem.contains("score=")) {
								String[] scoreArray = queryItem.split("=");
								if (scoreArray != null && scoreArray.length >= 2) {
									String score = scoreArray[1];
									setScore(score);
									Logger.v(TAG, "score = " + score);

									if (!playingGame) {
										handleGameScore(score);
									}
									return true;
								}
							}
						}
					}
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

}
