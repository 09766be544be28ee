/*
 * Shows the signed-in user's stored business-circle notifications of two message types, newest
 * first, read from the local database. The user can page through them, clear them or open the
 * related post. onCreate calls loadMessages before initViews because loadMessages purges some
 * entries, marks the rest as no longer new and reads the showListNum extra that initViews needs.
 * refreshMessages is the one reload path, used by setup, the load listener, onTitleReady and
 * onResume; it re-queries from the top and reports whether more rows may exist.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.adapter.BusinessCircleAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.community.CommunityContentDetailActivity;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleMessageListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	RefreshListLayout listLayout;
	View showMoreView;
	private TextView emptyTipView;
	/**
	 * When positive, this caps the first query at this many rows and adds a show-more footer;
	 * initViews resets it to 0 after the first load so later loads page normally.
	 */
	private int showListNum;
	List<BusinessCircleMessage> messages = new ArrayList<BusinessCircleMessage>();
	private BusinessCircleAdapter adapter;

	public static void start(Context context, int showListNum) {
		Bundle bundle = new Bundle();
		bundle.putInt("showListNum", showListNum);
		ActivityLauncher.start(context, BusinessCircleMessageListActivity.class,
				bundle);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_business_circle_message_list);
		loadMessages();
		initViews();

	}

	private void loadMessages() {
		String username = LPApplicationLike.getUserName();
		DataBase db = LPApplicationLike.getDBConnection();
		deleteOldMessages(db, username);
		List<BusinessCircleMessage> dbMessages = db.query(new QueryBuilder(
				BusinessCircleMessage.class)
				.where("_username=? and (_type=? or _type=?)", username,
						"8",
						"7")
				.orderBy("_createTime desc"));
		// Each loaded row has its new flag cleared and is written back in one update, so opening
		// this screen clears that flag in the database.
		for (BusinessCircleMessage msg : dbMessages) {
			msg.setIsNew(false);
		}
		db.update(dbMessages);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {			
			showListNum = extras.getInt("showListNum", 0);
		}
	}

	private void initViews() {
		setRightTitleTextById(R.string.clear);
		setRightTitleListener(new BusinessClearMessageClickListener(this));
		setTitleText("我收到的赞/评论");
		emptyTipView = (TextView) findViewById(R.id.textEmptyTip);
		listLayout = (RefreshListLayout) findViewById(R.id.message_list);
		listLayout.setOnItemClickListener(this);
		
		if (showListNum > 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View showMoreLayout = inflater.inflate(
					R.layout.footer_business_circle_message_list, null);
			showMoreView = showMoreLayout.findViewById(R.id.tv_show_more);
			showMoreView.setVisibility(View.VISIBLE);
			listLayout.getListView().addFooterView(showMoreLayout, null, false);
			showMoreView
					.setOnClickListener(new BusinessMessageClearClickListener(
							this));
		}

		adapter = new BusinessCircleAdapter(this, messages);
		listLayout.setAdapter(adapter);

		listLayout.setOnLoadListener(new BusinessMessageRefreshListener(this));
		// A capped first load always reports more, so the show-more footer stays, the other
		// footers are hidden and showListNum drops to 0; otherwise load-more appears only when the
		// page came back full.
		if (refreshMessages()){
			if (showListNum > 0){
				listLayout.hideAllFooter();
				showListNum = 0;
			}else {
				listLayout.showLoadMore();
			}
		}else {
			listLayout.showFinishText();
		}
	}

	/**
	 * 刷新列表
	 * @return	表示是否有更多的数据
	 */
	final boolean refreshMessages() {
		String username = LPApplicationLike.getUserName();
		DataBase db = LPApplicationLike.getDBConnection();
		// The limit is the rows already shown plus 20, so each call reloads from the top plus one
		// more page; 20 shown rows give a limit of 40, and getting back all 40 means more may
		// exist, while 33 means the end was reached.
		int size = messages.size() + 20;
		QueryBuilder<BusinessCircleMessage> queryBuilder = new QueryBuilder<BusinessCircleMessage>(
				BusinessCircleMessage.class)
				.where("_username=? and (_type=? or _type=?)", username,
						"8",
						"7")
				.orderBy("_createTime desc");
		queryBuilder.limit((showListNum > 0 ? showListNum : size) + "");
		messages = db.query(queryBuilder);
		for (BusinessCircleMessage msg : messages) {
			msg.parseSimpleCircleMsgContent();
		}
		db.update(messages);
		adapter.setMessages(messages);
		adapter.notifyDataSetChanged();
		updateEmptyTip();
		return messages.size() == size || showListNum > 0;
	}

	private void deleteOldMessages(DataBase db, String username) {
		List<BusinessCircleMessage> messages = db.query(new QueryBuilder(
				BusinessCircleMessage.class)
				.where("_username=? and (_type=? or _type=?) and _circleMsgContent like ?",
						username, "8",
						"7",
						"lpprotocol://%")
				.orderBy("_createTime desc"));
		db.delete(messages);
	}

	@Override
	protected void onTitleReady() {
		super.onTitleReady();
		if (listLayout != null) {
			// The list is reattached while empty, then the copy is put back and a full reload is
			// posted on the list 100 ms later.
			List<BusinessCircleMessage> realMessages = new ArrayList<BusinessCircleMessage>(
					messages);
			messages.clear();
			listLayout.setAdapter(adapter);
			listLayout.finishLoadMore();
			listLayout.setRefreshing(false);
			messages.addAll(realMessages);
			adapter.notifyDataSetChanged();
			listLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshMessages();
				}
			}, 100);
		}
	}

	/**
	 * Deletes only this user's rows of the two listed types, then empties the in-memory list so
	 * the empty tip shows.
	 */
	final void clearAllMessages() {
		String username = LPApplicationLike.getUserName();
		QueryBuilder<BusinessCircleMessage> queryBuilder = new QueryBuilder<BusinessCircleMessage>(
				BusinessCircleMessage.class)
				.where("_username=? and (_type=? or _type=?)", username,
						"8",
						"7");
		DataBase dbCon = LPApplicationLike.getDBConnection();
		List<BusinessCircleMessage> messages = dbCon.query(queryBuilder);
		dbCon.delete(messages);
		this.messages.clear();
		adapter.setMessages(this.messages);
		adapter.notifyDataSetChanged();
		updateEmptyTip();
	}


	private void updateEmptyTip() {
		// INVISIBLE rather than GONE keeps the tip's layout space while there are rows.
		emptyTipView.setVisibility((null != messages && !messages.isEmpty()) ? View.INVISIBLE
				: View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets this shared flag; it is reset before reloading so one change causes
		// one reload, and clearing messages first makes the limit fall back to a single page of
		// 20.
		if (AppState.getInstance().businessCircleMessageChanged) {
			AppState.getInstance().businessCircleMessageChanged = false;
			messages.clear();
			boolean hasMore = refreshMessages();
			listLayout.stopRefreshing();
			if (hasMore) {
				listLayout.showLoadMore();
			} else {
				listLayout.showFinishText();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BusinessCircleMessage msg = messages.get(position);
		if (msg != null) {
			// Only content types 1, 2, 4 and 5 react to a tap; a content state of 1 shows a dialog
			// saying the post was deleted instead of opening its detail page.
			switch (msg.getContentType()) {
			case 1:
			case 2:
			case 4:
			case 5:
				if (msg.getContentState() == 1) {
					new DialogUtils.DialogBuilder(this)
							.setTitle("提示")
							.setContent("此动态已被删除")
							.setRightText("确定").build()
							.show();

				} else {
					CommunityContentDetailActivity.start(this,
							msg.getCircleMsgId(), false);
				}
				break;
			default:
				break;
			}
		}

	}
}
