/*
 * Lists the user's education records or work experiences as CareerPathItemView rows, chosen by the
 * "page_type" extra that readExtras loads before initViews runs. Rows come from the card cached in
 * LPApplicationLike. Tapping a row or the add row opens EditEduAndCareerPathActivity with request
 * code 1, and a RESULT_OK reply with that code rebuilds the list. A long press offers a delete
 * menu, whose listener sends a delete request for the record at that row's index. Titles and rows
 * treat every value other than "education_info" as the career page, while add, edit and delete act
 * only on "education_info" or "careerPath_info".
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WorkExperience;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.view.CareerPathItemView;
import com.evsaza.net.HttpClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育经历或事业编辑页面
 */
public class UserEducationAndEnterpriseActivity extends BaseActivity implements
		CareerPathItemView.CareerPathItemListener {

	/** 教育经历或事业 */
	String pageType;

	/**
	 * Set by refreshList from the cached card; each row's index points into one of these lists,
	 * which onItemClick and the delete listener read later.
	 */
	List<EducationRecord> educations;
	List<WorkExperience> careerPaths;

	@Bind(R.id.view_container)
	LinearLayout mViewContainer;
	@Bind(R.id.view_add_info)
	View mViewAddInfo;
	@Bind(R.id.text_tip)
	TextView mTextBottomTip;
	@Bind(R.id.text_add_tip)
	TextView mTextAddTip;

	/**
	 * Keeps delete requests by URL, so a new delete to the same endpoint cancels the earlier one.
	 */
	private RequestManager requestManager = RequestManager
			.create();

	/**
	 * Stores the type under the key readExtras reads; "education_info" selects the education page.
	 */
	public static void start(Context context, String pageType) {
		Bundle args = new Bundle();
		args.putString("page_type", pageType);
		ActivityLauncher.start(context,
				UserEducationAndEnterpriseActivity.class, args);
	}

	public static void startForResult(Activity activity, String pageType,
			int requestCode) {
		Bundle args = new Bundle();
		args.putString("page_type", pageType);
		ActivityLauncher.startForResult(activity,
				UserEducationAndEnterpriseActivity.class, args, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must exist before initViews, since ButterKnife.bind looks the bound views up
		// in it.
		setContentView(R.layout.page_user_education_and_enterprise);

		readExtras();

		initViews();
	}

	private void readExtras() {
		Bundle args = getIntent().getExtras();
		// Without extras pageType stays null, which shows the career titles and rows.
		if (args != null) {
			pageType = args.getString("page_type");
		}
	}

	private void initViews() {
		ButterKnife.bind(this);

		if ("education_info".equals(pageType)) {
			setTitleText("教育经历");
			mTextAddTip.setText("添加教育经历");
			mTextBottomTip.setText("教育经历可用于拓展校友人脉");
		} else {
			setTitleText("事业轨迹");
			mTextAddTip.setText("添加事业轨迹");
			mTextBottomTip.setText("事业轨迹可用于拓展同事人脉、动态推荐");
		}

		refreshList();

		mViewAddInfo.setOnClickListener(this);
	}

	/**
	 * Clears the container before adding rows, so repeated calls after an edit never duplicate
	 * them. With no cached card it returns with an empty container and leaves educations and
	 * careerPaths at their previous values.
	 */
	final void refreshList() {
		mViewContainer.removeAllViews();

		UserCard user = LPApplicationLike.getInstance().getCardInfo();
		if (user == null) {
			return;
		}
		if ("education_info".equals(pageType)) {
			// 教育经历
			educations = user.getEducations();
			if (educations != null && educations.size() > 0) {
				for (int i = 0; i < educations.size(); i++) {
					CareerPathItemView itemView = new CareerPathItemView(this);
					EducationRecord education = educations.get(i);
					// The second line joins start and end with a dash, then adds a full-width
					// comma and the degree name; e.g. start 2010 and end 2014 give "2010-2014，"
					// followed by the name. The index i comes back in the item callbacks as
					// position.
					itemView.bind(education.getSchoolName(),
							education.getStartTimeStr() + "-"
									+ education.getEndTimeStr() + "，"
									+ education.getEducationName(),
							education.getDescribe(), i,
							UserEducationAndEnterpriseActivity.this);
					itemView.setmListener(UserEducationAndEnterpriseActivity.this);
					mViewContainer.addView(itemView);
				}
			}
		} else {
			// 事业轨迹
			careerPaths = user.getExperiences();
			if (careerPaths != null && careerPaths.size() > 0) {
				for (int i = 0; i < careerPaths.size(); i++) {
					CareerPathItemView itemView = new CareerPathItemView(this);
					WorkExperience career = careerPaths.get(i);
					// Same layout as the education row, with the company as title and the position
					// after the comma.
					itemView.bind(career.getCompanyName(), career
							.getStartTimeStr()
							+ "-"
							+ career.getEndTimeStr()
							+ "，"
							+ career.getPosition(), career.getDescribe(), i,
							UserEducationAndEnterpriseActivity.this);
					itemView.setmListener(UserEducationAndEnterpriseActivity.this);
					mViewContainer.addView(itemView);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_add_info:
			if ("education_info".equals(pageType)) {
				// Exactly five entries blocks adding and shows a toast; with null or fewer entries
				// a blank record opens in the editor.
				if (educations != null && educations.size() == 5) {
					showToastText("最多添加5条经历");
					return;
				}
				// 教育经历
				EducationRecord education = new EducationRecord();
				// Passes true with a blank record here and false with an existing one from
				// onItemClick; 1 is the code onActivityResult checks.
				EditEduAndCareerPathActivity.launchEduExperience(this, pageType, education,
						true, 1);
			} else if ("careerPath_info".equals(pageType)) {
				if (careerPaths != null && careerPaths.size() == 5) {
					showToastText("最多添加5条经历");
					return;
				}
				// 事业轨迹
				WorkExperience careerPath = new WorkExperience();
				EditEduAndCareerPathActivity.launchCareerPath(this, pageType, careerPath,
						true, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemLongClick(final int position) {
		// The menu has one entry, so index 0 is the only selection the listener handles.
		MenuDialogUtils
				.showMenuDialog(context, "", new String[] { "删除" },
						new EducationItemClickListener(this, position))
				.show();
	}

	/**
	 * Serves both page types, picking the list by pageType when the entry is chosen; position
	 * refers to the list as refreshList last set it.
	 */
	class EducationItemClickListener implements
			MenuDialogUtils.IndexSelectListener {
		private UserEducationAndEnterpriseActivity activity;
		private int position;

		public EducationItemClickListener(UserEducationAndEnterpriseActivity activity,
				int position) {
			super();
			this.activity = activity;
			this.position = position;
		}

		@Override
		public void onItemSelected(int menuPos) {
			switch (menuPos) {
			case 0:
				// 删除
				if ("education_info".equals(activity.pageType)) {
					activity.deleteEducation(activity.educations.get(position));
				} else if ("careerPath_info".equals(activity.pageType)) {
					activity.deleteCareerPath(activity.careerPaths.get(position));
				}
				break;
			}
		}
	}

	/**
	 * Cancels any pending request to the career delete URL, then sends the record id and registers
	 * the new request under that URL. If building the JSON fails, nothing is sent.
	 */
	void deleteCareerPath(WorkExperience path) {
		JSONObject jb = new JSONObject();
		String URL = ServerConfig.toApiUrl("/ass/relation/delCareerPath.json");

		requestManager.cancel(URL);

		try {
			jb.put("id", path.getRecordId());

			Request<?> queue = HttpClient.request(URL, jb,
					new CareerPathDeleteCallback(this,
							this, path), true, true, true);

			requestManager.add(URL, queue);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as deleteCareerPath against the education endpoint, using getId instead of
	 * getRecordId.
	 */
	public void deleteEducation(EducationRecord record) {
		String URL = ServerConfig
				.toApiUrl("/ass/relation/delEduExperience.json");

		requestManager.cancel(URL);

		try {
			JSONObject jb = new JSONObject();
			jb.put("id", record.getId());
			Request<?> queue = HttpClient.request(URL, jb,
					new EducationDeleteCallback(this,
							this, record), true, true, true);
			requestManager.add(URL, queue);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(int position) {
		if ("education_info".equals(pageType)) {
			EditEduAndCareerPathActivity.launchEduExperience(this, pageType,
					educations.get(position), false,
					1);
		} else if ("careerPath_info".equals(pageType)) {
			EditEduAndCareerPathActivity.launchCareerPath(this, pageType,
					careerPaths.get(position), false,
					1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only code 1, used by every editor launch on this page, rebuilds the list; other results
		// leave it as is.
		if (resultCode == RESULT_OK
				&& requestCode == 1) {
			refreshList();
		}
	}
}
