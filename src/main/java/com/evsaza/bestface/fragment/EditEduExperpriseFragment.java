/*
 * Edits one education record (school, education level, start and end month, city and an optional
 * description) and saves, updates or deletes it through the server. initViews binds the views and
 * reads the record and the isNew flag from the arguments. fillForm then copies any stored values
 * into both the rows and the fields that saveEducation later sends. School and city are picked in
 * other activities and come back through onActivityResult; the level comes from a menu dialog and
 * the months from a date dialog, and the listeners of both dialogs receive this fragment. Each
 * request is registered in requestManager under a key, so a repeat call cancels the earlier one
 * and onDestroyView cancels them all.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.R;
import com.evsaza.bestface.SelectAreaActivity;
import com.evsaza.bestface.SelectSchoolActivity;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.EducationRecord;
import com.evsaza.bestface.order.RequestManager;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.BankCardValidityDialog;
import com.evsaza.bestface.view.LPItemArrowRightView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditEduExperpriseFragment extends BaseViewFragment implements TextWatcher, View.OnClickListener{
    @Bind(R.id.view_education_info)
    LPItemArrowRightView setEducationLayout;//学历
    @Bind(R.id.startTimeLayout)
    LPItemArrowRightView startTimeLayout;//开始时间
    @Bind(R.id.end_time_layout)
    LPItemArrowRightView endTimeLayout;//结束时间
    @Bind(R.id.text_tip_description)
    TextView textTipDescription;//描述
    @Bind(R.id.edt_description)
    EditText edtDescription;//描述编辑框
    @Bind(R.id.text_lengh)
    TextView textLengh;//剩余字数
    @Bind(R.id.text_delete)
    TextView textDelete;//删除按钮
    @Bind(R.id.area_layout)
    LPItemArrowRightView areaLayout;//教育坐标
    @Bind(R.id.view_area)
    View viewArea;
    @Bind(R.id.view_school)
    LPItemArrowRightView setSchoolView;//学校名称

    /**
     * Stays true until a start time is known; showDatePicker then opens at January of the current
     * year instead of at startMonth/startYear.
     */
    boolean startTimeUnset = true;//开始时间未设置

    boolean endTimeUnset = true;//结束时间是否未设置

    /**
     * Tracks save and delete requests by key so they can be cancelled one at a time or all
     * together.
     */
    private RequestManager requestManager = RequestManager.create();

    private int currentYear;//当前年

    int cityCode; //城市编码
    String cityName; //城市名
    private long schoolId; //学校ID
    String schoolName;//学校名称
    /**
     * The level code is sent as "education", while educationName is what the row shows and what
     * the required-field check tests.
     */
    int education;//学历编码
    String educationName; //学历名称
    int startMonth; //开始月
    int startYear; //开始年
    int endMonth; //结束月
    int endYear; //结束年
    /**
     * Either "至今" or a "year-month" string such as "2015-09". saveEducation sends these strings,
     * not the int fields.
     */
    String startTime;
    String endTime;
    private boolean isNew;

    /**
     * Holds the same seven levels, in the same order, as the menu in showEducationPicker.
     */
    List<String> educationLevels; //学历列表

    EducationRecord eduExperience;
    /**
     * educationRecord may be null for a new entry, and fillForm then shows placeholders in every
     * row. This isNew only controls the delete button; saveEducation takes its own flag. Both are
     * kept in the arguments, so a fragment that Android makes anew gets them back.
     */
    public EditEduExperpriseFragment (EducationRecord educationRecord, boolean isNew) {
        Bundle args = new Bundle();
        args.putSerializable("educationRecord", educationRecord);
        args.putBoolean("isNew", isNew);
        setArguments(args);
    }

    public EditEduExperpriseFragment () {
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_edu_experience;
    }

    @Override
    public void initViews(@Nullable View view) {
        ButterKnife.bind(this, view);
        // getArguments must be non-null here; a fragment made with the no-argument constructor and
        // no arguments set would throw.
        eduExperience = (EducationRecord) getArguments().getSerializable("educationRecord");
        isNew = getArguments().getBoolean("isNew");
        textTipDescription.setText("教育描述");
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Starts one year ahead of the current year until a stored end time is parsed in
        // showDatePicker.
        endYear = currentYear + 1;
        viewArea.setVisibility(View.VISIBLE);
        edtDescription.addTextChangedListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        // deleteEducation sends the record's id, so the delete button is hidden for a new entry.
        textDelete.setVisibility(isNew ? View.GONE : View.VISIBLE);
        textDelete.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        setEducationLayout.setVisibility(View.VISIBLE);
        setEducationLayout.setOnClickListener(this);
        findView(R.id.edt_name_title).setVisibility(View.GONE);
        setSchoolView.setOnClickListener(this);
        setSchoolView.setVisibility(View.VISIBLE);
        educationLevels = new ArrayList<>();
        educationLevels.add("小学");
        educationLevels.add("初中");
        educationLevels.add("高中");
        educationLevels.add("专科");
        educationLevels.add("本科");
        educationLevels.add("硕士");
        educationLevels.add("博士");
        // fillForm runs after the text watcher is attached, so setting the stored description also
        // runs afterTextChanged and updates the remaining-character count.
        fillForm();

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cancels any pending save or delete together with the view, so no response is delivered
        // for them after the views are unbound.
        requestManager.cancelAll();
    }

    private void fillForm() {
        // Each row is filled on its own. A stored non-empty value sets both the row text and the
        // matching field; otherwise the row shows a placeholder and the field stays null, which
        // the required check in saveEducation then rejects.
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getSchoolName())) {
            setSchoolView.setSecTitleText(eduExperience.getSchoolName());
            schoolName = eduExperience.getSchoolName();
            schoolId = eduExperience.getSchoolId();
        } else {
            setSchoolView.setSecTitleText("学校名称");
        }
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getEducationName())) {
            setEducationLayout.setSecTitleText(eduExperience.getEducationName());
            educationName = eduExperience.getEducationName();
            education = eduExperience.getEducationCode();
        } else {
            setEducationLayout.setSecTitleText("请选择");
        }
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getStartTimeStr())) {
            startTimeLayout.setSecTitleText(eduExperience.getStartTimeStr());
            startTime = eduExperience.getStartTimeStr();
        } else {
            startTimeLayout.setSecTitleText("请选择");
        }
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getEndTimeStr())) {
            endTimeLayout.setSecTitleText(eduExperience.getEndTimeStr());
            endTime = eduExperience.getEndTimeStr();
        } else {
            endTimeLayout.setSecTitleText("请选择");
        }
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getCityName())) {
            areaLayout.setSecTitleText(eduExperience.getCityName());
            cityCode = eduExperience.getCityCode();
            cityName = eduExperience.getCityName();
        } else {
            areaLayout.setSecTitleText("请选择");
        }
        if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getDescribe())) {
            edtDescription.setText(eduExperience.getDescribe());
            // Puts the cursor after the existing text.
            edtDescription.setSelection(eduExperience.getDescribe().length());
        } else {
            edtDescription.setHint("填写教育描述信息（选填）");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows how many of 300 characters remain; for example, 120 typed characters give "180".
        textLengh.setText((300 - editable.length()) + "");
    }

    @Override
    public void onClick(View v) {
        // 112 and 102 are the request codes that onActivityResult matches for the school and area
        // results.
        switch (v.getId()) {
            case R.id.view_school:
                Intent intent = new Intent();
                // Passes the current school name, which is null when none has been chosen yet.
                intent.putExtra("school_name", schoolName);
                intent.setClass(getContext(), SelectSchoolActivity.class);
                startActivityForResult(intent, 112);
                break;
            case R.id.view_education_info:
                showEducationPicker();
                break;
            case R.id.area_layout:
                Intent areaIntent = new Intent();
                areaIntent.putExtra("open_area_level", 2);
                areaIntent.putExtra("page_type", "edu_experprise");
                areaIntent.setClass(getContext(), SelectAreaActivity.class);
                startActivityForResult(areaIntent, 102);
                break;
            case R.id.startTimeLayout:
                showDatePicker(R.id.startTimeLayout);
                break;
            case R.id.end_time_layout:
                showDatePicker(R.id.end_time_layout);
                break;
            case R.id.text_delete:
                // The click only shows the confirmation dialog; its listener receives this
                // fragment.
                DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(getContext())
                        .setContent("确定要删除该条经历？")
                        .setLeftText("取消")
                        .setRightText("删除")
                        .setListener(new EduExperienceDeleteListener(this));
                dialogBuilder.build().show();
                break;
        }
    }

    /**
     * viewId picks the start row, and any other id is handled as the end row. minYear is the
     * current year and is handed to EduExperienceTimePickListener together with the dialog.
     */
    public void showDatePicker(int viewId) {
        final BankCardValidityDialog dialog = new BankCardValidityDialog(getContext());
        final int minYear = Calendar.getInstance().get(Calendar.YEAR);
        if (viewId == R.id.startTimeLayout) {
            // Re-parses startTime only for a record that had a stored start time; for a new entry
            // the initial date depends on startTimeUnset alone. The field may hold a newer choice
            // than the stored string.
            if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getStartTimeStr()) && !TextUtils.isEmpty(startTime)) {
                // "至今" maps to year 9999 and month 0; otherwise "2015-09" splits into year 2015
                // and month 9. startTime must therefore have one of these two forms.
                if ("至今".equals(startTime)) {
                    startYear = 9999;
                    startMonth = 0;
                } else {
                    String strTime[] = startTime.split("-");
                    startYear = Integer.valueOf(strTime[0]);
                    startMonth = Integer.valueOf(strTime[1]);
                }
                startTimeUnset = false;
            }
            // With no known start, the dialog opens at month 1 of the current year.
            if (startTimeUnset) {
                dialog.setInitialDate(1, currentYear);
            } else {
                dialog.setInitialDate(startMonth, startYear);
            }
        } else {
            // Same parsing for the end row; for example, "2019-06" gives endYear 2019 and endMonth
            // 6.
            if (eduExperience != null && !TextUtils.isEmpty(eduExperience.getEndTimeStr()) && !TextUtils.isEmpty(endTime)) {
                if ("至今".equals(endTime)) {
                    endYear = 9999;
                    endMonth = 0;
                } else {
                    String strTime[] = endTime.split("-");
                    endYear = Integer.valueOf(strTime[0]);
                    endMonth = Integer.valueOf(strTime[1]);
                }
                endTimeUnset = false;
            }
            if (endTimeUnset) {
                // With no known end, the dialog also opens at month 1 of the current year.
                dialog.setInitialDate(1, currentYear);
            } else {
                dialog.setInitialDate(endMonth, endYear);
            }
        }
        dialog.setValidityListener(new EduExperienceTimePickListener(this, viewId, minYear, dialog));
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        dialog.show();
    }

    /**
     * 显示学历选择列表
     */
    private void showEducationPicker() {
        String[] items = {"小学", "初中", "高中", "专科", "本科", "硕士", "博士"};
        // EducationPickListener receives the same array that the menu shows.
        MenuDialogUtils.showMenuDialog(getContext(), "", items, new EducationPickListener(this, items)).show();
    }

    /**
     * 保存教育经历
     */
    public void saveEducation(boolean isNew) {
        // School, level, start, end and city must all be non-empty; the description may be left
        // blank.
        if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(educationName) || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(cityName)) {
            showToastText("请填写必填信息");
            return;
        }
        // Only one save can be pending, because a new call cancels the request stored under the
        // same key.
        requestManager.cancel("reqCreatOrSaveCareerPath");
        JSONObject params = new JSONObject();
        try {
            // An update identifies the record by id, so eduExperience must be non-null when isNew
            // is false.
            if (!isNew) {
                params.put("id", eduExperience.getId());
            }
            params.put("schoolId", schoolId);
            params.put("schoolName", schoolName);
            params.put("education", education);
            params.put("cityCode", cityCode);
            params.put("cityName", cityName);
            // "至今" is sent as "9999-12"; any other value goes out unchanged as "year-month".
            params.put("startTime", "至今".equals(startTime) ? "9999-12" : startTime);
            params.put("endTime", "至今".equals(endTime) ? "9999-12" : endTime);
            params.put("describe", edtDescription.getText().toString());
            // isNew selects the add or update endpoint and is also passed to the callback.
            com.android.volley.Request<?> request = HttpClient.request(ServerConfig.toApiUrl(isNew ? "/ass/relation/addEduExperience.json" : "/ass/relation/updateEduExperience.json"), params,
                    new EduExperienceSaveCallback(this, getContext(), isNew), true, true, true);
            requestManager.add("reqCreatOrSaveCareerPath", request);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除教育经历
     */
    public void deleteEducation(){
        String url = ServerConfig.toApiUrl("/ass/relation/delEduExperience.json");
        // The URL doubles as the request key, so a second delete cancels the first one if it is
        // still pending.
        requestManager.cancel(url);
        try {
            JSONObject params = new JSONObject();
            // Requires eduExperience to be non-null; the delete button is shown only when isNew is
            // false.
            params.put("id", eduExperience.getId());
            com.android.volley.Request<?> request = HttpClient.request(url, params,
                    new EduExperienceDeleteCallback(this, getContext()), true, true, true);
            requestManager.add(url, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the school and city fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 112:
                    schoolName = data.getStringExtra("school_name");
                    // A missing school_id gives 0, and a missing areaCode below also gives 0.
                    schoolId = data.getLongExtra("school_id", 0);
                    setSchoolView.setSecTitleText(schoolName);
                    break;
                case 102:
                    cityName = data.getStringExtra("areaName");
                    cityCode = data.getIntExtra("areaCode", 0);
                    areaLayout.setSecTitleText(cityName);
                    break;
            }
        }
    }
}
