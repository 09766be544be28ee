/*
 * Orders Contact objects for the lettered list. Pairs are split first by whether their phone value
 * is "#", then compared by email, or by the pinyin of both names when either email is null.
 */
package com.evsaza.bestface.view.letterlistview;

import com.evsaza.bestface.model.Contact;

import java.util.Comparator;

public class ContactComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		// The raw Comparator takes Objects, so anything that is not a Contact throws
		// ClassCastException here.
		return compareContacts((Contact) lhs, (Contact) rhs);
	}

	public int compareContacts(Contact lhs, Contact rhs) {
		if (lhs == rhs || lhs == null || rhs == null || lhs.getPhone() == null || rhs.getPhone() == null || lhs.getName() == null
				|| rhs.getName() == null) {
			// Any null contact, phone or name makes the pair a tie.
			return 0;
		}

		// entries under "#" are sorted after all others
		if (!lhs.getPhone().equals("#") && rhs.getPhone().equals("#")) {
			return -1;
		}

		if (lhs.getPhone().equals("#") && !rhs.getPhone().equals("#")) {
			return 1;
		}

		String lEmail = lhs.getEmail();
		String rEmail = rhs.getEmail();

		if (lEmail == null || rEmail == null) {
			// Both sides switch to pinyin together, so the two keys are always of the same kind.
			lEmail = PinyinHelper.getInstance().toPinyin(lhs.getName());
			rEmail = PinyinHelper.getInstance().toPinyin(rhs.getName());
		}

		return lEmail.compareTo(rEmail);
	}

}
