/*
 * List for page-by-page loading. Every element operation goes straight to an inner ArrayList, and
 * a PagingHelper holds the page size, the current page index and the total reported for the whole
 * data set. Callers append each loaded page, set the total, and call isExhausted() to decide
 * whether another page is needed. clear() empties the items and rewinds the page index to its
 * initial value. No list mutator, including clear, touches the total or the page count.
 */
package com.evsaza.bestface.support;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * PagedList专为页加载list封装
 *
 */
public class PagedList<T> implements List<T>{
	
	final PagingHelper pager;
	
	final ArrayList<T> items;
	
	public PagedList(int pageSize, int initialIndex){
		pager = new PagingHelper(pageSize, initialIndex);
		items = new ArrayList<T>();
	}

	/**
	 * Uses pages of 20 starting at index 0, the defaults of PagingHelper().
	 */
	public PagedList(){
		pager = new PagingHelper();
		items = new ArrayList<T>();
	}
	
	public void setPageCount(int pageCount){
		pager.setPageCount(pageCount);
	}
	
	/**
	 * The helper saves the previous index before replacing it.
	 */
	public void setCurrentIndex(int currentIndex){
		pager.setCurrentIndex(currentIndex);
	}
	
	public int getPageSize(){
		return pager.getPageSize();
	}
	
	/**
	 * Exhausted once the loaded item count reaches the total. Example: total 45 with 40 items
	 * loaded gives a rest of 5, so not exhausted. While the total is still at its default of 0,
	 * any list, even an empty one, reports exhausted.
	 */
	public boolean isExhausted(){
		int rest = this.pager.getTotal() - size();
		return rest <= 0;
	}
	
	public void setTotal(int total){
		this.pager.setTotal(total);
	}
	
	public int getTotal(){
		return this.pager.getTotal();
	}

	@Override
	public void add(int index, T object) {
		items.add(index, object);
	}

	@Override
	public boolean add(T object) {
		return items.add(object);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		return items.addAll(index, collection);
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		return items.addAll(collection);
	}

	@Override
	public void clear() {
		// The total survives clear, so after clear isExhausted() compares an empty list against
		// the old total.
		items.clear();
		pager.resetIndex();
	}

	@Override
	public boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return items.containsAll(collection);
	}

	@Override
	public T get(int location) {
		return items.get(location);
	}

	@Override
	public int indexOf(Object object) {
		return items.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@NonNull
	@Override
	public Iterator<T> iterator() {
		return items.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}

	@NonNull
	@Override
	public ListIterator<T> listIterator() {
		return items.listIterator();
	}

	@NonNull
	@Override
	public ListIterator<T> listIterator(int location) {
		return items.listIterator(location);
	}

	@Override
	public T remove(int location) {
		return items.remove(location);
	}

	@Override
	public boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return items.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return items.retainAll(collection);
	}

	@Override
	public T set(int location, T object) {
		return items.set(location, object);
	}

	@Override
	public int size() {
		return items.size();
	}

	@NonNull
	@Override
	public List<T> subList(int start, int end) {
		return items.subList(start, end);
	}

	@NonNull
	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@NonNull
	@Override
	public <T1> T1[] toArray(T1[] array) {
		return items.toArray(array);
	}

}
