/*
 * Shows a list of delivery persons loaded from the server and hands the one the user taps back to
 * the caller. onCreate sets a cancelled result first, reads an optional default person id from the
 * launching intent, then builds the list and starts the load. The adapter holds the same persons
 * list as the activity, so people added or edited in onActivityResult appear once
 * notifyDataSetChanged runs. A tap puts the person's nickname, user id and avatar-url field into
 * the result intent and finishes, while a long press opens an edit/delete menu that can lead to
 * deleteSenderInfo.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.UserBrief;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDeliverPersonActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult checks to tell an add result from an edit result; they
     * must match the codes used when the add or edit screen is started.
     */
    static int REQUEST_ADD_PERSON = 111;
    static int REQUEST_EDIT_PERSON = 112;

    // views
    private ListView deliverListView;
    private TextView emptyTipView;
    // data
    List<UserBrief> persons = new ArrayList<UserBrief>();
    DeliverPersonAdapter adapter;
    UserBrief selectedPerson;
    /**
     * -1 means no row has been tapped yet; getView only looks at it when no positive default id
     * was passed in.
     */
    int selectedPosition = -1;

    /**
     * Stays -1 when the intent has no extras, and becomes 0 when extras exist without the key;
     * getView treats both as "no default" because it only honours ids above zero.
     */
    private long defaultPersonId = -1L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择配送人员");
        // Set before anything else so that leaving by back, or by any path that does not reach
        // onClick, reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.page_select_deliver_person);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	defaultPersonId = extras.getLong("defaultDeliveryPersonId");
        }
    }

    private static class DeliverPersonViewHolder {
        private View selectedMark;
        private TextView nameView;
        private TextView relateView;
    }


    class DeliverPersonAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener  {

        private Context context;
        final SelectDeliverPersonActivity activity = SelectDeliverPersonActivity.this;
        private List<UserBrief> persons;


        private DeliverPersonAdapter(Context context, List<UserBrief> persons) {
            this.context = context;
            this.persons = persons;
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DeliverPersonViewHolder viewHolder;
            if (view == null) {
                viewHolder = new DeliverPersonViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_select_deliver_person, parent, false);
                viewHolder.selectedMark = view.findViewById(R.id.imgSelected);
                viewHolder.nameView = (TextView) view.findViewById(R.id.textName);
                viewHolder.relateView = (TextView) view.findViewById(R.id.textRelate);
                view.setTag(viewHolder);
            } else {
                viewHolder = (DeliverPersonViewHolder) view.getTag();
            }

            UserBrief person = persons.get(position);

            // A positive default id wins over the tapped position: with defaultPersonId 7, only
            // the person whose user id is 7 gets the mark, even after another row is tapped.
            if (defaultPersonId > 0 && defaultPersonId == person.getUserId()) {
            	viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else if (defaultPersonId <= 0 && selectedPosition == position) {
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedMark.setVisibility(View.GONE);
            }

            viewHolder.nameView.setText(person.getNickname());
            // The second text line shows the avatar-url field, the same value that onClick returns
            // as "selectDeliveryPersonCode" and that deleteSenderInfo sends as "senderCell".
            viewHolder.relateView.setText(person.getAvatarUrl());

            // Position and person are stored on the row under two view-id keys so the shared click
            // and long-click listener (this adapter) can tell which row fired; the tags are
            // rewritten on every bind because recycled views move between positions.
            view.setTag(R.id.divider1, Integer.valueOf(position));
            view.setTag(R.id.divider2, person);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            return view;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.divider1);
            selectedPosition = position;
            selectedPerson = (UserBrief) v.getTag(R.id.divider2);
            // Redraws the check mark for the new position, though the activity finishes straight
            // after.
            notifyDataSetChanged();

            Intent data = new Intent();
            data.putExtra("selectDeliveryPersonName", selectedPerson.getNickname());
            data.putExtra("selectDeliveryPersonId", selectedPerson.getUserId());
            data.putExtra("selectDeliveryPersonCode", selectedPerson.getAvatarUrl());
            // The caller receives RESULT_OK with three extras, and the user id is put as a long.
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public boolean onLongClick(View v) {
            UserBrief verifyInfo = (UserBrief) v.getTag(R.id.divider2);
            this.showOperateDialog(verifyInfo, context);
            // Returning true consumes the long press, so the click listener does not also fire and
            // finish the activity.
            return true;
        }
        
        private void showOperateDialog(final UserBrief verifyInfo, Context context) {
            String[] items = new String[] {"编辑", "删除"};
            // The chosen item is handled by DeliverMenuListener, which receives this adapter and
            // the long-pressed person.
            Dialog dialog = MenuDialogUtils.showMenuDialog(context, null, items,
                    new DeliverMenuListener(this, verifyInfo));
            dialog.show();
        }

    }

    private void initViews() {
        deliverListView = (ListView) findViewById(R.id.deliverPersonListView);
        emptyTipView = (TextView) findViewById(R.id.textTipDeliverEmpty);
        // Hidden until data arrives; updateEmptyTip decides its visibility from the list size
        // afterwards.
        emptyTipView.setVisibility(View.GONE);
        // The adapter keeps a reference to this same list, so persons must be changed in place
        // rather than replaced, or the adapter keeps showing the old list.
        adapter = new DeliverPersonAdapter(this, persons);
        this.deliverListView.setAdapter(adapter);
        setRightButtonImage(R.drawable.icon_nav_add);
        setRightButtonListener(new AddDeliverClickListener(this));
        this.loadDeliverPersonList();
    }

    private void loadDeliverPersonList() {
        showLoading();
        String url = ServerConfig.toApiUrl("/ass/delivery/sellerInfoList.json");
        JSONObject params = new JSONObject();
        // Sends an empty JSON body, and the response goes to DeliverListCallback, which is given
        // this activity twice.
        HttpClient.request(url, params, new DeliverListCallback(this, this), true, false, true);
    }

    /**
     * Shows the tip exactly when persons is empty; call it after each change to the list.
     */
    final void updateEmptyTip() {
        if (persons.isEmpty()) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // A reload repeats the full list request from the server.
        loadDeliverPersonList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, and any null data, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_PERSON && data != null) {
                // The new person is built from the add screen's extras and appended at the end of
                // the list, without a new request to the server; a missing id becomes 0.
                UserBrief newPerson = new UserBrief();
                newPerson.setAvatarUrl(data.getStringExtra("deliverPersonInfoRelate"));
                newPerson.setUserId(data.getExtras().getLong("deliverPersonInfoId", 0));
                newPerson.setNickname(data.getStringExtra("deliverPersonInfoName"));
                persons.add(newPerson);
                adapter.notifyDataSetChanged();
                updateEmptyTip();
            } else if (requestCode == REQUEST_EDIT_PERSON && data != null) {
                // Finds the first person whose user id equals the returned id (0 when the extra is
                // missing) and updates only the fields that came back non-empty; if no id matches,
                // nothing changes.
                long personId = data.getLongExtra("deliverPersonInfoId", 0);
                for (int i = 0; i < persons.size(); i++) {
                	if (personId == persons.get(i).getUserId()) {
                		UserBrief person = persons.get(i);
                		String nickname = data.getStringExtra("deliverPersonInfoName");
                		String code = data.getStringExtra("deliverPersonInfoRelate");
                		if (!TextUtils.isEmpty(nickname)) {
                			person.setNickname(nickname);
                		}
                		if (!TextUtils.isEmpty(code)) {
                			person.setAvatarUrl(code);
                		}
                		adapter.notifyDataSetChanged();
                		updateEmptyTip();
                		break;
                	}
                }
            }

        }
    }
    
    
    /**
     * Posts operate code 3 with the person's id, nickname and avatar-url field. If building the
     * JSON throws, the stack trace is printed and the request is still sent with whatever fields
     * were already added. DeliverDeleteCallback receives the person as well as this activity.
     */
    void deleteSenderInfo(final UserBrief person) {
        String url = ServerConfig.toApiUrl("/ass/delivery/operateSenderInfo.json");
        JSONObject params = new JSONObject();
        try {
			params.put("operate", 3);
			params.put("id", person.getUserId());
			params.put("senderName", person.getNickname());
			params.put("senderCell", person.getAvatarUrl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        HttpClient.request(url, params, new DeliverDeleteCallback(this, this, person),
                true, true, true);
    }
}
