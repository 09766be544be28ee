/*
 * One order entry in a list, keyed by an immutable id and carrying its parsed OrderDetailInfo, a
 * three-value state, a position index and a label. Only the id takes part in equals and hashCode,
 * so an item found in a collection matches any item with the same id, whatever its detail, state,
 * index or label.
 */
package com.evsaza.bestface.order.normal;

public class OrderItem {
    
    private final String orderId;
    private OrderDetailInfo detail;
    /**
     * 0 means neither pending nor completed, which is the state of a new item and what reset
     * returns to; 1 is pending and 2 is completed.
     */
    private int state;
    private int index;
    private String label;
    
    public static OrderItem create(String id) {
        return new OrderItem(id);
    }
    
    public OrderItem(String id) {
        this.orderId = id;
    }
    
    public OrderDetailInfo getDetail() {
        return detail;
    }

    public void setDetail(OrderDetailInfo detail) {
        this.detail = detail;
    }

    public void setPending() {
        this.state = 1;
    }
    
    public void setCompleted() {
        this.state = 2;
    }
    
    public void reset() {
        this.state = 0;
    }
    
    public boolean isPending() {
        return state == 1;
    }
    
    public boolean isCompleted() {
        return state == 2;
    }
    
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Two items with the same id but, say, different labels compare equal, so a List.contains or
     * HashSet lookup treats them as one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof OrderItem)) {
            return false;
        } else {
            return orderId.equals(((OrderItem) o).orderId);
        }
    }

    @Override
    public int hashCode() {
        return orderId == null ? 0 : orderId.hashCode();
    }
    
    @Override
    public String toString() {
        return "id = " + orderId + "detail" + detail;
    }
}
