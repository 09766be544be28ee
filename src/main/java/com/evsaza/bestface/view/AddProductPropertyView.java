/*
 * Edits one product property row with name, size, price and stock fields, in one of two modes:
 * spec mode shows the size row and others mode hides it. Child views are looked up in
 * onFinishInflate, so the view must be inflated from XML that contains them. setProductProperty
 * fills the fields from an existing SKU. The delete area reports clicks to a listener so the owner
 * can remove the row.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.EmojiInputFilter;

public class AddProductPropertyView extends LinearLayout implements View.OnClickListener {

    private EditText sizeEdit;

    private ImageView deleteButton;

    private EditText nameEdit;

    private EditText priceEdit;

    private EditText storeEdit;

    private View storeAndPriceContainer;

    private LinearLayout sizeContainer;

    private View deleteContainer;

    /**
     * Set only from a SkuItem in setProductProperty; it stays null for new rows and for
     * colour-size SKUs.
     */
    private Long customAttributeId;

    private OnPropertyDeletedListener deletedListener;

    public AddProductPropertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddProductPropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddProductPropertyView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteContainer = findViewById(R.id.layout_click_delete_property);
        deleteButton = (ImageView) findViewById(R.id.delete_property);
        nameEdit = (EditText) findViewById(R.id.property_name_edit);
        sizeEdit = (EditText) findViewById(R.id.size_edit);
        priceEdit = (EditText) findViewById(R.id.price_edit);
        storeEdit = (EditText) findViewById(R.id.store_edit);
        storeAndPriceContainer = findViewById(R.id.store_and_price_edit_container);
        sizeContainer = (LinearLayout) findViewById(R.id.sizeLayout);
        // The whole delete container is the click target, not just the icon.
        deleteContainer.setOnClickListener(this);
        AppUtils.setDecimalInput(priceEdit, 999999.99);
        nameEdit.setKeyListener(new EmojiInputFilter());
        AppUtils.setDecimalInput(0, storeEdit, 9999.0);
    }

    /**
     * Returns the name untrimmed, unlike getInputPropertyName, which trims surrounding spaces.
     */
    public String getOthersPropertyName() {
        return nameEdit.getText().toString();
    }

    /**
     * Reads the same size field that getInputSize reads.
     */
    public String getOthersPropertyValue() {
        return sizeEdit.getText().toString();
    }

    public String getInputPropertyName() {
        return nameEdit.getText().toString().trim();
    }

    public String getInputSize() {
        return sizeEdit.getText().toString();
    }

    public String getInputPrice() {
        return priceEdit.getText().toString();
    }

    public String getInputStore() {
        return storeEdit.getText().toString();
    }

    public Long getCustomAttributeId() {
        return customAttributeId;
    }

    /**
     * Others mode has no separate size value, so the size row is hidden and the name hint asks for
     * size, dimensions, colour and the like.
     */
    public void showOthersMode() {
        sizeContainer.setVisibility(View.GONE);
        nameEdit.setHint("尺寸、大小、颜色等");
    }

    public void showSpecMode() {
        sizeContainer.setVisibility(View.VISIBLE);
        nameEdit.setHint(R.string.property_mode_hint);
    }

    @Override
    public void onClick(View v) {
        // The listener receives this view so it can tell which row to remove; with no listener
        // set, the click does nothing.
        if (deletedListener != null)
            deletedListener.onPropertyDeleted(this);
    }

    public interface OnPropertyDeletedListener {
        void onPropertyDeleted(AddProductPropertyView propertyView);
    }

    public OnPropertyDeletedListener getDeletedListener() {
        return deletedListener;
    }

    public void setDeletedListener(OnPropertyDeletedListener deletedListener) {
        this.deletedListener = deletedListener;
    }

    /**
     * A null SKU, or a SKU of any other type, leaves the fields as they are.
     */
    public void setProductProperty(GoodsDetail.SkuEntry sku) {
        if (sku == null)
            return;
        if (sku instanceof GoodsDetail.ColorSizeSku) {
            showSpecMode();
            // Colour-size SKUs have a fixed name and size: both are filled in, disabled and
            // greyed, and the delete area is hidden, so only price and stock stay editable.
            GoodsDetail.ColorSizeSku colorSizeSku = (GoodsDetail.ColorSizeSku) sku;
            nameEdit.setText(colorSizeSku.colorName);
            sizeEdit.setText(colorSizeSku.sizeName);
            nameEdit.setEnabled(false);
            nameEdit.setTextColor(getResources().getColor(R.color.deep_gray));
            sizeEdit.setTextColor(getResources().getColor(R.color.deep_gray));
            sizeEdit.setEnabled(false);
            // The value goes through Double, so a price of 12 shows as 12.0.
            priceEdit.setText(Double.valueOf(colorSizeSku.priceYuan) + "");
            storeEdit.setText(colorSizeSku.stock);
            deleteContainer.setVisibility(View.GONE);
        } else if (sku instanceof GoodsDetail.SkuItem) {
            // Other-property SKUs stay editable and deletable; their id is kept and returned by
            // getCustomAttributeId.
            showOthersMode();
            GoodsDetail.SkuItem item = (GoodsDetail.SkuItem) sku;
            nameEdit.setText(item.skuProperties);
            priceEdit.setText(AppUtils.formatFaceValue(item.salesPrice));
            // A null stock shows as an empty field rather than the text null.
            storeEdit.setText(item.stock == null ? "" : item.stock + "");
            customAttributeId = ((GoodsDetail.SkuItem) sku).id;
        }
    }
}
