/*
 * Concrete order cache whose entries come from buildOrder, which by default returns
 * OrderItem.create for the id.
 */
package com.evsaza.bestface.order.cache;

import com.evsaza.bestface.order.normal.OrderItem;

public class DefaultOrderCache extends OrderItemCache {

    @Override
    protected Object createItem(String id) {
        return buildOrder(id);
    }

    protected OrderItem buildOrder(String id) {
        return OrderItem.create(id);
    }
}
