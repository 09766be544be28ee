package com.evsaza.bestface.order;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ChatUser2;
import com.evsaza.bestface.im.ContactInfoComponent;
import com.evsaza.bestface.model.ContactInfo;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.utils.PermissionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机通讯录：读取联系人（getContactInfos），以手机号为用户名的联系人列表（getImContacts），
 * 以及把通讯录的变化上传到服务端（startSync）。上传结束后 ContactInfoSyncHandler 广播 ACTION_UPLOAD，
 * 成功时把本次的通讯录存为当前用户已上传的通讯录。
 */
public class ContactsLoader {

	/** 通讯录上传结束（成功或失败）的广播 */
	public static final String ACTION_UPLOAD = "com.evsaza.bestface.contacts.upload";

	private static ContactsLoader instance;

	public static synchronized ContactsLoader getInstance() {
		if (instance == null) {
			instance = new ContactsLoader(LPApplicationLike.getContext());
		}
		return instance;
	}

	/**
	 * 丢弃已读取的通讯录，下次 getInstance 时重新读取。
	 */
	public static synchronized void resetInstance() {
		instance = null;
	}

	/**
	 * 在后台线程读取通讯录并上传变化：fullSync 为 true 时上传全部联系人，否则只上传与上次上传相比
	 * 新增的联系人；两种情况都上传已删除的联系人。没有通讯录权限时不做任何事。
	 */
	public static void startSync(final Context context, final boolean fullSync) {
		if (!PermissionManager.getInstance().hasPermission(context, PermissionManager.CONTACTS)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncContacts(context, fullSync);
			}
		}).start();
	}

	static void syncContacts(final Context context, boolean fullSync) {
		List<ContactInfo> current = getInstance().loadContactInfos();
		List<ContactInfo> uploaded = new ArrayList<ContactInfo>();
		String owner = LPApplicationLike.getUserName();
		if (!TextUtils.isEmpty(owner)) {
			ContactInfoComponent saved = LPApplicationLike.getDBConnection().queryById(owner,
					ContactInfoComponent.class);
			if (saved != null) {
				uploaded = saved.getContactInfo();
			}
		}
		final List<ContactInfo> inserts = fullSync ? current : minus(current, uploaded);
		final List<ContactInfo> deletes = minus(uploaded, current);
		if (inserts.isEmpty() && deletes.isEmpty()) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AssistantApi.uploadContacts(context, inserts, deletes);
			}
		});
	}

	/**
	 * The contacts of a that b does not hold, a contact being its id and number.
	 */
	private static List<ContactInfo> minus(List<ContactInfo> a, List<ContactInfo> b) {
		Set<String> keys = new HashSet<String>();
		for (ContactInfo info : b) {
			keys.add(info.getUserId() + "/" + info.getPhone());
		}
		List<ContactInfo> result = new ArrayList<ContactInfo>();
		for (ContactInfo info : a) {
			if (!keys.contains(info.getUserId() + "/" + info.getPhone())) {
				result.add(info);
			}
		}
		return result;
	}

	private final Context context;

	private ArrayList<ContactInfo> contactInfos;

	private ArrayList<ChatUser2> imContacts;

	private ContactsLoader(Context context) {
		this.context = context;
	}

	/**
	 * 通讯录中的每个号码（联系人ID、姓名、号码）。首次调用时读取。
	 */
	public synchronized ArrayList<ContactInfo> getContactInfos() {
		if (contactInfos == null) {
			loadContacts();
		}
		return contactInfos;
	}

	/**
	 * 以手机号为用户名、联系人姓名为昵称的联系人，每个号码一个。首次调用时读取。
	 */
	public synchronized ArrayList<ChatUser2> getImContacts() {
		if (imContacts == null) {
			loadContacts();
		}
		return imContacts;
	}

	private synchronized ArrayList<ContactInfo> loadContactInfos() {
		loadContacts();
		return contactInfos;
	}

	/**
	 * 重新读取手机通讯录，返回以手机号为用户名的联系人。没有权限或读取失败时为空列表。
	 */
	public synchronized ArrayList<ChatUser2> loadContacts() {
		ArrayList<ContactInfo> infos = new ArrayList<ContactInfo>();
		ArrayList<ChatUser2> users = new ArrayList<ChatUser2>();
		Set<String> numbers = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				long contactId = cursor.getLong(0);
				String name = cursor.getString(1);
				String number = normalizeNumber(cursor.getString(2));
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				ContactInfo info = new ContactInfo();
				info.setUserId(contactId);
				info.setName(name);
				info.setPhone(number);
				infos.add(info);
				if (numbers.add(number)) {
					ChatUser2 user = new ChatUser2();
					user.setUserName(number);
					// ChatUser2 keeps the nickname in its email field.
					user.setEmail(TextUtils.isEmpty(name) ? number : name);
					// The phone-book name, which the contacts list shows and sorts by.
					user.setName(TextUtils.isEmpty(name) ? number : name);
					users.add(user);
				}
			}
		} catch (Exception e) {
			// no permission, or no contacts provider
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		contactInfos = infos;
		imContacts = users;
		return users;
	}

	/**
	 * "+86 138-0013-8000" becomes "13800138000": digits only, without the country code 86.
	 */
	static String normalizeNumber(String number) {
		if (number == null) {
			return null;
		}
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c >= '0' && c <= '9') {
				digits.append(c);
			}
		}
		String result = digits.toString();
		if (result.length() == 13 && result.startsWith("86")) {
			result = result.substring(2);
		}
		return result;
	}
}
