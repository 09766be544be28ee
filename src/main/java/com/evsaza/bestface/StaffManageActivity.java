/*
 * Shows a paged staff list for one shop, with a spinner to choose the sort order. onCreate reads
 * the shopId extra, then initViews fills both spinners, attaches StaffAdapter to the shared staffs
 * list and starts a refresh. loadStaff keeps one page request in flight at a time and sends the
 * sort code with it. Changing a spinner selection clears the list and refreshes again.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.StaffAdapter;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.HistoryRecord;
import com.evsaza.bestface.view.DropSpinner;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffManageActivity extends BaseActivity
        implements StaffAdapter.OnStaffClickListener, DropSpinner.OnItemSelectedListener {

    private DropSpinner staffTypeSpinner;
    private DropSpinner orderBySpinner;
    RefreshListLayout staffList;
    private TextView emptyTip;

    StaffAdapter staffAdapter;
    List<HistoryRecord> staffs = new ArrayList<HistoryRecord>();
    private com.android.volley.Request<?> request;
    private String shopId;

    /**
     * Sort code taken from OrderConstants.customerSortCodes and set in onItemSelected.
     */
    int orderBy;

    /************************
     * life circle methods  *
     ************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppInForeground();
        setContentView(R.layout.page_staff_manage);
        setTitleText("员工管理");
        initViews();
    }

    private void isAppInForeground() {
        Bundle content = getIntent().getExtras();
        if (content != null) {
            shopId = content.getString("shopId");
        }
    }

    private void initViews() {
        staffTypeSpinner = (DropSpinner) findViewById(R.id.spinnerStaffType);
        orderBySpinner = (DropSpinner) findViewById(R.id.spinnerOrderBy);
        staffList = (RefreshListLayout) findViewById(R.id.listView);
        emptyTip = (TextView) findViewById(R.id.textEmptyTip);

        // The type spinner has a single option.
        String[] types = {"所有员工"};
        staffTypeSpinner.setItems(types, 0, this);
        orderBySpinner.setItems(OrderConstants.customerSortNames, 0, this);

        // The type popup is shifted down by this offset and the sort popup is shifted left by it.
        int offset = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_0p5);
        staffTypeSpinner.setPopupOffsets(0, offset);
        orderBySpinner.setPopupOffsets(-offset, 0);

        staffList.addHeaderSpace(0);
        staffList.setOnLoadListener(new StaffRefreshListener(this));
        staffAdapter = new StaffAdapter(this, staffs, this);
        staffList.setAdapter(staffAdapter);

        staffList.startRefreshing();
    }

    /**
     * Cancels any pending request first, so a slow earlier page cannot arrive after a newer one.
     * curPage is start / pageSize + 1; for example, start 20 with pageSize 10 gives page 3.
     */
    final void loadStaff(final int start, final int pageSize, final int sort, boolean force) {
        if (request != null) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }

        JSONObject content = new JSONObject();
        try {
            content.put("start", start);
            content.put("curPage", start / pageSize + 1);
            content.put("pageSize", pageSize);
            content.put("orderBy", sort);
            // The shopId extra is sent under the shopNo key.
            content.put("shopNo", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ServerConfig.toApiUrl("/ass/customer/staffManagement.json");
        request = HttpClient.request(url, content, new StaffListCallback(this, this, force), true, false, true);
    }

    final void updateEmptyTip() {
        // INVISIBLE keeps the tip's space in the layout.
        emptyTip.setVisibility(staffs.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }


    /************************
     * override methods     *
     ************************/

    @Override
    public void onItemClick(int position, HistoryRecord staff) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its callback does not run on a destroyed screen.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The sort code always comes from the sort spinner's current position, whichever spinner
        // fired. Resetting the adapter and refreshing then loads into an empty list.
        orderBy = OrderConstants.customerSortCodes[orderBySpinner.getCurrPosition()];
        staffs.clear();
        staffList.setAdapter(staffAdapter);
        staffList.startRefreshing();
    }
}
